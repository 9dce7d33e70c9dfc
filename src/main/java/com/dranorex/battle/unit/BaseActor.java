/*
 * Adds shared drawing state on top of Fighter: a variant, an offset, a second paint and a 0 to 255
 * alpha. canMove and canBeTargeted both return false, so a plain actor neither moves nor keeps a
 * target until a subclass overrides them.
 */
package com.dranorex.battle.unit;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.DefaultPaint;
import com.dranorex.control.FloatPoint;
import com.dranorex.view.FightMapView;

public class BaseActor extends Fighter {

	/** Variation number */
	protected int variant = 0;

	/** Actor offset */
	protected FloatPoint offset = null;

	/** Canvas graphics component */
	protected DefaultPaint paint2 = new DefaultPaint();

	/** Alpha (0 - 255) */
	protected int alpha = 255;

	/**
	 * Constructor
	 * 
	 * @param battleView
	 */
	public BaseActor(final FightMapView battleView) {
		super(battleView);
	}

	@Override
	public void updateHitBoxes(final Canvas canvas, final float offsetX, final float offsetY, final Paint hitboxPaint) {
		super.updateHitBoxes(canvas, offsetX, offsetY, hitboxPaint);
	}

	@Override
	public void onStart() {
		switch (getState()) {
		case ATTACK:
			break;
		case DEAD:
			break;
		case FORWARD:
			break;
		case MOVING:
			break;
		case READY:
			break;
		case WAITING:
			break;
		default:
			break;
		}
	}

	@Override
	public void onEnd() {
	}

	/**
	 * Set variant ID
	 * 
	 * @param variant
	 */
	public void setVariant(final int variant) {
		// Frames must already be set, because the view size is read from frame 0. The animation
		// then restarts at sequence 0.
		this.variant = variant;
		setViewSize(getFrames()[0].getWidth(), getFrames()[0].getHeight());
		setCurrentIndex(0);
	}

	@Override
	protected boolean canAttackNow() {
		return super.canAttackNow();
	}

	@Override
	protected boolean canMove() {
		return false;
	}

	@Override
	public boolean canBeTargeted() {
		return false;
	}
}
