/*
 * Opens an ActorDetailView for the owner screen whenever the profession panel is tapped, building
 * and showing a new dialog on each tap.
 */
package com.dranorex.view;

import android.view.View;

/**
 * 职业详情界面的点击事件
 * 
 */
final class ProfessionDialogClickListener implements
        android.view.View.OnClickListener {
    final CharacterCreateView owner;

    ProfessionDialogClickListener(CharacterCreateView characterCreateView) {
        owner = characterCreateView;
    }

    @Override
    public final void onClick(View v) {
        ActorDetailView dialog = new ActorDetailView(owner.activity, owner);
        dialog.show();
    }
}
