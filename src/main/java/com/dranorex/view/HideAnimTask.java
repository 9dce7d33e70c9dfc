/*
 * Plays the skill dialog's exit, the reverse of its entrance. The message box and skill background
 * shrink to zero height about their centres, the card slides left by a scaled 450 units, and the
 * tip and name slide right by the full screen width, all over 500 ms.
 */
package com.dranorex.view;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dranorex.util.MapLoader;

final class HideAnimTask implements Runnable {
    final ShowAnimListener listener;

    HideAnimTask(ShowAnimListener listener) {
	    super();
	    this.listener = listener;
    }

    @Override
	public final void run() {
	    SkillDialog dialog = this.listener.owner;

	    // //消息框 由有到无
	    ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, 1f, 0f,
	            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	            0.5f);
	    scaleAnim.setDuration(500);
	    // fillAfter keeps the box collapsed after the animation ends; the skill background
	    // animation below has none, so that view is drawn at full size again once it finishes.
	    scaleAnim.setFillAfter(true);
	    scaleAnim.setInterpolator(new OvershootInterpolator());
	    dialog.msgBoxView.startAnimation(scaleAnim);

	    scaleAnim = new ScaleAnimation(1f, 1f, 1f, 0f,
	            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	            0.5f);
	    scaleAnim.setDuration(500);
	    scaleAnim.setInterpolator(new OvershootInterpolator());
	    dialog.skillBgView.startAnimation(scaleAnim);

	    // //技能卡片 由右至左
	    TranslateAnimation transAnimation = new TranslateAnimation(0,
	            -MapLoader.toScreenSize(450), 0, 0);
	    transAnimation.setDuration(500);
	    transAnimation.setFillAfter(true);
	    transAnimation.setInterpolator(new OvershootInterpolator());
	    dialog.skillCardView.startAnimation(transAnimation);

	    // //技能提示 由左至右
	    transAnimation = new TranslateAnimation(0, MapLoader.screenWidth, 0, 0);
	    transAnimation.setDuration(500);
	    transAnimation.setFillAfter(true);
	    transAnimation.setInterpolator(new OvershootInterpolator());
	    dialog.skillTipView.startAnimation(transAnimation);

	    // //技能名称 由左至右
	    transAnimation = new TranslateAnimation(0, MapLoader.screenWidth, 0, 0);
	    transAnimation.setDuration(500);
	    transAnimation.setFillAfter(true);
	    transAnimation.setInterpolator(new OvershootInterpolator());
	    dialog.skillNameView.startAnimation(transAnimation);

	    // The listener goes on the name animation only; adding it after startAnimation still works
	    // because the animation begins on a later frame, and when it ends HideAnimListener moves
	    // on to dismissal.
	    transAnimation.setAnimationListener(new HideAnimListener(dialog));
	}
}
