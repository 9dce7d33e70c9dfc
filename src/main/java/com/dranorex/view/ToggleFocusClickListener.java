/*
 * Acts only while the squad panel has focus: clears focus, plays sound 0, flips the expanded flag
 * and rebuilds the squad view.
 */
package com.dranorex.view;

import android.view.View;

final class ToggleFocusClickListener implements View.OnClickListener{
	final SquadPanel panel;
	ToggleFocusClickListener(SquadPanel panel) {
		super();
		this.panel = panel;
	}
	public void onClick(View v) {
		if (this.panel.isHasFocus()) {
			this.panel.setHasFocus(false);
			this.panel.activity.getEngine().playSound(0);
			this.panel.expanded = !this.panel.expanded;
			this.panel.refreshSquad(false);
		}
	}
}
