/*
 * Advances the profession panel's soldier animation by one frame per run and reposts itself every
 * 120 ms while the screen is shown. frameIndex cycles from 0 to 3, and the file loaded is
 * frameIndex + 1 in the professionId folder. With professionId 2 and frameIndex 3, the next run
 * loads actor/soldier/sort2/0/0/1.png.
 */
package com.dranorex.view;

import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.util.BattleImages;

final class SoldierFrameTicker implements Runnable {
    final CharacterCreateView owner;

    SoldierFrameTicker(CharacterCreateView characterCreateView) {
        owner = characterCreateView;
    }

    @Override
    public final void run() {
        owner.frameIndex = (owner.frameIndex + 1) % 4;
        owner.soldierBitmap = BattleImages
                .getCardImage("actor/soldier/sort" + owner.professionId + "/0/0/"
                        + (owner.frameIndex + 1) + ".png");

        // Once the screen is no longer shown, no repost happens and the chain stops.
        if (owner.isShown()) {
            owner.activity.uiHandler.postDelayed(owner.frameTask, 120l);
        }

        // Sized like the icon frame, using the same uniform scale; this replaces the owner's
        // shared layoutParams field.
        owner.layoutParams = new RelativeLayout.LayoutParams(
                (int) (owner.soldierBitmap.getWidth() * MHJZActivity
                        .getUniformScale()), (int) (owner.soldierBitmap
                        .getHeight() * MHJZActivity.getUniformScale()));
        owner.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        owner.soldierImage.setLayoutParams(owner.layoutParams);
        owner.soldierImage.setImageBitmap(owner.soldierBitmap);
    }
}
