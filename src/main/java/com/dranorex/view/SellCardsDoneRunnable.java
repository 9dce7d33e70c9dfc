/*
 * Finishes a sale on the UI thread. It refreshes the owner's status, redraws the card grid and
 * selection panel for the type, reports the sold amount in a long toast and clears the destory
 * flag.
 */
package com.dranorex.view;

import android.widget.Toast;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;

final class SellCardsDoneRunnable implements Runnable {
    final SellCardsThread owner;

    SellCardsDoneRunnable(final SellCardsThread owner, final int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    private final int type;

    @Override
    public final void run() {
        this.owner.owner.owner.owner.refreshStatus(true);
        BackpackPanel.showCardGrid(this.owner.owner.owner, this.type);
        BackpackPanel.showSelectionPanel(this.owner.owner.owner, this.type);
        // SellCardsThread sets selectMode when a card with sort ID 0 and card ID 0 was kept back,
        // and that picks the sellSuccess1 text over sellSuccess; both texts take soldAmount.
        if (this.owner.owner.owner.selectMode) {
            ToastUtil.showMessage(this.owner.owner.owner.activity, this.owner.owner.owner.activity.getResources()
                    .getString(R.string.sellSuccess1, this.owner.soldAmount), Toast.LENGTH_LONG);
        } else {
            ToastUtil.showMessage(this.owner.owner.owner.activity, this.owner.owner.owner.activity.getResources()
                    .getString(R.string.sellSuccess, this.owner.soldAmount), Toast.LENGTH_LONG);
        }
        this.owner.owner.owner.setDestory(false);
    }

}
