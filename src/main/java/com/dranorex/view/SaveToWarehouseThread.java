/*
 * Copies the owner's selected cards into the current user's warehouse off the UI thread, then
 * posts a completion runnable carrying the type to the activity's UI handler and dismisses the
 * shared overlay.
 */
package com.dranorex.view;

import android.os.Looper;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.UserCardData;

import java.util.concurrent.CopyOnWriteArrayList;

final class SaveToWarehouseThread extends Thread {
    final SaveToWarehouseClickListener owner;

    SaveToWarehouseThread(final SaveToWarehouseClickListener owner, final int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    private final int type;

    @Override
    public final void run() {
        Looper.prepare();
        // The cast needs selectedCards to be a CopyOnWriteArrayList, whose snapshot iteration lets
        // other threads change the list during the loop.
        for (final UserCardData card : (CopyOnWriteArrayList<UserCardData>) this.owner.owner.selectedCards) {
            UserCardData.InsertWHUserCardData(MHJZActivity.getCurrentUserId(), card);
        }

        this.owner.owner.activity.uiHandler.post(new SaveToWarehouseDoneRunnable(this, this.type));

        MHJZActivity.overlayController.dismiss();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
