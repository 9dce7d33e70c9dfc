/*
 * Runnable that replays a data change on a TDHorizontalListView by firing its data-set observer
 * and then its scroll notification, in that order.
 */
package com.dranorex.control;

final class DataChangeRunnable implements Runnable {

    final TDHorizontalListView listView;

    DataChangeRunnable(TDHorizontalListView tdhorizontallistview) {
        listView = tdhorizontallistview;
    }

    @Override
    public final void run() {
        listView.dataSetObserver.onChanged();
        listView.notifyScroll();
    }
}
