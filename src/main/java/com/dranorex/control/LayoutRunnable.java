/*
 * Runnable that requests a new layout of the given TDHorizontalListView each time it runs.
 */
package com.dranorex.control;

final class LayoutRunnable implements Runnable {
    final TDHorizontalListView listView;

    LayoutRunnable(TDHorizontalListView tdhorizontallistview) {
        listView = tdhorizontallistview;
    }

    @Override
    public final void run() {
        listView.requestLayout();
    }
}
