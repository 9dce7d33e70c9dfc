/*
 * Marks loading as complete and tells the activity's UI handler which load finished, using the
 * loading view's load type as the empty message's code.
 */
package com.dranorex.view;

import com.dranorex.activity.mhjz.mms.MHJZActivity;

final class LoadCompleteRunnable implements Runnable {

    final LoadingThread2 loadingThread;
    private final MHJZActivity activity;

    LoadCompleteRunnable(LoadingThread2 loadingThread, MHJZActivity activity) {
        this.loadingThread = loadingThread;
        this.activity = activity;
    }

    public final void run() {
        LoadingView.markLoadComplete();
        activity.uiHandler.sendEmptyMessage( loadingThread.loadingView.loadType);
    }
}
