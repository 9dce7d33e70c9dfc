/*
 * Builds a popup that previews upgrading the selected card's pendant: it compares up to two of its
 * stats before and after the upgrade, shows a star-based value and gold cost, and on confirmation
 * charges the gold and hands off to the owning SyntheticCardView. The constructor fetches the
 * upgraded pendant data, loads the attribute titles and picks the value and cost from the
 * pendant's star, then calls showMsgLayout, which builds every view at once. getContrastData
 * supplies the before/after pairs that showMsgLayout walks in title order. The confirm handler
 * writes the new gold total, refreshes the activity status, calls startSynthetic and dismisses the
 * dialog.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.dranorex.db.DBManager;
import com.dranorex.db.PendantData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.PendantCardImg;

/**
 * 合成提示窗口
 */
public class SyntheticTipView extends PopupDialog {
	/**
	 * Shared scratch layout params, replaced for each child view built in showMsgLayout.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Scratch holder for the image being placed; showMsgLayout clears it after each row and
	 * background image is handed to its view.
	 */
	private Bitmap bitmap = null;
	private RelativeLayout msgLayout = null;

	MHJZActivity father;
	SyntheticCardView syntheticCardView = null;

	UserCardData selUserCardData = null;	// 选择卡片信息
	PendantData updatePendantData = null;// 升级后的饰品
	
	/**
	 * Order matters: index j here is the same j that getContrastData switches on, and
	 * showMsgLayout picks formats by position (5 is attack speed, 0 and the last two are
	 * percentages).
	 */
	String[] attrTitleStrs;
	/**
	 * 按饰品星级取值的合成数值与金币花费
	 */
	private final int[] syntheticPV = { 55, 50, 45, 35 };
	private final int[] syntheticCosts = { 200, 400, 600, 800 };

	/**
	 * Picked once in the constructor from the pendant's star; shown in the dialog text and passed
	 * to startSynthetic on confirm.
	 */
	int syntheticNowPV = 0;
	/**
	 * Gold charged on confirm; the confirm handler only checks it against the current gold total.
	 */
	int syntheticNowCost=0;

	public SyntheticTipView(SyntheticCardView syntheticCardView, UserCardData selUserCardData) {
		super(syntheticCardView.father);
		this.syntheticCardView = syntheticCardView;
		this.father = syntheticCardView.father;
		this.selUserCardData = selUserCardData;
		this.updatePendantData = PendantData.getUpdatePendantData(selUserCardData.getPendantData());// 升级后的饰品数据
		// ARGB with alpha 0xAA, so the area around the message box is dimmed black but not opaque.
		getMainLayout().setBackgroundColor(0xAA000000);
		attrTitleStrs=new String[]{father.getResources().getString(R.string.lifeTitle),
				father.getResources().getString(R.string.paTitle),
				father.getResources().getString(R.string.saTitle),
				father.getResources().getString(R.string.pdTitle),
				father.getResources().getString(R.string.sdTitle),
				father.getResources().getString(R.string.attackSpeedTitle),
				father.getResources().getString(R.string.attackRangeTitle),
				father.getResources().getString(R.string.hurtRangeTitle),
				father.getResources().getString(R.string.critTitle),
				father.getResources().getString(R.string.missTitle)};
		// Star is used as a 1-based index, so it must be 1 to 4: star 1 gives value 55 and cost
		// 200, star 4 gives 35 and 800; any other star throws ArrayIndexOutOfBoundsException here.
		syntheticNowPV = syntheticPV[selUserCardData.getPendantData().getStar() - 1];
		syntheticNowCost= syntheticCosts[selUserCardData.getPendantData().getStar() - 1];
		// Must run last, because building the views reads updatePendantData, attrTitleStrs and
		// both star-based values set above.
		showMsgLayout();
	}

	/**
	 * 获取升级前后数据对比
	 * @param attrIndex 属性索引，对应属性在属性列表中的索引
	 * @return 升级前后的数值，该属性没有数值时为null
	 */
	private float[] getContrastData(int attrIndex){
		// A pair is returned only when the current pendant has a positive value for that
		// attribute; a zero or negative current value, or an index outside 0 to 9, yields null and
		// the caller skips it. The upgraded value is not checked.
		float[] data = null;
		PendantData pendantData = selUserCardData.getPendantData();
		PendantData updatePendantData = this.updatePendantData;
		switch (attrIndex) {
		case 0:
			if (pendantData.getLifeValue() > 0) {
				data = new float[]{pendantData.getLifeValue(), updatePendantData.getLifeValue()};
			}
			break;
		case 1:
			if (pendantData.getPaValue() > 0) {
				data = new float[]{pendantData.getPaValue(), updatePendantData.getPaValue()};
			}
			break;
		case 2:
			if (pendantData.getSaValue() > 0) {
				data = new float[]{pendantData.getSaValue(), updatePendantData.getSaValue()};
			}
			break;
		case 3:
			if (pendantData.getPdValue() > 0) {
				data = new float[]{pendantData.getPdValue(), updatePendantData.getPdValue()};
			}
			break;
		case 4:
			if (pendantData.getSdValue() > 0) {
				data = new float[]{pendantData.getSdValue(), updatePendantData.getSdValue()};
			}
			break;
		case 5:
			if (pendantData.getAttackSpeedValue() > 0) {
				// Attack speed is divided by 1000 before display, so a stored 1500 becomes 1.5 and
				// is later shown as "1.5/s".
				data = new float[]{pendantData.getAttackSpeedValue()/1000f, updatePendantData.getAttackSpeedValue()/1000f};
			}
			break;
		case 6:
			if (pendantData.getAttackRangeValue() > 0) {
				data = new float[]{pendantData.getAttackRangeValue(), updatePendantData.getAttackRangeValue()};
			}
			break;
		case 7:
			if (pendantData.getHurtRangeValue() > 0) {
				data = new float[]{pendantData.getHurtRangeValue(), updatePendantData.getHurtRangeValue()};
			}
			break;
		case 8:
			if (pendantData.getCritValue() > 0) {
				data = new float[]{pendantData.getCritValue(), updatePendantData.getCritValue()};
			}
			break;
		case 9:
			if (pendantData.getMissValue() > 0) {
				data = new float[]{pendantData.getMissValue(), updatePendantData.getMissValue()};
			}
			break;
		}
		return data;
	}

	/**
	 * 显示消息框
	 */
	private void showMsgLayout() {
		selUserCardData.getPendantData();

		// Outer box centred in the dialog; every later view is added to it or to the inner layout
		// below the title.
		msgLayout = new RelativeLayout(father);
		msgLayout.setId(3);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		msgLayout.setLayoutParams(params);
		this.addView(msgLayout);

		TDImageView bg = new TDImageView(father);
		bg.setId(1);
		bitmap = BattleImages.getCardImage( "ui/mainUI/imgMsgBg.png");
		// Background size is the image size converted through MapLoader.toScreenSizeInt, and the
		// title, confirm and close buttons are all positioned against this view's id.
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()), MapLoader.toScreenSizeInt(bitmap.getHeight()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bg.setLayoutParams(params);
		bg.setScaleType(ScaleType.FIT_XY);
		bg.setImage(bitmap);
		bitmap = null;
		msgLayout.addView(bg);

		OutlineTextView2 msg = new OutlineTextView2(father);
		msg.setId(2);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_TOP, bg.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10f), 0, 0);
		msg.setLayoutParams(params);
		msg.setTextSize(26f);
		msg.setTextColorRes(R.color.normalTextColor);
		msg.setText(R.string.syntheticDTitle);
		msgLayout.addView(msg);
		
		// Inner block below the title that holds the long panel image, the pendant picture on its
		// left and the two comparison rows to its right.
		RelativeLayout layout = new RelativeLayout(father);
		layout.setId(3);
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, msg.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(26f), 0, 0);
		layout.setLayoutParams(params);
		msgLayout.addView(layout);
		
		ImageView msgBg = new ImageView(father);
		msgBg.setId(1);
		msgBg.setScaleType(ScaleType.FIT_XY);
		
		bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBg.png");
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(480f), MapLoader.toScreenSizeInt(120f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		msgBg.setLayoutParams(params);
		msgBg.setImageBitmap(bitmap);
		bitmap = null;
		layout.addView(msgBg);
		
		// Shows the upgraded pendant, not the current one.
		PendantCardImg pendantImg = new PendantCardImg(father, updatePendantData, 1f);
		pendantImg.setId(2);
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_LEFT, msgBg.getId());
		params.setMargins(MapLoader.toScreenSizeInt(6f), 0, 0, 0);
		pendantImg.setLayoutParams(params);
		layout.addView(pendantImg);
		
		// Next attribute index to scan from; it carries over between the two rows so the second
		// row never repeats the first row's attribute.
		int index = 0;
		// Exactly two comparison rows. Example: if only life (0) and crit (8) have values, row 0
		// shows life and sets index to 1; row 1 skips 1 to 7 as null and shows crit.
		for (int i = 0; i < 2; i++) {
			RelativeLayout msgLayout = new RelativeLayout(father);
			msgLayout.setId(10 + i);
			
			bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgLongSoldierMsgBox.png");
			// Row box size is the image size times MHJZActivity.getUniformScale(), not
			// MapLoader.toScreenSizeInt as used for the background.
			params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth()*MHJZActivity.getUniformScale()), (int)(bitmap.getHeight()*MHJZActivity.getUniformScale()));
			params.addRule(RelativeLayout.ALIGN_TOP, msgBg.getId());
			params.addRule(RelativeLayout.RIGHT_OF, pendantImg.getId());
			// Rows stack vertically: row i sits 12 + 50*i converted units below the top of the
			// panel image.
			params.setMargins(MapLoader.toScreenSizeInt(4f), MapLoader.toScreenSizeInt(12f)+MapLoader.toScreenSizeInt(50f)*i, 0, 0);
			msgLayout.setLayoutParams(params);
			msgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			bitmap = null;
			layout.addView(msgLayout);
			
			float oldValue = 0f;
			float newValue = 0f;
			// Reset for each row; if no remaining attribute has data the title stays empty and the
			// row box is added with no text or arrow.
			String title = "";
			String oldValueStr = null;
			String newValueStr = null;
			for (int j = index; j < attrTitleStrs.length; j++) {
				float[] data = getContrastData(j);
				if (data == null) {//此項無對比，為沒有或未開啟
					continue;
				}
				// Moves the scan start past the attribute just chosen, so the next row resumes
				// after it.
				index = j+1;
				title = attrTitleStrs[j];
				oldValue = data[0];
				newValue = data[1];
				if (j==5) {//攻击速度
					oldValueStr = oldValue +"/s";
					newValueStr = newValue+"/s";
				} else if (j==0 || j==attrTitleStrs.length-2 || j==attrTitleStrs.length-1) {//生命，暴击和闪避以百分比进行显示
					// The int cast truncates, so 12.7 shows as "12%".
					oldValueStr = (int)oldValue+"%";
					newValueStr = (int)newValue+"%";
				} else {
					oldValueStr = (int)oldValue+"";
					newValueStr = (int)newValue+"";
				}
				break;
			}
			
			if (title != "") {
				OutlineTextView2 titleText = new OutlineTextView2(father);
				titleText.setId(1);
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46f));
				params.setMargins(MapLoader.toScreenSizeInt(10f), 0, 0, 0);
				titleText.setLayoutParams(params);
				titleText.setGravity(Gravity.CENTER);
				titleText.setTextColor(0xffffffff);
				titleText.setTextSize(20f);
				titleText.setText(title);
				msgLayout.addView(titleText);
				
				// Records which arrow was chosen (0 up, 1 down, 2 same) so the new-value text
				// colour can match it below.
				int mark = -1;
				ImageView up = new ImageView(father);
				up.setId(2);
				
				// 攻击速度数值越小越好
				if ((!title.equals(attrTitleStrs[5]) && (newValue-oldValue)>0) || 
						(title.equals(attrTitleStrs[5]) && newValue < oldValue)) {
					mark = 0;
					bitmap = BattleImages.getCardImage( "ui/mainUI/ViewUI0/imgUp.png");
				} else if((newValue-oldValue)==0){
					mark = 2;
					bitmap = BattleImages.getCardImage( "ui/mainUI/ViewUI0/imgSame.png");
				} else {
					mark = 1;
					bitmap = BattleImages.getCardImage( "ui/mainUI/ViewUI0/imgDown.png");
				}
				params = new RelativeLayout.LayoutParams((int)(bitmap.getWidth()*MHJZActivity.getUniformScale()), (int)(bitmap.getHeight()*MHJZActivity.getUniformScale()));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(94f), 0);
				up.setLayoutParams(params);
				up.setImageBitmap(bitmap);
				bitmap = null;
				msgLayout.addView(up);
				
				OutlineTextView2 oldValueText = new OutlineTextView2(father);
				oldValueText.setId(3);
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46f));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				// Old value sits left of the arrow and new value to its right, so the row reads
				// old, arrow, new.
				params.addRule(RelativeLayout.LEFT_OF, up.getId());
				params.setMargins(0, 0, MapLoader.toScreenSizeInt(10f), 0);
				oldValueText.setLayoutParams(params);
				oldValueText.setGravity(Gravity.CENTER);
				oldValueText.setTextColor(0xffffffff);
				oldValueText.setTextSize(20f);
				oldValueText.setText(oldValueStr+"");
				msgLayout.addView(oldValueText);
				
				OutlineTextView2 newValueText = new OutlineTextView2(father);
				newValueText.setId(4);
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(46f));
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.ALIGN_LEFT, up.getId());
				params.setMargins(MapLoader.toScreenSizeInt(19f), 0, 0, 0);
				newValueText.setLayoutParams(params);
				newValueText.setGravity(Gravity.CENTER);
				// Gold text for a better value, red for a worse one, white when unchanged.
				if (mark == 0) {
					newValueText.setTextColor(0xffffd703);
				} else if (mark == 1) {
					newValueText.setTextColor(0xfffd2300);
				} else {
					newValueText.setTextColor(0xffffffff);
				}
				newValueText.setTextSize(20f);
				newValueText.setText(newValueStr+"");
				msgLayout.addView(newValueText);
			}
		}
		
		OutlineTextView2 stringBuilder2 = new OutlineTextView2(father);
		stringBuilder2.setId(5);
		params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600f), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, layout.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10f), 0, 0);
		stringBuilder2.setLayoutParams(params);
		stringBuilder2.setTextSize(24f);
		stringBuilder2.setGravity(Gravity.CENTER);
		stringBuilder2.setTextColor(0xffffffff);
		// The syntheticMsg resource is formatted with the star-based value first and the gold cost
		// second, so its placeholders must follow that order.
		stringBuilder2.setText(father.getResources().getString(R.string.syntheticMsg,syntheticNowPV,syntheticNowCost));
		msgLayout.addView(stringBuilder2);
		
		TDBitmapButton ok = new TDBitmapButton(father);
		ok.setId(6);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, bg.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, bg.getId());
		params.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(24f));
		ok.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage( "ui/mainUI/btSynthetic.png");
		ok.setImage(bitmap);
		msgLayout.addView(ok);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				father.getEngine().playSound(0);
				// Checks the gold left after paying; having exactly the cost leaves zero and is
				// accepted.
				int gold=MHJZActivity.getCurrentUser().getGoldValue()-syntheticNowCost;
				if(gold<0)
				{
					ToastUtil.showMessage(father, father.getResources().getString(R.string.syntheticUnenoughGold), Toast.LENGTH_SHORT);
				}
				else
				{
					// Gold is written to the user's "UserData" row before the status bar refresh,
					// so the refresh reads the reduced total.
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", gold);
					father.dialogueView.refreshStatus(false);
					// Synthesis starts only after the gold has been charged, and receives the same
					// star-based value shown in the message.
					syntheticCardView.startSynthetic(syntheticNowPV);
					dismiss();
				}
			}
		});

		// Closing only plays the click sound and dismisses; no gold is charged and startSynthetic
		// is not called.
		TDBitmapButton close = new TDBitmapButton(father);
		close.setId(7);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, bg.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, bg.getId());
		close.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage( "ui/btClose.png");
		close.setImage(bitmap);
		msgLayout.addView(close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				father.getEngine().playSound(0);
				dismiss();
			}
		});
	}
}
