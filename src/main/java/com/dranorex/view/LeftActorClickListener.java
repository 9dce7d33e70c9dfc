/*
 * Handles taps on the left actor image built by refreshActors. It plays sound 0, flips owner.sexId
 * between 0 and 1, and rebuilds both actors so the shading and stacking follow the new value.
 */
package com.dranorex.view;

import android.view.View;

/**
 * 左边切换事件
 * 
 */
final class LeftActorClickListener implements
        android.view.View.OnClickListener {
    final CharacterCreateView owner;

    LeftActorClickListener(CharacterCreateView characterCreateView) {
        owner = characterCreateView;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.getEngine().playSound(0);
        if (owner.sexId == 0) {
            owner.sexId = 1;
        } else {
            owner.sexId = 0;
        }
        owner.refreshActors();
    }
}
