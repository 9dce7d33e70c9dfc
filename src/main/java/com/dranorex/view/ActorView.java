/*
 * Draws one fixed portrait bitmap. The image is picked once in the constructor from the current
 * user's sex ID, and it is scaled at draw time by the activity's uniform scale.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.util.BattleImages;

final class ActorView extends View {
    final BattleWinDialog owner;
    Bitmap actorBitmap = null;

    public ActorView(final BattleWinDialog owner) {
        super(owner.activity);
        this.owner = owner;
        // A sex ID of 0 loads the 5000 image; any other value loads the 5001 image.
        if (MHJZActivity.getCurrentUser().getSexID() == 0) {
            this.actorBitmap = BattleImages.getCardImage("actor/general/5000.png");
        } else {
            this.actorBitmap = BattleImages.getCardImage("actor/general/5001.png");
        }
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep the scale from affecting later drawing on the same canvas. The
        // bitmap is drawn at the origin, so a scale of 2 doubles its size.
        canvas.save();
        canvas.scale(MHJZActivity.getUniformScale(), MHJZActivity.getUniformScale());
        canvas.drawBitmap(this.actorBitmap, 0, 0, null);
        canvas.restore();
    }

}
