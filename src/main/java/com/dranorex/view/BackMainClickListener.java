/*
 * Click handler for the back-to-main button: makes the parent menu leave the game, plays sound 0,
 * then dismisses the dialog.
 */
package com.dranorex.view;

import android.view.View;

final class BackMainClickListener implements View.OnClickListener {

	final ContinueDialog dialog;

	BackMainClickListener(ContinueDialog continueDialog) {
		this.dialog = continueDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.parent.leaveGame();
		dialog.activity.getEngine().playSound(0);
		dialog.dismiss();
	}
}
