/*
 * Waits for the pass-level image's scale animation to end, then posts a RotateStartRunnable to the
 * UI handler. That runnable starts the endless spin and shows the continue button.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class ScaleEndListener implements Animation.AnimationListener {
    final ShowAnimationRunnable owner;

    ScaleEndListener(final ShowAnimationRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.owner.owner.owner.activity.uiHandler.post(new RotateStartRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
