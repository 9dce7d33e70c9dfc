/*
 * Closes the result dialog from its back button by resetting the fight view, refreshing world
 * stats, calling showPage(10, 5) and dismissing the dialog.
 */
package com.dranorex.view;

import android.view.View;

final class ResultCloseListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// hasFocus is cleared first, so a repeat tap skips the whole sequence.
		if (dialog.isHasFocus()) {
			dialog.setHasFocus(false);
			dialog.activity.getEngine().playSound(0);
			dialog.fightView.reset();
			dialog.activity.worldView.refreshStats(true);
			dialog.activity.showPage(10, 5);
			dialog.dismiss();
		}
	}

	ResultCloseListener(ResultDialog owner) {
		dialog = owner;
	}
	final ResultDialog dialog;
}
