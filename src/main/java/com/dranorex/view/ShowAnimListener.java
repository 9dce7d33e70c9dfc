/*
 * Ends the skill dialog's entrance: when the last entrance animation finishes, it holds the dialog
 * on screen for 1500 ms and then posts HideAnimTask to start the exit.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class ShowAnimListener implements
        android.view.animation.Animation.AnimationListener {
    final SkillDialog owner;

    ShowAnimListener(SkillDialog owner) {
	    super();
	    this.owner = owner;
    }

    public final void onAnimationEnd(Animation animation) {
        this.owner.activity.uiHandler.postDelayed(new HideAnimTask(this), 1500);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
