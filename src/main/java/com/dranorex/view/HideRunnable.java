/*
 * Runnable posted after the hide animation that tells the battle-win dialog to show its
 * statistics.
 */
package com.dranorex.view;

final class HideRunnable implements Runnable {
    final HideAnimationListener owner;

    HideRunnable(final HideAnimationListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.showStats();
    }
}
