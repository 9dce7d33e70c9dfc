/*
 * Shows the cards won from a battle in a full-screen popup over the FightView. The constructor
 * flattens the general, weapon, pendant and skill lists into itemTypes, one type code per card in
 * that order, and records in groupStart where each type begins, which CardListAdapter2 uses to map
 * a list position back to its source list. It then builds a background, a title bar with a back
 * button, a bottom bar drawn as the title bar flipped upside down, and the centred horizontal card
 * list. The system back key is disabled; closing runs through the back button's
 * DialogCloseClickListener, which posts DialogDismissTask.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WinGetCardDialog extends PopupDialog {

	/**
	 * Battle view the dialog opens over; DialogDismissTask calls reset on it when the dialog
	 * closes.
	 */
	FightView parent;

	/**
	 * Context for every child view, and read by the adapter and close handlers for its UI handler,
	 * engine and world view.
	 */
	MHJZActivity activity;

	/**
	 * Scratch params, replaced with a new instance for each child before being applied.
	 */
	private RelativeLayout.LayoutParams layoutParams = null;

	/**
	 * Scratch image slot; each loaded bitmap is handed to its view and then set back to null.
	 */
	private Bitmap bitmap = null;

	private TDImageView bgImage = null;

	private TDBitmapButton backButton = null;

	/**
	 * Index in itemTypes where each type's cards begin: slot 0 generals, 1 weapons, 2 pendants, 3
	 * skills.
	 */
	int[] groupStart = new int[4];

	/**
	 * CardListAdapter2 casts the elements of these four lists to GeneralData, WeaponsData,
	 * PendantData and SkillData respectively.
	 */
	CopyOnWriteArrayList generalList = null;

	CopyOnWriteArrayList weaponsList = null;

	CopyOnWriteArrayList pendantList = null;

	CopyOnWriteArrayList skillList = null;

	/**
	 * One type code per card in display order, generals first; its size is the adapter's row
	 * count.
	 */
	ArrayList<Integer> itemTypes = new ArrayList<Integer>();

	private TDHorizontalListView cardList = null;

	public WinGetCardDialog(FightView parent, CopyOnWriteArrayList generalList,
			CopyOnWriteArrayList weaponsList, CopyOnWriteArrayList pendantList,
			CopyOnWriteArrayList skillList) {
		super(parent.activity, R.style.AlphaAnimation);
		activity = parent.activity;
		this.parent = parent;
		// 不处理返回事件
		setBackEnable(false);
		this.generalList = generalList;
		// Each list must be non-null since size() is called on it, and the append order here must
		// match the groupStart sums below.
		for (int i = 0; i < this.generalList.size(); i++) {
			itemTypes.add(0);
		}
		this.weaponsList = weaponsList;
		for (int i = 0; i < this.weaponsList.size(); i++) {
			itemTypes.add(1);
		}
		this.pendantList = pendantList;
		for (int i = 0; i < this.pendantList.size(); i++) {
			itemTypes.add(2);
		}
		this.skillList = skillList;
		for (int i = 0; i < this.skillList.size(); i++) {
			itemTypes.add(3);
		}
		// 各类卡片在列表中的起始位置
		groupStart[0] = 0;
		// Example: 2 generals, 3 weapons, 1 pendant and 4 skills give groupStart 0, 2, 5, 6 and
		// ten itemTypes entries.
		groupStart[1] = groupStart[0] + generalList.size();
		groupStart[2] = groupStart[1] + weaponsList.size();
		groupStart[3] = groupStart[2] + pendantList.size();

		// 背景
		bgImage = new TDImageView(activity);
		// Ids only have to differ among children of the same RelativeLayout, so the title and
		// bottom children reuse 1 to 4 without clashing with these top-level ids, and BELOW and
		// ALIGN rules resolve among siblings.
		bgImage.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgImage.setLayoutParams(layoutParams);
		bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getCardImage("ui/mainUI/imgInsideBg.jpg");
		bgImage.setImage(bitmap);
		bitmap = null;
		addView(bgImage);

		// 标题
		// 标题区域
		RelativeLayout titleLayout = new RelativeLayout(activity);
		titleLayout.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(layoutParams);
		addView(titleLayout);

		// 标题区域-上部分
		ImageView titleTop = new ImageView(activity);
		titleTop.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleTop.setLayoutParams(layoutParams);
		titleTop.setScaleType(ImageView.ScaleType.FIT_XY);
		// The title bar stacks the login-screen top strip above the main-screen one; the bottom
		// bar uses the same two images in the opposite order.
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		titleTop.setImageBitmap(bitmap);
		bitmap = null;
		titleLayout.addView(titleTop);

		// 标题区域-中部分
		ImageView titleAlignment = new ImageView(activity);
		titleAlignment.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, titleTop.getId());
		titleAlignment.setLayoutParams(layoutParams);
		titleAlignment.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
		titleAlignment.setImageBitmap(bitmap);
		bitmap = null;
		titleLayout.addView(titleAlignment);

		// 标题区域-标题说明
		OutlineTextView2 titleMsg = new OutlineTextView2(activity);
		titleMsg.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title text is centred horizontally at the top edge of the middle strip, 2 scaled
		// units down.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams
				.addRule(RelativeLayout.ALIGN_TOP, titleAlignment.getId());
		layoutParams.setMargins(0, MapLoader.toScreenSizeInt(2.0F), 0, 0);
		titleMsg.setLayoutParams(layoutParams);
		titleMsg.setTextSize(32.0f);
		titleMsg.setTextColorRes(R.color.normalTextColor);
		titleMsg.setText(R.string.winGetCardTitle);
		titleLayout.addView(titleMsg);

		// 标题区域-返回按钮
		backButton = new TDBitmapButton(activity);
		backButton.setId(4);
		// The button is sized from its image's scaled width and height and pinned to the right end
		// and bottom of the middle strip with 4-unit margins.
		bitmap = BattleImages.getCardImage("ui/mainUI/btBack.png");
		layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap
				.getWidth()), MapLoader.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleAlignment
				.getId());
		layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(4.0F), MapLoader.toScreenSizeInt(4.0F));
		backButton.setLayoutParams(layoutParams);
		backButton.setImage(bitmap);
		bitmap = null;
		titleLayout.addView(backButton);
		backButton.setOnClickListener(new DialogCloseClickListener(this));

		// 底部区域
		RelativeLayout bottomLayout = new RelativeLayout(activity);
		bottomLayout.setId(3);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(layoutParams);
		addView(bottomLayout);

		// 底部区域-上部分
		ImageView bottomTop = new ImageView(activity);
		bottomTop.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bottomTop.setLayoutParams(layoutParams);
		bottomTop.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
		bottomTop.setImageBitmap(bitmap);
		bitmap = null;
		bottomLayout.addView(bottomTop);

		// 动画
		ScaleAnimation animation = new ScaleAnimation(1, 1, 1, -1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Scaling Y from 1 to -1 about the centre with no duration set runs at the default zero
		// length, and setFillAfter keeps the final -1 scale, so the strip is drawn flipped
		// vertically.
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		bottomTop.startAnimation(animation);

		// 底部区域-中部分
		ImageView bottomAlignment = new ImageView(activity);
		bottomAlignment.setId(2);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, bottomTop.getId());
		bottomAlignment.setLayoutParams(layoutParams);
		bottomAlignment.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		bottomAlignment.setImageBitmap(bitmap);
		bitmap = null;
		bottomLayout.addView(bottomAlignment);

		// 动画
		animation = new ScaleAnimation(1, 1, 1, -1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		// The same flip for the second strip makes the bottom bar a mirror image of the title bar.
		bottomAlignment.startAnimation(animation);

		// 卡列表
		cardList = new TDHorizontalListView(activity);
		cardList.setId(4);
		// A single card gets a fixed 692 by 438 scaled box; any other count, including zero, spans
		// the full width at the same height, and both are centred.
		if (itemTypes.size() == 1) {
			layoutParams = new RelativeLayout.LayoutParams(
					MapLoader.toScreenSizeInt(692.0F), MapLoader.toScreenSizeInt(438.0F));
		} else {
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					MapLoader.toScreenSizeInt(438.0F));
		}
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		cardList.setLayoutParams(layoutParams);
		addView(cardList);
		// 加列表内容
		CardListAdapter2 adapter = new CardListAdapter2(this);
		// The adapter is set last, after itemTypes, groupStart and the lists are filled, since it
		// reads them on every call.
		cardList.setAdapter(adapter);
	}
}
