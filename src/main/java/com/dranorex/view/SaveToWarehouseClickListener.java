/*
 * Starts saving the selected backpack cards to the warehouse. It sets the panel's destory flag,
 * plays a sound, shows a loading overlay stored in MHJZActivity.overlayController and runs the
 * inserts on a SaveToWarehouseThread, whose done runnable clears the flag.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.LoadingDialog;

final class SaveToWarehouseClickListener implements View.OnClickListener {
    final BackpackPanel owner;

    SaveToWarehouseClickListener(final BackpackPanel owner, final int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    private final int type;

    @Override
    public final void onClick(final View v) {
        // Ignored while another operation holds the flag.
        if (!this.owner.isDestory()) {
            this.owner.setDestory(true);

            this.owner.activity.getEngine().playSound(0);

            MHJZActivity.overlayController = LoadingDialog.createAndShow(this.owner.activity);
            new SaveToWarehouseThread(this, this.type).start();
        }
    }
}
