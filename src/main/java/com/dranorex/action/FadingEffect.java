/*
 * Plays the start-attack frames centered on screen, holds the last frame while fading it out, then
 * hands control back to the fight and removes itself. SlowEffectTicker drives nextFrame and
 * FastEffectTicker drives onStart.
 */
package com.dranorex.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class FadingEffect extends Effect {
	int phase = 0;
	float scale = 1.0f;
	int alpha = 255;
	int age = 0;
	int frameCount3 = 0;
	Paint p;

	public FadingEffect(EffectLayer layer) {
		super(layer);
		p = new Paint();

		setFrames(BattleImages.startAttackFrames);

		centerOnScreen();
	}

	@Override
	public final void nextFrame() {
		// Stops advancing at the last frame so the fade runs on a still image.
		if (getFrameCounter() != getFrameCount() - 1)
			super.nextFrame();
	}

	@Override
	public final void draw(Canvas g, float x, float y, Paint rp) {
		super.draw(g, x, y, rp);

		p.setAlpha(alpha);

		g.save();
		g.scale(MHJZActivity.getUniformScale(), MHJZActivity.getUniformScale(), MapLoader.screenWidth / 2, MapLoader.screenHeight / 2);
		BattleImages.drawBitmap(g, getFrames()[frameCounter], getScaleX(), getScaleY(), p);
		g.restore();
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (getFrameCounter() == getFrameCount() - 1) {
			// Alpha steps from 255 down to 15 over 16 ticks. On the next tick 15 - 15 is not above
			// zero, so the fight state is set to 2 and the effect removes itself.
			if (alpha - 15 > 0)
				alpha -= 15;
			else {
				layer.scene.fightController.setState(2);
				layer.getEffects().remove(this);
			}
		}
	}
}
