/*
 * Click handler for the status dialog's back button: plays sound 0 through the activity's engine,
 * then dismisses the dialog.
 */
package com.dranorex.view;

import android.view.View;

final class StatusDialogBackListener implements View.OnClickListener {

	final StatusDialog dialog;

	StatusDialogBackListener(StatusDialog statusDialog) {
		this.dialog = statusDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.activity.getEngine().playSound(0);
		dialog.dismiss();
	}
}
