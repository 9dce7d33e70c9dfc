/*
 * Watches the small lose-tip slide in ResultDialog. When that slide ends, it posts a
 * ResultShowButtonTask to the activity's uiHandler, which makes the hidden back button visible.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class ResultAnimListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationEnd(Animation animation) {
		dialog.activity.uiHandler.post(new ResultShowButtonTask(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	ResultAnimListener(ResultDialog owner) {
		dialog = owner;
	}
	final ResultDialog dialog;
}
