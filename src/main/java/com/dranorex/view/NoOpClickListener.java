/*
 * Click listener whose onClick does nothing; it keeps a reference to a squad panel.
 */
package com.dranorex.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener{

	final SquadPanel panel;
	NoOpClickListener(SquadPanel panel) {
		super();
		this.panel = panel;
	}
	public void onClick(View v) {
		
	}

}
