/*
 * Shows a single-image ground marker under a stunned fighter and removes itself once the owner is
 * no longer stunned. Draw re-anchors it to the owner every time, centred horizontally and
 * bottom-aligned, so it follows a moving owner.
 */
package com.dranorex.battle.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.util.BattleImages;
import com.dranorex.view.FightMapView;

public final class GroundEffect extends Effect {

    public FightMapView view;
    private Fighter owner;
    private float offsetX = 0.0f, offsetY = 0.0f;
    private int alpha = 255;
    private int lifeFrames = 24;

    public GroundEffect(FightMapView view, Fighter owner) {
        this.view = view;
        this.owner = owner;
        this.setFrames( BattleImages.getMapImage("actor/effect/1020.png"));
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleY(owner.getScaleY() + owner.getViewHeight() - this.getViewHeight());
    }

    @Override
    public final void nextFrame() {
        // Advances only while not on the last frame, so the animation holds there; with one frame
        // it never advances.
        if (this.frameCounter != this.getFrameCount() - 1) {
            super.nextFrame();
        }
    }

    @Override
    public final void draw(Canvas c, float offsetX, float offsetY, Paint paint) {
        DefaultPaint mPaint = new DefaultPaint();
        mPaint.setAlpha(this.alpha);
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleY(owner.getScaleY() + owner.getViewHeight() - this.getViewHeight());
        BattleImages.drawBitmap(c, this.getFrames()[this.frameCounter], this.getScaleX() + offsetX, this.getScaleY() + offsetY, mPaint);
        mPaint.reset();
    }
    
    @Override
	public final void onStart() {
		super.onStart();
		// Checked on every update tick by EffectUpdateThread, so the marker lasts exactly as long
		// as the owner reports being stunned.
		if (!owner.isStunned()) {
			owner.getEffects().remove(this);
		}
	}
    
}
