/*
 * Waits for the win dialog's show animation to end and posts a ShowAnimationRunnable to the UI
 * handler. That runnable either starts the pass-level scale animation or shows the continue
 * button.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final BattleWinDialog owner;

    ShowAnimationListener(final BattleWinDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.owner.activity.uiHandler.post(new ShowAnimationRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
