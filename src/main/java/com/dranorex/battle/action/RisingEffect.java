/*
 * Shows a single image that starts at a fighter's feet with a random sideways offset. It rises by
 * a fixed step per update tick and removes itself from the owner's effects after 24 ticks. Its
 * position is set once at creation, so it does not follow the owner.
 */
package com.dranorex.battle.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.Random;

public final class RisingEffect extends Effect {

    public FightMapView view;
    private Fighter owner;
    private float offsetX = 0.0f, offsetY = 0.0f;
    private int alpha = 255;
    private int lifeFrames = 24;

    public RisingEffect(FightMapView view, Fighter owner) {
        this.view = view;
        this.owner = owner;
        this.setFrames( BattleImages.getMapImage("actor/effect/1000.png"));
        // nextInt(9) * 10 - 40 gives -40 to 40 in steps of 10 before screen conversion, so several
        // of these spread out across the owner.
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2 + MapLoader.toScreenSize(new Random().nextInt(9) * 10 - 40));
        this.setScaleY(owner.getScaleY() + owner.getViewHeight() - this.getViewHeight());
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
        BattleImages.drawBitmap(c, this.getFrames()[this.frameCounter], this.getScaleX() + offsetX, this.getScaleY() + offsetY, mPaint);
        mPaint.reset();
    }
    
    @Override
	public final void onStart() {
		super.onStart();
		this.setScaleY( this.getScaleY() - MapLoader.toScreenSize(4));
        // One decrement per onStart means removal on the 24th update tick.
        this.lifeFrames--;
        if (this.lifeFrames <= 0) {
            this.owner.getEffects().remove(this);
        }
	}
    
}
