/*
 * Explosion effect that a Boulder adds where it lands. It plays the frames of its type once, then
 * holds the last frame while nextFrame fades it out and finally removes it from the owner's
 * explosion list. draw renders it with that alpha, scaled by the activity's uniform scale about
 * its bottom center.
 */
package com.dranorex.battle.projectile;

import android.graphics.Canvas;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.util.BattleImages;
import com.dranorex.view.FightMapView;

public final class Blast extends AnimatedSprite {

	private int level = 0;
	private Fighter source = null, target = null;
	private int alpha = 255;
	private DefaultPaint tint = new DefaultPaint();
	private float scale = 1f;

	protected FightMapView owner;

	public Blast(FightMapView owner, int blastType, float x, float y) {
		this.owner = owner;
		this.level = blastType;
		this.setFrames(BattleImages.explosionFrames[blastType]);
		this.setViewSize(this.getFrames()[0].getWidth(), this.getFrames()[0].getHeight());
		// (x, y) becomes the sprite's bottom center.
		this.setScaleX(x - this.getViewWidth() / 2);
		this.setScaleY(y - this.getViewHeight());
		scale = MHJZActivity.getUniformScale();
		owner.activity.getEngine().playSound(8);
	}

	@Override
	public final void nextFrame() {
		// On the last frame, alpha drops by 45 per tick (255, 210, …, 30) and then clamps to 0.
		// The tick after that sees 0 and removes the blast.
		if (getFrameCounter() == getFrameCount() - 1) {
			if (alpha <= 0) {
				owner.getExplosions().remove(this);
			}
			if (alpha - 45 <= 0) {
				alpha = 0;
			} else {
				alpha = alpha - 45;
			}
		} else {
			super.nextFrame();
		}
	}

	public final void draw(Canvas canvas, float offsetX, float offsetY) {
		canvas.save();
		canvas.scale(scale, scale, this.getScaleX() + this.getViewWidth() / 2 + offsetX, this.getScaleY()
				+ this.getViewHeight() + offsetY);
		// The fade is applied through the tint paint, and reset clears it again after the bitmap
		// is drawn.
		tint.setAlpha(alpha);
		BattleImages.drawBitmap(canvas, getFrames()[getFrameCounter()], this.getScaleX() + offsetX
				+ getDrawPositions()[getFrameCounter()].x, this.getScaleY() + offsetY
				+ getDrawPositions()[getFrameCounter()].y, tint);
		tint.reset();
		canvas.restore();
	}
}
