/*
 * A touchable image that draws in one of three DrawStyle press effects and tracks press and drag
 * state from touch events. setBitmap picks the style and prepares the pressed image; draw marks
 * the sprite as drawn and recomputes its on-screen bounds each frame; handleTouch hit-tests
 * against those bounds and ignores press state until the first draw. When colorEnabled is false
 * the sprite draws grayscale and never shows a press.
 */
package com.dranorex.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public final class Sprite {
	protected Bitmap bitmap;// 原始图片
	protected Bitmap scaledBitmap;// 放大之后的图片
	protected float drawX = 0f;
	protected float drawY = 0f;
	/**
	 * 1.2 makes the pressed SCALE_STYLE image 20% larger, e.g. 100x50 becomes 120x60.
	 */
	private float scaleFactor = 1.2f;
	private boolean drawn = false;
	protected RectF bounds = new RectF();
	private boolean colorEnabled = true;
	private boolean disabled = false;

	protected float x, y;// 原始图片的坐标
	protected boolean pressed = false;
	protected boolean pressLatched = pressed;
	private boolean touchDown = false;
	private boolean dragging = false;

	protected SelectionListener listener = null;
	protected int listenerId = -1;

	DrawStyle style = DrawStyle.SCALE_STYLE;
	protected Matrix scaleMatrix;

	// 饱和度
	public static final float[] highlightMatrix = { 2f, 0f, 0f, 0f, 2f, 0f, 2f,
			0f, 0f, 2f, 0f, 0f, 2f, 0f, 2f, 0f, 0f, 0f, 1f, 0f };
	/**
	 * Each array holds 20 floats, a 4x5 matrix in the row order ColorMatrixColorFilter expects;
	 * identityMatrix leaves every channel unchanged.
	 */
	public static final float[] identityMatrix = { 1f, 0f, 0f, 0f, 0f, 0f, 1f,
			0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f };
	/**
	 * All three color rows share one weighted sum of R, G and B, so the channels come out equal
	 * and the image turns gray; alpha is kept.
	 */
	public final float[] grayMatrix = { 0.308f, 0.609f, 0.082f, 0f, 0f, 0.308f,
			0.609f, 0.082f, 0f, 0f, 0.308f, 0.609f, 0.082f, 0f, 0f, 0f, 0f, 0f,
			1f, 0f };

	public final RectF getBounds() {
		return bounds;
	}

	public final float getX() {
		return x;
	}

	public final void setX(float px) {
		x = px;
	}

	public final float getY() {
		return y;
	}

	public final void setY(float py) {
		y = py;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public Sprite() {
		scaleMatrix = new Matrix();
		scaleMatrix.setScale(scaleFactor, scaleFactor);
	}

	public final boolean isPressed() {
		return pressed;
	}

	public final boolean isEnabled() {
		return !disabled;
	}

	/**
	 * CHANGE_STYLE keeps no pressed image, SCALE_STYLE builds an enlarged copy, and COLOR_STYLE
	 * reuses the same bitmap. bit must be non-null, since its size sets the bounds at the current
	 * x and y.
	 */
	public final void setBitmap(Bitmap bit, DrawStyle style) {
		this.style = style;
		switch (style) {
		case CHANGE_STYLE:
			this.bitmap = bit;
			scaledBitmap = null;
			break;
		case SCALE_STYLE: {
			this.bitmap = bit;
			scaleMatrix.setScale(scaleFactor, scaleFactor);
			scaledBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
					bit.getHeight(), scaleMatrix, true);
			break;
		}
		case COLOR_STYLE:
			this.bitmap = bit;
			scaledBitmap = bit;
			break;
		}
		bounds = new RectF(x, y, x + bit.getWidth(), y + bit.getHeight());
	}

	public final void draw(Canvas canvas, float x_o, float y_o,
			final Paint paint) {
		this.drawn = true;
		// Local fallback used whenever the caller passes a null paint.
		Paint p = new Paint();
		if (pressed) {
			switch (style) {
			case CHANGE_STYLE:
				drawX = x;
				drawY = y;
				break;
			case SCALE_STYLE:
				// Shifts left and up by the scaled width times (factor - 1) / 2: a 100-wide bitmap
				// scales to 120, giving 120 * 0.2 / 2 = 12, so drawX = x - 12.
				drawX = x
						- (int) (scaledBitmap.getWidth() * (scaleFactor - 1f) / 2f);
				drawY = y
						- (int) (scaledBitmap.getHeight() * (scaleFactor - 1f) / 2f);
				break;
			case COLOR_STYLE:
				if (paint == null) {
					p.setColorFilter(new ColorMatrixColorFilter(highlightMatrix));
				} else {
					// The filter goes onto the caller's paint, which is reset at the end of this
					// method.
					paint.setColorFilter(new ColorMatrixColorFilter(
							highlightMatrix));
				}
				drawX = x;
				drawY = y;
				break;
			}
		} else {
			drawX = x;
			drawY = y;
		}

		//确定绘制区域
		float left = drawX + x_o;
		float top = drawY + y_o;
		// Bounds use the unscaled bitmap size even when the enlarged image is drawn, so the hit
		// area stays the original size placed at drawX, drawY.
		float right = bitmap.getWidth() + left;
		float bottom = bitmap.getHeight() + top;
		bounds.set(left, top, right, bottom);

		if (colorEnabled) {
			if (pressed) {
				if (this.scaledBitmap != null) {
					canvas.drawBitmap(scaledBitmap, drawX + x_o, drawY + y_o,
							paint == null ? p : paint);
				} else if (this.bitmap != null) {
					canvas.drawBitmap(bitmap, drawX + x_o, drawY + y_o,
							paint == null ? p : paint);
				}
			} else {
				// 未按下時亮度還原
				if (this.bitmap != null) {
					canvas.drawBitmap(bitmap, drawX + x_o, drawY + y_o,
							paint == null ? p : paint);
				}
			}
		} else {
			if (paint == null) {
				p.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
			} else {
				paint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
			}

			if (this.bitmap != null) {
				canvas.drawBitmap(bitmap, x + x_o, y + y_o, paint == null ? p : paint);
			}
		}
		
		// Resetting the caller's paint clears the color filter set above so it does not carry into
		// later draws.
		if(paint != null){
			paint.reset();
			p.reset();
		}	
	}

	/**
	 * Touch coordinates are compared with the bounds from the last draw, which include the x_o,
	 * y_o offset, so they must be in the same canvas coordinates.
	 */
	public final void handleTouch(MotionEvent evt, float touchX, float touchY) {
		if (!disabled) {
			if (colorEnabled) {
				if (drawn) {
					// A down inside the bounds presses the sprite and plays its sound when a
					// listener and an id are set.
					if (evt.getAction() == MotionEvent.ACTION_DOWN) {
						if (bounds.contains(touchX, touchY)) {
							pressed = true;
							pressLatched = true;
							if (listener != null && listenerId != -1) {
								listener.playSound(listenerId);
							}
						}
					} else if (evt.getAction() == MotionEvent.ACTION_UP) {
						pressLatched = false;
						pressed = false;
					} else if (evt.getAction() == MotionEvent.ACTION_MOVE) {
						// A move keeps the press only while inside the bounds and only if the
						// press started on this sprite, so sliding out and back in presses it
						// again.
						if (bounds.contains(touchX, touchY) && pressLatched) {
							pressed = true;
						} else {
							pressed = false;
						}
					}
				} else {
					pressed = false;
				}
			}

			// Drag tracking runs even when colorEnabled is false.
			if (evt.getAction() == MotionEvent.ACTION_DOWN) {
				if (drawn && bounds.contains(touchX, touchY)) {
					touchDown = true;
					dragging = true;
				}

			} else if (evt.getAction() == MotionEvent.ACTION_UP) {
				touchDown = false;
				dragging = false;
			} else if (evt.getAction() == MotionEvent.ACTION_MOVE) {
				if (touchDown && drawn && bounds.contains(touchX, touchY)) {
					dragging = true;
				} else {
					dragging = false;
				}
			}
		}
	}
}
