/*
 * Watches the name's slide-out, which ends together with the other exit animations. On its end, it
 * posts a DismissRunnable to the activity's uiHandler, which closes the intro dialog.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class FadeOutEndListener implements Animation.AnimationListener {
    final ActorIntroDialog dialog;

    FadeOutEndListener(ActorIntroDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.activity.uiHandler.post(new DismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
