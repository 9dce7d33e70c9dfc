/*
 * Last step of the win dialog's animation chain. It shows the level-up image, spins it endlessly
 * around its own centre and then shows the continue button.
 */
package com.dranorex.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

final class RotateStartRunnable implements Runnable {
    final ScaleEndListener owner;

    RotateStartRunnable(final ScaleEndListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.owner.levelUpImg.setVisibility(View.VISIBLE);
        // Pivots at 0.5 of the view's own width and height keep the spin centred. With 10000 ms
        // per turn and a linear interpolator, the image turns steadily at 36 degrees per second.
        final RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        ra.setDuration(10000);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(Animation.INFINITE);
        this.owner.owner.owner.owner.levelUpImg.startAnimation(ra);
        this.owner.owner.owner.owner.continueButton.setVisibility(View.VISIBLE);
    }

}
