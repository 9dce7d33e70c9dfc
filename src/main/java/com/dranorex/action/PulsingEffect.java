/*
 * Shows the ready-attack frames centered over a dimmed screen, then holds on the second-to-last
 * frame while the final frame pulses in size above it. Once the hold runs past 1500 age, it
 * replaces itself with a FadingEffect in the layer's list.
 */
package com.dranorex.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class PulsingEffect extends Effect {
	int phase = 0;
	float scale = 1.0f;
	int alpha = 255;
	int age = 0;
	int frameCount2 = 0;

	public PulsingEffect(EffectLayer layer) {
		super(layer);

		setFrames(BattleImages.readyAttackFrames);

		centerOnScreen();
	}

	@Override
	public final void nextFrame() {
		// Stops two frames from the end, so the last frame is never stepped to and only serves as
		// the pulsing overlay.
		if (getFrameCounter() != getFrameCount() - 2)
			super.nextFrame();
	}

	@Override
	public final void draw(Canvas g, float x, float y, Paint p) {
		super.draw(g, x, y, p);

		g.save();

		g.drawColor(0x66000000);
		g.scale(MHJZActivity.getUniformScale(), MHJZActivity.getUniformScale(), MapLoader.screenWidth / 2, MapLoader.screenHeight / 2);
		if (getFrameCounter() == getFrameCount() - 2) {
			g.save();
			// Centers the overlay horizontally over the held frame and places it toScreenSize(18)
			// below the frame's top.
			float spx = getScaleX() + (getViewWidth() - getFrames()[getFrameCount() - 1].getWidth()) / 2;
			float spy = getScaleY() + MapLoader.toScreenSize(18.0f);

			g.scale(scale, scale, spx + getFrames()[getFrameCount() - 1].getWidth() / 2, spy + getFrames()[getFrameCount() - 1].getHeight() / 2);
			BattleImages.drawBitmap(g, getFrames()[getFrameCount() - 1], spx, spy, p);
			g.restore();
		}

		BattleImages.drawBitmap(g, getFrames()[frameCounter], getScaleX(), getScaleY(), p);

		g.restore();
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (getFrameCounter() == getFrameCount() - 2) {
			if (phase == 0) {
				// Scale falls 0.03 per tick until it is below 0.5, then rises until it is above
				// 0.9, so it swings between about those bounds.
				scale -= 0.03f;
				if (scale < 0.5f)
					phase = 1;
			} else {
				scale += 0.03f;
				if (scale > 0.9f)
					phase = 0;
			}

			// Each tick adds 30, so the swap happens on the 51st tick of the hold (1530 > 1500).
			age += 30;
			if (age > 1500) {
				layer.getEffects().add(new FadingEffect(layer));
				layer.getEffects().remove(this);
			}
		}
	}
}
