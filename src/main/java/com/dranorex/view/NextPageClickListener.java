/*
 * Clicking plays sound effect 0 through the activity's engine, then moves the stage dialog's pager
 * one page forward.
 */
package com.dranorex.view;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    
    final StageDialog pager;
    
    NextPageClickListener(final StageDialog stageDialog) {
        pager = stageDialog;
    }

    public final void onClick(final View view) {
        pager.mapView.activity.getEngine().playSound(0);
        pager.pager.moveToNextPage();
    }

}
