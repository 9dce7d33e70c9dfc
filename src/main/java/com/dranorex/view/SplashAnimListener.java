/*
 * Listens to the splash title fade. When it ends, it posts a SplashEndTask to the activity's
 * uiHandler to run 1000 ms later.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class SplashAnimListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationEnd(Animation arg0) {
		splash.activity.uiHandler.postDelayed(new SplashEndTask(this), 1000L);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	SplashAnimListener(SplashView owner) {
		splash = owner;
	}
	final SplashView splash;
}
