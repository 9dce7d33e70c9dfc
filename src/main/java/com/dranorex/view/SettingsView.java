/*
 * Builds the settings page: a 960-wide column holding a portrait pinned top right, a background
 * panel, labels for background music and game sound, and one toggle button beside each label. Each
 * button's starting image comes from the current user's flag: btOff when it is true, btOn when it
 * is false. BgSoundClickListener and GameSoundClickListener apply the same rule again after they
 * write the flipped flag. Those listeners store the new image in the package-private bitmap field
 * and reach the activity through this view.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

/**
 * 设置界面
 * 
 */
public final class SettingsView extends BaseLayout {

	/**
	 * 构造函数
	 */
	public SettingsView(MenuScreen owner) {
		super(owner.activity);
		activity = owner.activity;
		this.owner = owner;
		// Sizes and margins go through GameUtils.toScreenSizeInt, like the 960 width of this page.
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(960),
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.setLayoutParams(layoutParams);

		ImageView ivAvatar = new ImageView(activity);
		ivAvatar.setId(1);
		bitmap = BattleImages.getCardImage("actor/general/36.png");
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.setMargins(0, 0, 0, 0);
		ivAvatar.setLayoutParams(layoutParams);
		ivAvatar.setImageBitmap(bitmap);
		addView(ivAvatar);
		// With no duration set and fillAfter on, the portrait is drawn 72 scaled units above its
		// top-right layout spot and stays there. Its layout bounds do not move.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-GameUtils.toScreenSizeInt(72));
		animation.setFillAfter(true);
		ivAvatar.startAnimation(animation);
		ImageView ivBg = new ImageView(activity);
		ivBg.setId(2);
		bitmap = BattleImages.getCardImage("ui/mainUI/setUI/imgBg.png");
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.setMargins(0, GameUtils.toScreenSizeInt(109), 0, 0);
		ivBg.setLayoutParams(layoutParams);
		ivBg.setImageBitmap(bitmap);
		addView(ivBg);

		ImageView ivLabel = new ImageView(activity);
		ivLabel.setId(3);
		bitmap = BattleImages.getCardImage("ui/mainUI/setUI/imgBgSound.png");
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		// Labels and buttons are placed from the panel's top-left corner. The label rows sit at 58
		// and 136 and the button rows at 47 and 125, so both pairs are 78 units apart and each
		// button starts 11 units above its label.
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivBg.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivBg.getId());
		layoutParams.setMargins(GameUtils.toScreenSizeInt(92),
				GameUtils.toScreenSizeInt(58), 0, 0);
		ivLabel.setLayoutParams(layoutParams);
		ivLabel.setImageBitmap(bitmap);
		addView(ivLabel);

		ivLabel = new ImageView(activity);
		ivLabel.setId(4);
		bitmap = BattleImages.getCardImage("ui/mainUI/setUI/imgGameSound.png");
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivBg.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivBg.getId());
		layoutParams.setMargins(GameUtils.toScreenSizeInt(92),
				GameUtils.toScreenSizeInt(136), 0, 0);
		ivLabel.setLayoutParams(layoutParams);
		ivLabel.setImageBitmap(bitmap);
		addView(ivLabel);

		// 按钮
		TDBitmapButton button = new TDBitmapButton(activity);
		button.setId(5);
		// This true-to-btOff mapping must match the one in BgSoundClickListener, which reapplies
		// it after every tap.
		if (MHJZActivity.getCurrentUser().isOpenBgSound())
			bitmap = BattleImages.getCardImage("ui/mainUI/setUI/btOff.png");
		else {
			bitmap = BattleImages.getCardImage("ui/mainUI/setUI/btOn.png");
		}
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivBg.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivBg.getId());
		layoutParams.setMargins(GameUtils.toScreenSizeInt(293),
				GameUtils.toScreenSizeInt(47), 0, 0);
		button.setLayoutParams(layoutParams);
		button.setImage(bitmap);
		addView(button);
		button.setOnClickListener(new BgSoundClickListener(this, button));

		button = new TDBitmapButton(activity);
		button.setId(6);
		// This is the same mapping GameSoundClickListener applies after each tap.
		if (MHJZActivity.getCurrentUser().isOpenGameSound())
			bitmap = BattleImages.getCardImage("ui/mainUI/setUI/btOff.png");
		else {
			bitmap = BattleImages.getCardImage("ui/mainUI/setUI/btOn.png");
		}
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivBg.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivBg.getId());
		layoutParams.setMargins(GameUtils.toScreenSizeInt(293),
				GameUtils.toScreenSizeInt(125), 0, 0);
		button.setLayoutParams(layoutParams);
		button.setImage(bitmap);
		addView(button);
		button.setOnClickListener(new GameSoundClickListener(this, button));
	}

	// 界面尺寸
	private RelativeLayout.LayoutParams layoutParams = null;
	/**
	 * Package-private so the two click listeners can store the image they set on their button.
	 */
	Bitmap bitmap = null;
	private AbsoluteLayout layout = null;
	public MenuScreen owner = null;
	public MHJZActivity activity;

}
