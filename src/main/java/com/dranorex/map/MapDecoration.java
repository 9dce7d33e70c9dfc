/*
 * A map decoration sprite whose frames load from a three-digit image name. It is positioned so its
 * bottom sits on the bottom of its grid cell. Its animation loops a few times, then pauses for a
 * random number of ticks, and draw skips it when it is fully off screen.
 */
package com.dranorex.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.FloatPoint;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MapView;

import java.util.Random;

public final class MapDecoration extends AnimatedSprite  {
	private MapView engine;
	private int layer = 0;
	private int waitTicks = 0;
	private int idleCycles = 2;

	public MapDecoration(MapView engine, int layer, int type, int x, int y) {
		this.engine = engine;
		this.layer = layer;
		
		// Pads the type to three digits: 7 gives 007.png, 42 gives 042.png, and 123 stays 123.png.
		if (type < 10)
			setFrames(BattleImages.getMapImage("ui/mapUI/" + "00" + type + ".png"));
		else if (type < 100)
			setFrames(BattleImages.getMapImage("ui/mapUI/" + "0" + type + ".png"));
		else
			setFrames(BattleImages.getMapImage("ui/mapUI/" + "" + type + ".png"));
		
		FloatPoint r = MapLoader.gridToScreen(x, y);
		setScaleX(r.x);
		setScaleY(r.y + MapLoader.cellHeight - getViewHeight());
	}

	@Override
	public final void nextFrame() {
		if (waitTicks > 0)
			waitTicks--;
		else {
			super.nextFrame();
			if (getFrameCounter() == 0) {
				// After a few animation cycles, pause for a random number of ticks
				if (idleCycles <= 0) {
					idleCycles = new Random().nextInt(3) + 1;
					waitTicks = new Random().nextInt(10) + 10;
				}
				idleCycles--;
			}
		}
	}
	
	public final void draw(Canvas g, float x, float y, Paint p) {
		float opx = getScaleX() + x;
		float opy = getScaleY() + y;
		// The sprite is drawn at its position plus the given x and y, and is culled when it lies
		// entirely outside the screen.
		if (opx + getViewWidth() < 0 || opx > MapLoader.screenWidth || opy + getViewHeight() < 0 || opy > MapLoader.screenHeight)
			return;
				
		BattleImages.drawBitmap(g, getFrames()[frameCounter], opx, opy, p);
	}
}
