/*
 * Shows the defeat dialog at the end of a fight and plays its entrance. The constructor calls
 * setBackEnable(false), activity.onReady and playMusic(13, false), and hides the fight view's
 * bottom panel. It adds a message box, two lose images, a hidden back button and a tip line. The
 * box opens vertically while the two images slide in from opposite sides. The end of the
 * right-hand slide reveals the back button through ResultAnimListener and ResultShowButtonTask,
 * and that button's ResultCloseListener leaves the fight.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

import java.util.Random;

/**
 * 战斗结束对话框
 * 
 */
public final class ResultDialog extends PopupDialog {
	private RelativeLayout.LayoutParams layoutParams = null;
	private Bitmap bitmap = null;
	private TDImageView msgBox = null;
	private TDImageView loseTip = null;
	private TDImageView loseSmallTip = null;
	/**
	 * backButton and tipText are package-private because ResultShowButtonTask and ResultFocusTask
	 * reach them through the dialog.
	 */
	TDBitmapButton backButton = null;
	OutlineTextView2 tipText = null;
	MHJZActivity activity;

	public ResultDialog(FightView owner) {
		super(owner.activity, R.style.AlphaAnimation);
		activity = owner.activity;
		fightView = owner;
		setBackEnable(false);
		activity.onReady();
		activity.getEngine().playMusic(13, false);
		// 信息框背景
		msgBox = new TDImageView(activity);
		msgBox.setId(1);

		layoutParams = new RelativeLayout.LayoutParams(GameUtils.screenWidth,
				GameUtils.toScreenSizeInt(150));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		msgBox.setLayoutParams(layoutParams);
		bitmap = BattleImages.getCardImage("ui/endUI/imgEndMsgBox.png");
		msgBox.setImage(bitmap);
		bitmap = null;
		this.addView(msgBox);
		// 提示"失败"
		loseTip = new TDImageView(activity);
		loseTip.setId(2);
		bitmap = BattleImages.getCardImage("ui/endUI/imgLoseTip.png");
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, msgBox.getId());
		// The left margin centers the raw image width, then moves it 100 scaled units left. With
		// screenWidth 800 and a 300-pixel image, that is 250 minus the scaled 100.
		layoutParams.setMargins(
				(GameUtils.screenWidth - bitmap.getWidth()) / 2
						- GameUtils.toScreenSizeInt(100),
				GameUtils.toScreenSizeInt(24), 0, 0);
		loseTip.setLayoutParams(layoutParams);
		loseTip.setImage(bitmap);
		bitmap = null;
		this.addView(loseTip);
		// 提示小"失败"
		loseSmallTip = new TDImageView(activity);
		loseSmallTip.setId(3);
		bitmap = BattleImages.getCardImage("ui/endUI/imgLoseSmallTip.png");
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, loseTip.getId());
		loseSmallTip.setLayoutParams(layoutParams);
		loseSmallTip.setImage(bitmap);
		bitmap = null;
		this.addView(loseSmallTip);
		// 退出按钮
		backButton = new TDBitmapButton(activity);
		backButton.setId(20);
		bitmap = BattleImages.getCardImage("ui/mainUI/btBack.png");
		layoutParams = new RelativeLayout.LayoutParams(
				GameUtils.toScreenSizeInt(bitmap.getWidth()),
				GameUtils.toScreenSizeInt(bitmap.getHeight()));
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, msgBox.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, msgBox.getId());
		// The right margin adds GameUtils.centerOffsetX to the scaled 20, measured from the right
		// edge of the full-width box.
		layoutParams.setMargins(0, 0,
				GameUtils.toScreenSizeInt(20) + GameUtils.centerOffsetX,
				GameUtils.toScreenSizeInt(10));
		backButton.setLayoutParams(layoutParams);
		backButton.setImage(bitmap);
		bitmap = null;
		this.addView(backButton);
		// The button stays hidden until the small-tip slide ends, so it cannot be tapped during
		// the entrance.
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new ResultCloseListener(this));
		fightView.bottomPanel.setVisibility(View.GONE);
		// x stays at full scale while y grows from 0 to 1 about the center over 1000 ms, so the
		// box opens vertically with an overshoot.
		Animation ac3 = new ScaleAnimation(1, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		ac3.setDuration(1000);
		ac3.setInterpolator(new OvershootInterpolator());
		msgBox.startAnimation(ac3);
		// Both slides wait 500 ms and run for 500 ms, so they finish at about 1000 ms, when the
		// box animation also ends.
		Animation ac2 = new TranslateAnimation(-GameUtils.screenWidth, 0, 0, 0);
		ac2.setStartOffset(500);
		ac2.setDuration(500);
		ac2.setInterpolator(new OvershootInterpolator());
		loseTip.startAnimation(ac2);
		ac2 = new TranslateAnimation(GameUtils.screenWidth, 0, 0, 0);
		ac2.setStartOffset(500);
		ac2.setDuration(500);
		ac2.setInterpolator(new OvershootInterpolator());
		loseSmallTip.startAnimation(ac2);
		// Only the right-hand slide carries the listener, so the back button appears once that
		// slide ends.
		ac2.setAnimationListener(new ResultAnimListener(this));
		// 窗口提示
		String result[] = activity.getResources().getStringArray(
				R.array.gameTips);
		tipText = new OutlineTextView2(activity);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				GameUtils.toScreenSizeInt(60));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(0, 0, 0, 0);
		tipText.setLayoutParams(layoutParams);
		tipText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tipText.setTextColor(Color.WHITE);
		Random rd = new Random();
		// gameTips must hold at least one entry, because Random.nextInt(0) throws
		// IllegalArgumentException.
		tipText.setText(result[rd.nextInt(result.length)]);
		tipText.setTextSize(26);
		bitmap = BattleImages
				.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
		tipText.setBackgroundDrawable(new BitmapDrawable(bitmap));
		bitmap = null;
		// A single-line marquee with a repeat limit of -1 scrolls a long tip endlessly. Android
		// only runs it while the view is selected, which ResultFocusTask sets from a Handler post
		// made after the views are added.
		tipText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tipText.setSingleLine(true);
		tipText.setHorizontallyScrolling(true);
		tipText.setMarqueeRepeatLimit(-1);
		this.addView(tipText);
		// 请求焦点
		new Handler().post(new ResultFocusTask(this));
	}

	// 面板
	FightView fightView = null;
}
