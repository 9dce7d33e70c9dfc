/*
 * Matrix that records the last setScale(sx, sy) factors, both starting at 1; other transforms
 * leave them unchanged.
 */
package com.dranorex.control;

import android.graphics.Matrix;

public final class ScaleMatrix extends Matrix {

	protected float scaleX = 1.0F;
	protected float scaleY = 1.0F;

	@Override
	public final void setScale(float sx, float sy) {
		super.setScale(sx, sy);
		this.scaleX = sx;
		this.scaleY = sy;
	}

}
