/*
 * Passes the selected tab index of ActorDetailView's radio group to its static
 * showProfessionDetail; the clicked view is not used.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.view.control.TDRadioGroup;

final class TabSelectListener implements TDRadioGroup.OnItemClickListener {
    final ActorDetailView owner;

    TabSelectListener(ActorDetailView owner) {
        super();
        this.owner = owner;
    }

    public final void onSelectItem(View view, int index) {
        ActorDetailView.showProfessionDetail(this.owner, index);
    }
}
