/*
 * Second step of the win dialog's animation chain, run after the show animation ends.
 */
package com.dranorex.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

final class ShowAnimationRunnable implements Runnable {
    final ShowAnimationListener owner;

    ShowAnimationRunnable(final ShowAnimationListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Without a pass-level image, the scale and spin steps are skipped and the continue button
        // appears at once.
        if (this.owner.owner.passLevelImg != null) {
            this.owner.owner.passLevelImg.setVisibility(View.VISIBLE);
            // The image grows from zero to full size about its centre in 500 ms, and the overshoot
            // interpolator briefly passes full size before settling.
            final ScaleAnimation sa = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            sa.setDuration(500);
            sa.setInterpolator(new OvershootInterpolator());
            this.owner.owner.passLevelImg.startAnimation(sa);
            // ScaleEndListener continues the chain with RotateStartRunnable when this scale ends.
            sa.setAnimationListener(new ScaleEndListener(this));
        } else {
            this.owner.owner.continueButton.setVisibility(View.VISIBLE);
        }
    }
}
