/*
 * Scroller for a TDHorizontalListView that can force one fixed duration onto every scroll it
 * starts.
 */
package com.dranorex.control;

import android.content.Context;
import android.widget.Scroller;

public final class DurationScroller extends Scroller {

    /**
     * Zero means no override, so the caller's duration or the fallback is used.
     */
    private int duration;
    final TDHorizontalListView listView;

    public DurationScroller(TDHorizontalListView tdhorizontallistview,
                            Context context, int duration) {
        super(context);
        this.duration = 0;
        listView = tdhorizontallistview;
        this.duration = duration;
    }

    @Override
    public final void startScroll(int i, int j, int k, int l) {
        // Without an override, this passes getDuration(), the length of the most recent scroll,
        // instead of Scroller's own default timing.
        if (duration != 0)
            super.startScroll(i, j, k, l, duration);
        else
            super.startScroll(i, j, k, l, getDuration());
    }

    @Override
    public final void startScroll(int i, int j, int k, int l, int i1) {
        if (duration != 0)
            super.startScroll(i, j, k, l, duration);
        else
            super.startScroll(i, j, k, l, i1);
    }
}
