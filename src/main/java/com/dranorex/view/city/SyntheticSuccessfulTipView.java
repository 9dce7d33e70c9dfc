/*
 * Shows a modal popup after a pendant is synthesized, displaying its card image, up to two of its
 * nonzero attributes, a star-and-name summary and an OK button over a translucent black backdrop.
 * The constructor records achievement progress, loads the localized attribute titles, then builds
 * every view at once through showMsgLayout, so the titles must exist before that call.
 * getPendantAttrData feeds the attribute rows by index. Pressing OK plays a sound, may finish a
 * novice-guide step with a gold reward, and always dismisses the popup.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.PendantData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.PendantCardImg;

/*
 * 饰品合成成功提示视图
 */
public class SyntheticSuccessfulTipView extends PopupDialog {

	/**
	 * Owning activity taken from the synthesis view; used as the view context and for resources,
	 * the sound engine and the guide dialogue.
	 */
	MHJZActivity father;

	/**
	 * Scratch layout params, replaced for each child view before it is added.
	 */
	private RelativeLayout.LayoutParams params = null;

	/**
	 * Scratch bitmap slot, cleared after each image is handed to its view so the field never keeps
	 * the last one.
	 */
	private Bitmap bitmap = null;

	private RelativeLayout msgLayout = null;

	/**
	 * 合成卡牌视图
	 */
	SyntheticCardView syntheticCardView = null;

	/**
	 * 合成后获得的饰品
	 */
	PendantData updatePendantData = null;

	/**
	 * Titles are indexed 0 to 9 in the same order as the switch in getPendantAttrData; the
	 * row-formatting rules in showMsgLayout also depend on this order (5 is attack speed, the last
	 * two and index 0 get a percent sign).
	 */
	String[] attrTitleStrs;

	public SyntheticSuccessfulTipView(SyntheticCardView syntheticCardView, PendantData updatePendantData) {
		// The parent dialog needs the activity before any field is set, so it is read straight
		// from the synthesis view.
		super(syntheticCardView.father);
		this.syntheticCardView = syntheticCardView;
		this.father = syntheticCardView.father;
		this.updatePendantData = updatePendantData;

		// 设置背景为半透明黑色
		getMainLayout().setBackgroundColor(0xAA000000);

		// 更新成就数据
		AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 2, 1);
		// Each construction adds 1 to both achievement counters, so building this popup twice for
		// one synthesis would count it twice.
		AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 105, 1);

		attrTitleStrs = new String[] { father.getResources().getString(R.string.lifeTitle), // 生命力
				father.getResources().getString(R.string.paTitle), // 攻击力
				father.getResources().getString(R.string.saTitle), // 技能力量
				father.getResources().getString(R.string.pdTitle), // 物理防御力
				father.getResources().getString(R.string.sdTitle), // 魔法防御力
				father.getResources().getString(R.string.attackSpeedTitle), // 攻击速度
				father.getResources().getString(R.string.attackRangeTitle), // 攻击范围
				father.getResources().getString(R.string.hurtRangeTitle), // 伤害范围
				father.getResources().getString(R.string.critTitle), // 暴击率
				father.getResources().getString(R.string.missTitle) };// 闪避率

		// 显示对话框内容
		showMsgLayout();
	}

	/**
	 * 获取饰品指定序号的属性值
	 * 
	 * @return 属性值，序号无效时为0
	 */
	private float getPendantAttrData(int index) {
		// Any index outside 0 to 9 falls through the switch and returns 0, which the caller treats
		// the same as an absent attribute.
		float attrNum = 0;

		switch (index) {
		case 0:
			attrNum = updatePendantData.getLifeValue();
			break;

		case 1:
			attrNum = updatePendantData.getPaValue();
			break;

		case 2:
			attrNum = updatePendantData.getSaValue();
			break;

		case 3:
			attrNum = updatePendantData.getPdValue();
			break;

		case 4:
			attrNum = updatePendantData.getSdValue();
			break;

		case 5:
			// Attack speed is divided by 1000 in float arithmetic, so a stored 1500 becomes 1.5
			// and is later shown as "1.5/s".
			attrNum = updatePendantData.getAttackSpeedValue() / 1000f;
			break;

		case 6:
			attrNum = updatePendantData.getAttackRangeValue();
			break;

		case 7:
			attrNum = updatePendantData.getHurtRangeValue();
			break;

		case 8:
			attrNum = updatePendantData.getCritValue();
			break;

		case 9:
			attrNum = updatePendantData.getMissValue();
			break;
		}

		return attrNum;
	}

	/**
	 * 显示信息层
	 */
	private void showMsgLayout() {
		// 合成信息布局
		msgLayout = new RelativeLayout(father);
		// View ids only matter among siblings of the same RelativeLayout, where the BELOW and
		// ALIGN rules look them up.
		msgLayout.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		msgLayout.setLayoutParams(params);
		addView(msgLayout);

		// 背景图层
		TDImageView bgView = new TDImageView(father);
		bgView.setId(1);
		bitmap = BattleImages.getCardImage("ui/mainUI/imgMsgBg.png");
		// Background size is the image's own pixel size converted by MapLoader.toScreenSizeInt.
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()),
				MapLoader.toScreenSizeInt(bitmap.getHeight()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgView.setLayoutParams(params);
		bgView.setScaleType(ScaleType.FIT_XY);
		bgView.setImage(bitmap);
		bitmap = null;
		msgLayout.addView(bgView);

		// 标题
		OutlineTextView2 titleView = new OutlineTextView2(father);
		titleView.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_TOP, bgView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		titleView.setLayoutParams(params);
		titleView.setTextSize(26);
		titleView.setTextColorRes(R.color.normalTextColor);
		titleView.setText(R.string.syntheticSuccessTitle);
		msgLayout.addView(titleView);

		// 属性层
		RelativeLayout attrLayout = new RelativeLayout(father);
		attrLayout.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(26), 0, 0);
		attrLayout.setLayoutParams(params);
		msgLayout.addView(attrLayout);

		// 饰品底板
		ImageView iconView = new ImageView(father);
		iconView.setId(1);
		iconView.setScaleType(ScaleType.FIT_XY);
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		// Fixed 480 by 120 design size, converted to screen pixels; the attribute rows are placed
		// against this backdrop.
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(480), MapLoader.toScreenSizeInt(120));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconView.setLayoutParams(params);
		iconView.setImageBitmap(bitmap);
		bitmap = null;
		attrLayout.addView(iconView);

		// 饰品图标
		PendantCardImg cardImg = new PendantCardImg(father, updatePendantData, 1f);
		cardImg.setId(2);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_LEFT, iconView.getId());
		params.setMargins(MapLoader.toScreenSizeInt(6), 0, 0, 0);
		cardImg.setLayoutParams(params);
		attrLayout.addView(cardImg);

		// 属性
		int baseIndex = 0;
		// Two rows, each taking the next nonzero attribute after the previous row's pick. Example:
		// life 0, attack 50, skill 0, physical defense 20 gives row 0 "+ 50" and row 1 "+ 20".
		// With fewer than two nonzero attributes, a row keeps only its empty background box.
		for (int i = 0; i < 2; i++) {
			RelativeLayout attrItemLayout = new RelativeLayout(father);
			attrItemLayout.setId(i + 10);
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			// Row size uses the uniform activity scale rather than toScreenSizeInt, unlike the
			// other images.
			params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * MHJZActivity.getUniformScale()),
					(int) (bitmap.getHeight() * MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
			params.addRule(RelativeLayout.RIGHT_OF, cardImg.getId());
			// Top margin steps by 50 units per row, so row 1 sits 50 units below row 0.
			params.setMargins(MapLoader.toScreenSizeInt(4), MapLoader.toScreenSizeInt(12)
					+ MapLoader.toScreenSizeInt(50) * i, 0, 0);
			attrItemLayout.setLayoutParams(params);
			attrItemLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;
			attrLayout.addView(attrItemLayout);

			float numValue = 0;
			String titleStr = "";

			String numStr = null;
			// 从上次位置起查找下一个非零属性
			for (int j = baseIndex; j < attrTitleStrs.length; j++) {
				float tempValue = getPendantAttrData(j);
				if (tempValue != 0) {
					// Storing j + 1 makes the next row resume its scan after this attribute rather
					// than finding it again.
					baseIndex = j + 1;
					titleStr = attrTitleStrs[j];
					numValue = tempValue;
					if (j == 5) // 攻速
					{
						// Float concatenation keeps the decimal, e.g. 1.5 gives "1.5/s".
						numStr = numValue + "/s";
					} else if (j == 0 || j == attrTitleStrs.length - 2 || j == attrTitleStrs.length - 1) // 生命力，暴击率，闪避率
					{
						// Indices 0, 8 and 9 show as a truncated integer percent, e.g. 12.7 gives
						// "12%".
						numStr = (int) numValue + "%";
					} else {
						// The cast truncates toward zero, so 49.9 displays as "49".
						numStr = "" + (int) numValue;
					}

					break;
				}

			}

			// titleStr stays at its initial literal when the scan found nothing, and then the row
			// gets no text.
			if (titleStr != "") {
				// 属性名称
				OutlineTextView2 titleTextView = new OutlineTextView2(father);
				titleTextView.setId(1);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				params.setMargins(MapLoader.toScreenSizeInt(10), 0, 0, 0);
				titleTextView.setLayoutParams(params);
				titleTextView.setGravity(Gravity.CENTER);
				titleTextView.setTextColor(Color.WHITE);
				titleTextView.setTextSize(20);
				titleTextView.setText(titleStr);
				attrItemLayout.addView(titleTextView);

				OutlineTextView2 numTextView = new OutlineTextView2(father);
				numTextView.setId(2);
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(10), 0);
				numTextView.setLayoutParams(params);
				numTextView.setGravity(Gravity.CENTER);
				numTextView.setTextColor(Color.WHITE);
				numTextView.setTextSize(20);
				// Every value is shown as a bonus with a "+ " prefix.
				numTextView.setText("+ " + numStr);
				attrItemLayout.addView(numTextView);
			}
		}

		// 总结信息
		OutlineTextView2 summaryView = new OutlineTextView2(father);
		summaryView.setId(5);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, attrLayout.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		summaryView.setLayoutParams(params);
		summaryView.setTextSize(24);
		summaryView.setGravity(Gravity.CENTER);
		summaryView.setTextColor(Color.WHITE);
		// The summary string resource is formatted with the pendant's star count and name, in that
		// order.
		summaryView.setText(father.getResources().getString(R.string.syntheticSuccess, updatePendantData.getStar(),
				updatePendantData.getName()));
		msgLayout.addView(summaryView);

		// 确定按钮
		TDBitmapButton okBtn = new TDBitmapButton(father);
		okBtn.setId(6);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, bgView.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, bgView.getId());
		params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(24));
		okBtn.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/mainUI/btDetermine.png");
		okBtn.setImage(bitmap);
		msgLayout.addView(okBtn);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				father.getEngine().playSound(0);

				// Only at guide step 4: gold is written as the in-memory gold value plus 1000, and
				// the step is moved to 5 so a later OK press does not grant the reward again.
				if (MHJZActivity.getCurrentUser().getNoviceGuideID() == 4) {
					// 增加用户金币数，完成新手指引
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(),
							"goldValue", MHJZActivity.getCurrentUser().getGoldValue() + 1000);
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(),
							"noviceGuideID", 5);

					ToastUtil.showMessage(father, "完成新手指引，奖励1000金币", Toast.LENGTH_SHORT);

					// 对话结束
					father.dialogueView.refreshStatus(false);
					father.dialogueView.showNoviceGuide(false);
				}

				// 关闭对话框
				dismiss();
			}
		});
	}
}
