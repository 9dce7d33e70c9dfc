/*
 * Plays a five-frame explosion over a fighter twice, drifting upward as it plays, then removes
 * itself from the owner's effects. It is placed once in the constructor, so it does not follow the
 * owner. EffectLogicThread drives nextFrame and EffectUpdateThread drives the rise in onStart.
 */
package com.dranorex.battle.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

public final class ExplosionEffect extends Effect {

    public FightMapView view;
    private Fighter owner;
    private float offsetX = 0.0f, offsetY = 0.0f;
    private int alpha = 255;
    private int maxLife = 24;
    private int loopCount = 0;

    public ExplosionEffect(FightMapView view, Fighter owner) {
        this.view = view;
        this.owner = owner;
        Bitmap[] bps = new Bitmap[5];
        for (int i = 0; i < bps.length; i++) {
            // Loads actor/effect/1010.png through 1014.png in order.
            bps[i] = BattleImages.getMapImage( "actor/effect/101" + i + ".png");
        }
        this.setFrames(bps);
        // Centred horizontally on the owner and bottom-aligned with it.
        this.setScaleX(owner.getScaleX() + (owner.getViewWidth() - this.getViewWidth()) / 2);
        this.setScaleY(owner.getScaleY() + owner.getViewHeight() - this.getViewHeight());
    }

    @Override
    public final void nextFrame() {
        // Checked before advancing, so the second time the last frame is reached the effect leaves
        // the owner's list; the frame still advances afterwards.
        if (this.frameCounter == this.getFrameCount() - 1) {
            this.loopCount++;
            if (this.loopCount == 2) {
                owner.getEffects().remove(this);
            }
        }
        super.nextFrame();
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
	}
    
}
