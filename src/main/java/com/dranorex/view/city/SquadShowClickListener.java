/*
 * Toggles the squad panel: unless GeneralView is busy, it sets the busy flag, plays the click
 * sound, flips isShowSquad and lets showSquadView animate the change.
 */
package com.dranorex.view.city;

import android.view.View;

class SquadShowClickListener implements View.OnClickListener {
	private final GeneralView generalView;

	SquadShowClickListener(GeneralView generalView) {
		this.generalView = generalView;
	}

	public void onClick(View v) {
		if (!generalView.isDestory()) {
			generalView.setDestory(true);
			generalView.father.getEngine().playSound(0);
			generalView.isShowSquad = !generalView.isShowSquad;
			generalView.showSquadView(false);
		}
	}
}
