/*
 * Element type of the view's actor list: each starts in WAITING with heading 1, and hit-box
 * drawing is passed straight to Fighter.
 */
package com.dranorex.battle.unit;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.view.FightMapView;

public class Fighter2 extends Fighter {

    public Fighter2(FightMapView view) {
        super(view);
        setState(UnitState.WAITING);
        setHeading(1);
    }

    @Override
    public void updateHitBoxes(Canvas canvas, float offsetX, float offsetY, Paint paint) {
        super.updateHitBoxes(canvas, offsetX, offsetY, paint);
    }
}
