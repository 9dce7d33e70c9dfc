/*
 * Clears the backpack panel's destory flag when the props-use dialog is declined, whether by its
 * negative button or by cancelling it.
 */
package com.dranorex.view;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final PropsUseClickListener owner;

    DialogCancelListener(final PropsUseClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        this.owner.owner.owner.setDestory(false);
        dialog.dismiss();
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling already closes the dialog, so only the flag is reset here.
        this.owner.owner.owner.setDestory(false);
    }
}
