/*
 * Back button handler: plays engine sound 0, then asks the squad panel to dismiss, which may
 * refuse.
 */
package com.dranorex.view;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {

	final SquadPanel dialog;

	ResetClickListener(SquadPanel squadpanel) {
		dialog = squadpanel;
	}

	@Override
	public final void onClick(View view) {
		dialog.activity.getEngine().playSound(0);
		dialog.dismiss();
	}
}
