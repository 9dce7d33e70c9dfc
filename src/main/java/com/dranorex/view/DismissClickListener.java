/*
 * Plays sound 0 and dismisses the squad panel when the bound view is clicked.
 */
package com.dranorex.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final SquadPanel panel;

	DismissClickListener(SquadPanel panel) {
		super();
		this.panel = panel;
	}

	public final void onClick(View v) {
		this.panel.activity.getEngine().playSound(0);
		this.panel.dismiss();
	}
}
