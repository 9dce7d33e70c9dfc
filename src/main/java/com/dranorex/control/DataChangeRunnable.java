package com.dranorex.control;

final class DataChangeRunnable implements Runnable {

    final TDHorizontalListView listView;

    DataChangeRunnable(TDHorizontalListView tdhorizontallistview) {
        listView = tdhorizontallistview;
    }

    @Override
    public final void run() {
        listView.dataObserver.onChanged();
        TDHorizontalListView.access$2200(listView);
    }
}
