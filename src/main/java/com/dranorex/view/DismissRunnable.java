/*
 * When run on the UI handler, it dismisses the intro dialog held by its listener.
 */
package com.dranorex.view;

final class DismissRunnable implements Runnable {
    final FadeOutEndListener listener;

    DismissRunnable(FadeOutEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.dialog.dismiss();
    }
}
