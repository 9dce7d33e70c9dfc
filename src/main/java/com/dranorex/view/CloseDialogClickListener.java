/*
 * Closes a StoreConfirmDialog without buying, after playing the same click sound the store uses.
 */
package com.dranorex.view;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	final StoreConfirmDialog dialog;

	CloseDialogClickListener(StoreConfirmDialog paramStoreConfirmDialog) {
		this.dialog = paramStoreConfirmDialog;
	}

	public final void onClick(View paramView) {
		this.dialog.store.activity.getEngine().playSound(0);
		this.dialog.dismiss();
	}
}
