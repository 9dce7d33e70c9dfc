/*
 * Click handler for the continue button: plays sound 0 and dismisses the dialog, whose dismiss
 * sets the game view state.
 */
package com.dranorex.view;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {

	final ContinueDialog dialog;

	ContinueClickListener(ContinueDialog continueDialog) {
		this.dialog = continueDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.activity.getEngine().playSound(0);
		dialog.dismiss();
	}
}
