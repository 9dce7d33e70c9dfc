/*
 * Runs on the UI handler after the warehouse save thread finishes. It redraws the card grid and
 * the selection panel for the type, shows a success toast and clears the destory flag so the panel
 * accepts input again.
 */
package com.dranorex.view;

import android.widget.Toast;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;

final class SaveToWarehouseDoneRunnable implements Runnable {
    final SaveToWarehouseThread owner;

    SaveToWarehouseDoneRunnable(final SaveToWarehouseThread owner, final int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    private final int type;

    @Override
    public final void run() {
        BackpackPanel.showCardGrid(this.owner.owner.owner, this.type);
        BackpackPanel.showSelectionPanel(this.owner.owner.owner, this.type);
        ToastUtil.showMessage(this.owner.owner.owner.activity, this.owner.owner.owner.activity.getResources()
                .getString(R.string.saveToWHSuccessTip), Toast.LENGTH_SHORT);
        this.owner.owner.owner.setDestory(false);

        // Only type 0 also refreshes the status of the panel's owner, passing true.
        if (this.type == 0) {
            this.owner.owner.owner.owner.refreshStatus(true);
        }
    }

}
