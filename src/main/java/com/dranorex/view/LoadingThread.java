/*
 * Loads battle images for the current map X, builds a FightView for the game view's current target
 * and stores it on the activity, then dismisses the loading dialog and sends message 11 to the
 * activity's UI handler.
 */
package com.dranorex.view;

import android.os.Looper;

import com.dranorex.control.LoadingDialog;
import com.dranorex.util.BattleImages;

final class LoadingThread extends Thread
{

    final ShowLoadingRunnable owner;

    private final LoadingDialog dialog;

    LoadingThread(ShowLoadingRunnable runnable, LoadingDialog loadingDialog)
    {
        super();
        owner = runnable;
        dialog = loadingDialog;
    }

    @Override
    public final void run()
    {
        Looper.prepare();
        int mapX = owner.owner.getMapX();
        owner.owner.getMapY();
        BattleImages.loadBattleImages(mapX);
        owner.owner.activity.cardView = new FightView(
                owner.owner.activity, owner.owner.getGameView()
                .getCurrentTarget());
        dialog.dismiss();
        owner.owner.activity.uiHandler
                .sendEmptyMessage(11);
        // Quitting before loop() lets loop() handle any pending messages and then return, so the
        // thread ends instead of blocking.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
