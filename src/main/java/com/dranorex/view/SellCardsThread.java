/*
 * Worker thread that sells the selected cards, skipping any card with sort ID 0 and card ID 0. It
 * totals what sellByBP returns, adds that to the user's goldValue in storage and posts
 * SellCardsDoneRunnable.
 */
package com.dranorex.view;

import android.os.Looper;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;

import java.util.concurrent.CopyOnWriteArrayList;

final class SellCardsThread extends Thread {
    final SellCardsClickListener owner;

    SellCardsThread(final SellCardsClickListener owner, final int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    private final int type;
    /**
     * SellCardsDoneRunnable reads this after the post, so it holds the final total by then.
     */
    int soldAmount = 0;

    @Override
    public final void run() {
        Looper.prepare();

        // Reset first so the flag from an earlier sale does not carry over.
        this.owner.owner.selectMode = false;
        for (final UserCardData card : (CopyOnWriteArrayList<UserCardData>) this.owner.owner.selectedCards) {
            if (card.getSortID() == 0 && card.getCardID() == 0) {
                this.owner.owner.selectMode = true;
            } else {
                this.soldAmount += card.sellByBP(MHJZActivity.getCurrentUserId());
            }
        }

        // New gold is the in-memory gold plus the total, so 500 gold with 120 sold stores 620.
        DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue",
                MHJZActivity.getCurrentUser().getGoldValue() + this.soldAmount);

        this.owner.owner.activity.uiHandler.post(new SellCardsDoneRunnable(this, this.type));

        MHJZActivity.overlayController.dismiss();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
