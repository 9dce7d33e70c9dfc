/*
 * Waits for the win dialog's hide animation to end, then posts a HideRunnable to the UI handler.
 * This makes showStats run as its own message instead of inside the animation callback.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final BattleWinDialog owner;

    HideAnimationListener(final BattleWinDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.owner.activity.uiHandler.post(new HideRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
