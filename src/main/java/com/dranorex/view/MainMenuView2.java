/*
 * Builds the main menu page: a 960-wide column centered horizontally, holding an absolute layout
 * of six image buttons that scale in from nothing, the player's avatar at the bottom right and a
 * nickname plate over it. Each button gets its own MainMenuClickListener, whose switch uses the
 * button id. onWindowFocusChanged clears the destroy flag those listeners set, so the listeners'
 * isDestory check stops turning taps away once the window regains focus.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

/**
 * 主菜单界面
 * 
 */
public final class MainMenuView2 extends BaseLayout {
	/**
	 * 构造函数
	 */
	public MainMenuView2(MenuScreen owner) {
		super(owner.activity);
		activity = owner.activity;
		this.owner = owner;
		// Sizes and offsets pass through GameUtils.toScreenSizeInt, as with the 960 width here.
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(960),
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.setLayoutParams(layoutParams);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 功能按钮
		this.initButtons();
		ImageView ivAvatar = new ImageView(activity);
		// The ids of ivAvatar, tvNickName and buttonLayout only need to differ from each other for
		// the RelativeLayout ALIGN rules. The button ids 1 to 6 sit inside buttonLayout, as its
		// children, so they do not clash with these.
		ivAvatar.setId(2);
		// A sex ID of 0 picks portrait 5000, and any other value picks 5001.
		if (MHJZActivity.getCurrentUser().getSexID() == 0)
			bitmap = BattleImages.getCardImage("actor/general/5000.png");
		else {
			bitmap = BattleImages.getCardImage("actor/general/5001.png");
		}
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(40));
		ivAvatar.setLayoutParams(layoutParams);
		ivAvatar.setImageBitmap(bitmap);
		addView(ivAvatar);
		OutlineTextView2 tvNickName = new OutlineTextView2(activity);
		tvNickName.setId(3);
		bitmap = BattleImages.getEffectImage("ui/mainUI/ViewUI0/imgNicknameBg.png");
		layoutParams = new RelativeLayout.LayoutParams(
				bitmap.getWidth(),
				bitmap.getHeight());
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, ivAvatar.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ivAvatar.getId());
		// The nickname plate shares the avatar's top-left corner and is pushed 340 scaled units
		// down from it.
		layoutParams.setMargins(0, GameUtils.toScreenSizeInt(340), 0, 0);
		tvNickName.setLayoutParams(layoutParams);
		tvNickName.setBackgroundDrawable(new BitmapDrawable(bitmap));
		tvNickName.setGravity(Gravity.CENTER);
		tvNickName.setTextColorRes(R.color.normalTextColor);
		tvNickName.setTextSize(32);
		tvNickName.setText(MHJZActivity.getCurrentUser().getNickName());
		addView(tvNickName);
	}

	/**
	 * 初始化位置和资源
	 */
	private void initButtons() {
		buttonLayout = new AbsoluteLayout(activity);
		buttonLayout.setId(1);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		buttonLayout.setLayoutParams(layoutParams);
		addView(buttonLayout);
		// Scales both axes from 0 to 1 around the layout's center over 1000 ms. The overshoot
		// interpolator lets the buttons grow past full size before settling.
		Animation ac3 = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		ac3.setDuration(1000);
		ac3.setInterpolator(new OvershootInterpolator());
		buttonLayout.startAnimation(ac3);
		TDBitmapButton button = null;
		// buttonImages sets the count, so buttonPositions must have at least as many rows. Row i
		// is the unscaled {x, y} of button i, so button 1 (btFight) sits at (166, 150) before
		// scaling.
		for (int i = 0; i < buttonImages.length; i++) {
			bitmap = BattleImages.getCardImage(buttonImages[i]);
			button = new TDBitmapButton(activity);
			button.setId(i + 1);
			button.setLayoutParams(new AbsoluteLayout.LayoutParams(
					GameUtils.toScreenSizeInt(bitmap.getWidth()),
					GameUtils.toScreenSizeInt(bitmap.getHeight()),
					GameUtils.toScreenSizeInt(buttonPositions[i][0]),
					GameUtils.toScreenSizeInt(buttonPositions[i][1])));
			button.setImage(bitmap);
			buttonLayout.addView(button);
			bitmap = null;
			button.setOnClickListener(new MainMenuClickListener(this));
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only a gain of focus clears the flag; losing focus leaves it as the listener set it.
		if (hasFocus) {
			setDestory(false);
		}
	}

	// 界面尺寸
	private RelativeLayout.LayoutParams layoutParams = null;
	private Bitmap bitmap = null;
	// 菜单层
	private AbsoluteLayout buttonLayout = null;
	public MenuScreen owner = null;
	// 按钮位置
	private int buttonPositions[][] = { { 166, 150 }, { 229, 16 },
			{ 384, 125 }, { 321, 309 }, { 133, 309 }, { 70, 126 } };
	// 按钮图像
	private String buttonImages[] = {
			"ui/mainUI/ViewUI0/btFight.png",
			"ui/mainUI/ViewUI0/btGeneral.png",
			"ui/mainUI/ViewUI0/btBuild.png",
			"ui/mainUI/ViewUI0/btBackpack.png",
			"ui/mainUI/ViewUI0/btUpdate.png",
			"ui/mainUI/ViewUI0/btSign.png" };
	public MHJZActivity activity;
}
