/*
 * Posted by handleStageEnd. On the handler's thread it creates and shows a LoadingDialog and hands
 * it to a new LoadingThread, which dismisses it.
 */
package com.dranorex.view;

import com.dranorex.control.LoadingDialog;

final class ShowLoadingRunnable implements Runnable
{
    final MainMenuView owner;

    ShowLoadingRunnable(MainMenuView mainMenuView)
    {
        owner = mainMenuView;
    }

    @Override
    public final void run()
    {
        new LoadingThread(this,
                LoadingDialog.createAndShow(owner.activity)).start();
    }
}
