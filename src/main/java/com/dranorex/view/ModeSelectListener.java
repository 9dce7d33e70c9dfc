/*
 * Handles a click on one profession choice in ActorDetailView: it stores the mode given at
 * construction as the selection's profession id, rebuilds the profession panel with it, then
 * closes the view.
 */
package com.dranorex.view;

import android.view.View;

final class ModeSelectListener implements View.OnClickListener {
    final ActorDetailView owner;
    private final int mode;

    ModeSelectListener(ActorDetailView owner, int mode) {
        super();
        this.owner = owner;

        this.mode = mode;
    }

    public final void onClick(View v) {
        this.owner.selection.professionId = this.mode;
        this.owner.selection.showProfessionPanel();
        this.owner.dismiss();
    }
}
