/*
 * Close button listener for the home panel: plays sound 0, then dismisses the panel.
 */
package com.dranorex.view;

import android.view.View;

final class HomePanelCloseClickListener implements View.OnClickListener {
	final HomePanelView panel;

	HomePanelCloseClickListener(HomePanelView panel) {
		super();
		this.panel = panel;
	}

	public final void onClick(View v) {
		this.panel.activity.getEngine().playSound(0);
		this.panel.dismiss();
	}
}
