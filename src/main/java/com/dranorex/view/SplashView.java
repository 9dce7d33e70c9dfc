/*
 * Shows the startup splash over a white background: a stretched full-screen logo backdrop, then an
 * icon and a title that fade in side by side. The title fade's SplashAnimListener starts the move
 * to the next page. A PreloadThread started at the end of the constructor runs its DBManager call
 * on ui/progressUI in parallel. onKeyDown keeps BACK from reaching the base handler.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.BaseLayout;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

/**
 * 启动界面
 * 
 */
public final class SplashView extends BaseLayout {
	MHJZActivity activity;

	/**
	 * 构造函数
	 */
	public SplashView(MHJZActivity owner) {
		super(owner);
		activity = owner;
		// 加载背景
		this.setBackgroundColor(Color.WHITE);
		ImageView logoImg = new ImageView(owner);
		logoImg.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		Bitmap bitmap = BattleImages.getEffectImage("logoBg.png");
		logoImg.setScaleType(ImageView.ScaleType.FIT_XY);
		logoImg.setBackgroundDrawable(null);
		logoImg.setImageBitmap(bitmap);
		this.addView(logoImg);
		AbsoluteLayout framLayout = new AbsoluteLayout(owner);
		framLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		this.addView(framLayout);
		ImageView imageView = new ImageView(owner);

		bitmap = BattleImages.getEffectImage("logoIcon.png");
		imageView.setImageBitmap(bitmap);

		// x = screenWidth/2 - icon width puts the icon's right edge on the center line, and the
		// title below starts at screenWidth/2. With screenWidth 800 and a 200-pixel icon, the icon
		// spans 300 to 400 and the title starts at 400. Each image is centered vertically by its
		// own height.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				GameUtils.screenWidth / 2 - bitmap.getWidth(),
				(GameUtils.screenHeight - bitmap.getHeight()) / 2);
		imageView.setLayoutParams(layoutParams);
		framLayout.addView(imageView);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(2000);
		// The icon fades from 1000 ms to 3000 ms and the title from 2000 ms to 4000 ms. With the
		// listener's 1000 ms delay, the next page is shown about 5000 ms after the animations
		// start.
		alphaAnimation.setStartOffset(1000);
		alphaAnimation.setFillAfter(true);
		imageView.startAnimation(alphaAnimation);
		imageView = new ImageView(owner);
		imageView.setLayoutParams(layoutParams);
		bitmap = BattleImages.getEffectImage("logoTitle.png");
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				GameUtils.screenWidth / 2,
				(GameUtils.screenHeight - bitmap.getHeight()) / 2));
		framLayout.addView(imageView);
		alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setStartOffset(2000);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(true);
		imageView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new SplashAnimListener(this));
		new PreloadThread(this).start();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK returns false without calling super.onKeyDown; every other key goes to the base
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 禁用返回
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
