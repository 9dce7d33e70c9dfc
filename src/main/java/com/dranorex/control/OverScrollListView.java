/*
 * Overscroll is disabled only when TDActivity.getSdkVersion() exceeds 9; on older versions this is
 * a plain ListView.
 */
package com.dranorex.control;

import android.content.Context;
import android.widget.ListView;

/**
 * 关闭了越界滚动效果的ListView
 */
public final class OverScrollListView extends ListView {

    public OverScrollListView(Context context) {
        super(context);
        if (TDActivity.getSdkVersion() > 9) {
            this.setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

}
