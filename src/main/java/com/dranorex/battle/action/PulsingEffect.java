/*
 * Shows an image over the top of an armor-buffed fighter with a pulsing alpha, and removes itself
 * once the buff is gone. Draw re-anchors it to the owner's top edge, centred horizontally, so it
 * follows the owner. onStart, run by EffectUpdateThread, does the buff check and the pulse.
 */
package com.dranorex.battle.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.util.BattleImages;
import com.dranorex.view.FightMapView;

public final class PulsingEffect extends Effect {

    public FightMapView view;
    private Fighter owner;
    private float offsetX = 0.0f, offsetY = 0.0f;
    private int alpha = 255;
    /**
     * 0 while fading down, 1 while brightening up.
     */
    private int pulseDirection = 0;

    public PulsingEffect(FightMapView view, Fighter owner) {
        this.view = view;
        this.owner = owner;
        this.setFrames(BattleImages.getMapImage("actor/effect/1030.png"));
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleY(owner.getScaleY() );
    }

    @Override
    public final void nextFrame() {
        if (this.frameCounter != this.getFrameCount() - 1) {
            super.nextFrame();
        }
    }

    @Override
    public final void draw(Canvas c, float offsetX, float offsetY, Paint paint) {
        DefaultPaint mPaint = new DefaultPaint();
        mPaint.setAlpha(this.alpha);
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleY(owner.getScaleY() );
        BattleImages.drawBitmap(c, this.getFrames()[this.frameCounter], this.getScaleX() + offsetX, this.getScaleY() + offsetY, mPaint);
        mPaint.reset();
    }
    
    @Override
	public final void onStart() {
		super.onStart();
    	if(!owner.isArmorBuffed()){
    		owner.getEffects().remove(this);
    		// Returning here skips the alpha change for an effect already removed.
    		return;
    	}
    	// 透明度在155和255之间来回变化
    	switch (pulseDirection) {
		// From 255 the alpha drops 10 per tick to 155 after ten ticks, then climbs back to 255
		// over another ten and repeats.
		case 0:
			alpha -= 10;
			if (alpha <= 155) {
				pulseDirection = 1;
			}
			break;
		case 1:
			alpha += 10;
			if (alpha >= 255) {
				pulseDirection = 0;
			}
			break;
		}
	}
    
}
