/*
 * Does nothing on click; registering it makes the squad panel clickable, so taps on it are
 * consumed instead of reaching views below.
 */
package com.dranorex.view.city;

import android.view.View;

class SquadLayoutClickListener implements View.OnClickListener {
	private final GeneralView generalView;

	SquadLayoutClickListener(GeneralView generalView) {
		this.generalView = generalView;
	}

	@Override
	public void onClick(View v) {
		return;
	}
}
