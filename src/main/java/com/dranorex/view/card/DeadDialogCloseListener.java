/*
 * Click handler for the dead dialog's confirm button; it calls dismiss, which also leaves the
 * game.
 */
package com.dranorex.view.card;

import android.view.View;

final class DeadDialogCloseListener implements View.OnClickListener {
	final DeadDialog dialog;

	DeadDialogCloseListener(DeadDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
