/*
 * Builds the first-run guide popup over the activity. It shows a full-screen background, a centred
 * pager of tutorial pages, two top banners and a pulsing Next button. GuidePagerAdapter fills the
 * pager. GuideNextClickListener moves through the pages and, after the last one, grants starting
 * cards and closes the popup. The package-visible bitmap, pager and activity fields are shared
 * with those two helper classes.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.noProguard.TDViewPager;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class WelcomeGuideView extends PopupDialog {
	private RelativeLayout.LayoutParams layoutParams = null;
	/**
	 * A scratch slot, cleared after each use here and overwritten by GuidePagerAdapter for each
	 * page it builds.
	 */
	Bitmap bitmap = null;
	TDViewPager pager = null;
	MHJZActivity activity;

	public WelcomeGuideView(MHJZActivity activity) {
		super(activity);
		this.activity = activity;
		setBackEnable(false);
		ImageView localImageView1 = new ImageView(activity);
		localImageView1.setId(1);
		// MATCH_PARENT in both directions with FIT_XY stretches the background over the whole
		// popup, whatever its aspect ratio.
		this.layoutParams = new RelativeLayout.LayoutParams(-1, -1);
		localImageView1.setLayoutParams(this.layoutParams);
		localImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		this.bitmap = BattleImages
				.getEffectImage("ui/mainUI/imgInsideBg.jpg");
		localImageView1.setImageBitmap(this.bitmap);
		this.bitmap = null;
		addView(localImageView1);
		this.pager = new TDViewPager(activity);
		this.pager.setId(2);
		this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 13 centres the pager. The banners added after it draw on top, since later children
		// are drawn above earlier ones.
		this.layoutParams.addRule(13);
		this.pager.setLayoutParams(this.layoutParams);
		addView(this.pager);
		ImageView localImageView2 = new ImageView(activity);
		localImageView2.setId(3);
		this.layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		this.layoutParams.addRule(10);
		localImageView2.setLayoutParams(this.layoutParams);
		localImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		this.bitmap = BattleImages
				.getEffectImage("ui/loginUI/imgTop.png");
		localImageView2.setImageBitmap(this.bitmap);
		this.bitmap = null;
		addView(localImageView2);
		ImageView localImageView3 = new ImageView(activity);
		localImageView3.setId(4);
		// This banner uses the same image and rules as the previous one, so both sit in the same
		// place at the parent's top.
		this.layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		this.layoutParams.addRule(10);
		localImageView3.setLayoutParams(this.layoutParams);
		localImageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		this.bitmap = BattleImages
				.getEffectImage("ui/loginUI/imgTop.png");
		localImageView3.setImageBitmap(this.bitmap);
		this.bitmap = null;
		addView(localImageView3);
		TDBitmapButton localTDBitmapButton = new TDBitmapButton(activity);
		localTDBitmapButton.setId(5);
		this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 11 and 12 pin Next to the bottom-right corner, inset 56 and 38 units.
		this.layoutParams.addRule(11);
		this.layoutParams.addRule(12);
		this.layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(56.0F),
				MapLoader.toScreenSizeInt(38.0F));
		localTDBitmapButton.setLayoutParams(this.layoutParams);
		this.bitmap = BattleImages
				.getEffectImage("ui/mainUI/btNext.png");
		localTDBitmapButton.setImage(this.bitmap);
		this.bitmap = null;
		addView(localTDBitmapButton);
		// Pivot type 1 at 0.5 is relative to the button itself, so it pulses between 80% and full
		// size around its own centre, 500 ms each way, repeating forever.
		ScaleAnimation localScaleAnimation = new ScaleAnimation(0.8F, 1.0F,
				0.8F, 1.0F, 1, 0.5F, 1, 0.5F);
		localScaleAnimation.setRepeatMode(Animation.REVERSE);
		localScaleAnimation.setRepeatCount(-1);
		localScaleAnimation.setDuration(500L);
		localScaleAnimation.setInterpolator(new LinearInterpolator());
		localTDBitmapButton.startAnimation(localScaleAnimation);
		localTDBitmapButton
				.setOnClickListener(new GuideNextClickListener(this, localTDBitmapButton));
		this.pager.setAdapter(new GuidePagerAdapter(this));
	}
}
