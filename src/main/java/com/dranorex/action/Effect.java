/*
 * Base class for sprite effects drawn by an EffectLayer. It keeps the owning layer so subclasses
 * can reach its effect list and scene, and it can center the current view on screen.
 */
package com.dranorex.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.util.MapLoader;

public class Effect extends AnimatedSprite {
	protected EffectLayer layer;

	public Effect(EffectLayer layer) {
		this.layer = layer;
	}

	public void draw(Canvas g, float x, float y, Paint p) {

	}
	
	protected final void centerOnScreen() {
		// The centering offsets go into the scale fields, which subclasses read back as the draw
		// position. Example: a 1280 screen and a 400 view give ox = 440.
		int ox = (MapLoader.screenWidth - getViewWidth()) / 2;
		int oy = (MapLoader.screenHeight - getViewHeight()) / 2;
		setScaleX(ox);
		setScaleY(oy);
	}
}
