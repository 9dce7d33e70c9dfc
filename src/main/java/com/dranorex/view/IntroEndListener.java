/*
 * Starts the intro's hold once the name's slide-in ends, about one second in. It posts a
 * FadeOutRunnable to the activity's uiHandler with a 1500 ms delay, so the intro stays fully shown
 * before its exit.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class IntroEndListener implements Animation.AnimationListener {
    final ActorIntroDialog dialog;

    IntroEndListener(ActorIntroDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.activity.uiHandler.postDelayed(new FadeOutRunnable(this), 1500L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
