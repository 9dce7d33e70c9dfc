/*
 * Fires when the dialog's hide animation finishes and queues a DismissTask on the UI handler, so
 * the effect starts and the dialog closes after the current animation callback returns.
 */
package com.dranorex.view;

import android.view.animation.Animation;

final class HideAnimListener implements
        android.view.animation.Animation.AnimationListener {
    final SkillDialog dialog;

    HideAnimListener(SkillDialog dialog) {
	    super();
	    this.dialog = dialog;
    }

    public final void onAnimationEnd(Animation animation) {
        this.dialog.activity.uiHandler.post(new DismissTask(this));
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
