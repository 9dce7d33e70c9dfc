/*
 * An abstract View that redraws itself continuously by invalidating at the end of each draw, and
 * keeps pinch-zoom state and foreground and background PeriodicThreads. Focus gain calls resume,
 * which re-enables drawing and begins every thread; focus loss calls pause, which pauses only the
 * foreground threads. release ends the redraw loop and terminates all threads, and later resume
 * calls do nothing. Touch input updates scale, pivot and clamped offsets that the subclass reads
 * through the getters while drawing.
 */
package com.dranorex.control;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可缩放、可拖动的视图，持续重绘并管理周期线程。
 */
public abstract class ScalableView extends View {
	protected final int STATE_ACTIVE = 0;
	protected final int STATE_INACTIVE = 1;
	/**
	 * Starts at -1 so the first focus gain passes the != STATE_ACTIVE check and resumes.
	 */
	protected int screenState = -1;
	protected int fadeAlpha = 255;
	private boolean drawEnabled = true;
	/**
	 * While true, each draw schedules the next one; release clears it to end the loop.
	 */
	private boolean continuousDraw = true;
	protected DefaultPaint paint;
	protected int renderState = 0;// RenderMode.
	private boolean hasFocus = true;
	private boolean released = false;
	private float touchX, touchY, localTouchX, localTouchY;
	private float contentWidth, contentHeight;
	private float scale = 0;
	private float offsetX, offsetY;
	private boolean lockPivot = false;
	private float fixedPivotX = 0, fixedPivotY = 0;
	private float pivotX = 0, pivotY = 0;
	private float pivotOffsetX, pivotOffsetY;
	/**
	 * Pinch results are clamped to this range; setContentSize resets both ends to 1.
	 */
	private float maxScale = 1, minScale = 1;
	private float pinchStartScale = 1, pinchStartDistance;
	private boolean pinchStart = true;
	private GestureDetector gestureDetector;// 手势监听器
	private MapScrollListener gestureListener;// 手势监听回调函数
	private PaintFlagsDrawFilter drawFilter = null;
	/**
	 * Entries are cast to PeriodicThread when iterated; the copy-on-write list allows adds during
	 * iteration.
	 */
	private CopyOnWriteArrayList foregroundThreads = new CopyOnWriteArrayList();
	private CopyOnWriteArrayList backgroundThreads = new CopyOnWriteArrayList();
	private boolean doubleTapEnabled = false, touchEnabled = false, zooming = false;

	// -----------------------------------------------------------------------
	// 构造函数。
	public ScalableView(TDActivity context) {
		super(context);
		gestureListener = new MapScrollListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		scale = TDActivity.getUniformScale();
		paint = new DefaultPaint();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		// Invalidates once to start the redraw loop.
		setDrawEnabled(true);
	}

	// -----------------------------------------------------------------------
	// resume()
	public final void resume() {
		if (!released) {
			setDrawEnabled(true);
			// Both flags are set so draw keeps invalidating; setDrawEnabled(true) has already
			// requested the first frame.
			continuousDraw = true;
			for (Object object : foregroundThreads) {
				((PeriodicThread) object).begin();
			}
			for (Object object : backgroundThreads) {
				((PeriodicThread) object).begin();
			}
			screenState = STATE_ACTIVE;
		}
	}

	// -----------------------------------------------------------------------
	// setOffsetX(),setOffsetY(),setContentSize()等函数。
	public final void setOffsetX(float x) {
		offsetX = x;
	}

	public final void setContentSize(float width, float height) {
		touchEnabled = false;
		doubleTapEnabled = false;
		contentWidth = width;
		contentHeight = height;
		maxScale = 1;
		minScale = 1;
	}

	// -----------------------------------------------------------------------
	// drawScene()
	protected abstract void drawScene(Canvas canvas);

	// -----------------------------------------------------------------------
	// setDrawFilter()
	public final void setDrawFilter(PaintFlagsDrawFilter filter) {
		drawFilter = filter;
	}

	// -----------------------------------------------------------------------
	// addForegroundThread()
	public final void addForegroundThread(PeriodicThread thread) {
		foregroundThreads.add(thread);
	}

	// -----------------------------------------------------------------------
	// setDrawEnabled(),setOffsetY()
	public final void setDrawEnabled(boolean value) {
		drawEnabled = value;
		// Disabling stops drawing and also the redraw loop, since draw invalidates only inside its
		// enabled branch; enabling must invalidate to start it again.
		if (drawEnabled) {
			invalidate();
		}
	}

	// -----------------------------------------------------------------------
	// pause()
	public final void pause() {
		// Only foreground threads pause; background threads keep ticking and the redraw loop
		// continues.
		for (Object object : foregroundThreads) {
			((PeriodicThread) object).pause();
		}
		screenState = STATE_INACTIVE;
	}

	// -----------------------------------------------------------------------
	// setOffsetY()
	public final void setOffsetY(float y) {
		offsetY = y;
	}

	// -----------------------------------------------------------------------
	// addBackgroundThread()
	public final void addBackgroundThread(PeriodicThread thread) {
		backgroundThreads.add(thread);
	}

	// -----------------------------------------------------------------------
	// release()
	public void release() {
		// The current frame still draws, but it no longer schedules another.
		continuousDraw = false;
		for (Object object : foregroundThreads) {
			((PeriodicThread) object).terminate();
		}
		for (Object object : backgroundThreads) {
			((PeriodicThread) object).terminate();
		}
		// Not reset anywhere in this class, so a released view cannot be resumed.
		released = true;
	}

	// -----------------------------------------------------------------------
	// getOffsetX() getOffsetY()
	public final float getOffsetX() {
		return offsetX;
	}

	public final float getOffsetY() {
		return offsetY;
	}

	// -----------------------------------------------------------------------
	// getScale()
	public final float getScale() {
		return scale;
	}

	// -----------------------------------------------------------------------
	// resetScale()
	public final void resetScale() {
		scale = 1;
	}

	// -----------------------------------------------------------------------
	// getContentWidth() getContentHeight()
	public final float getContentWidth() {
		return contentWidth;
	}

	public final float getContentHeight() {
		return contentHeight;
	}

	// -----------------------------------------------------------------------
	// getTouchX()
	public final float getTouchX() {
		return touchX;
	}

	// -----------------------------------------------------------------------
	// getTouchY()
	public final float getTouchY() {
		return touchY;
	}

	// --------------------------------------------------------------------------------------------------------------
	// getForegroundThreads()
	public final CopyOnWriteArrayList getForegroundThreads() {
		return foregroundThreads;
	}

	// -----------------------------------------------------------------------
	// getPivotOffsetX()
	public final float getPivotOffsetX() {
		return pivotOffsetX;
	}

	// -----------------------------------------------------------------------
	// getPivotOffsetY()
	public final float getPivotOffsetY() {
		return pivotOffsetY;
	}

	// -----------------------------------------------------------------------
	// draw()
	@Override
	public void draw(Canvas canvas) {
		// super.draw runs first, then the canvas is filled black, so drawScene paints over a black
		// frame.
		super.draw(canvas);
		if (drawEnabled) {
			paint.setAlpha(fadeAlpha);
			// Fade-in: each frame adds 15 until 255, so starting from 0 takes 17 frames.
			if (fadeAlpha < 255) {
				fadeAlpha += 15;
			} else {
				fadeAlpha = 255;
			}
			canvas.drawColor(Color.BLACK);
			// The filter adds anti-aliasing, bitmap filtering and dithering to every paint used in
			// drawScene, and is removed afterwards.
			canvas.setDrawFilter(drawFilter);
			canvas.save();
			canvas.scale(TDActivity.scaleMatrix.scaleX, TDActivity.scaleMatrix.scaleY);
			canvas.restore();
			canvas.save();
			canvas.scale(scale, scale, pivotX, pivotY);
			canvas.restore();
			drawScene(canvas);
			canvas.setDrawFilter(null);
			// Requesting another draw from inside draw keeps frames coming as fast as the view
			// system allows.
			if (continuousDraw) {
				invalidate();
			}
		}
	}

	// -----------------------------------------------------------------------
	// onTouchEvent()
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX(0);
		touchY = event.getY(0);
		// Content position of the first finger, using the pivot offset left by the previous event.
		localTouchX = event.getX(0) / scale - offsetX - pivotOffsetX;
		localTouchY = event.getY(0) / scale - offsetY - pivotOffsetY;
		// Zoom and clamping only run with touchEnabled set.
		if (touchEnabled) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				zooming = false;
				pinchStartScale = scale;
				pinchStart = true;
				// On release the offsets are clamped to the content: with scale 1, 1000-tall
				// content on a 600 screen keeps offsetY between -400 and 0.
				if (offsetX > -pivotX * (1 - scale) / scale) {
					offsetX = -pivotX * (1 - scale) / scale;
				} else if (offsetX < -(contentWidth * scale - GameUtils.screenWidth) / scale - pivotX * (1 - scale)
						/ scale) {
					offsetX = -(contentWidth * scale - GameUtils.screenWidth) / scale - pivotX * (1 - scale) / scale;
				}
				if (offsetY > -pivotY * (1 - scale) / scale) {
					offsetY = -pivotY * (1 - scale) / scale;
				} else if (offsetY < -(contentHeight * scale - GameUtils.screenHeight) / scale - pivotY * (1 - scale)
						/ scale) {
					offsetY = -(contentHeight * scale - GameUtils.screenHeight) / scale - pivotY * (1 - scale) / scale;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// A pinch begins on the first move with two fingers; the pivot is their midpoint
				// unless lockPivot fixes it.
				if (event.getPointerCount() == 2 && pinchStart) {
					// 缩放功能初始化。
					zooming = true;
					pinchStartDistance = (float) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2)
							+ Math.pow(event.getY(1) - event.getY(0), 2));
					pinchStart = false;
					if (!lockPivot) {
						pivotX = (event.getX(0) + event.getX(1)) / 2;
						pivotY = (event.getY(0) + event.getY(1)) / 2;
					} else {
						pivotX = fixedPivotX;
						pivotY = fixedPivotY;
					}
				}
				// 缩放操作。
				if (event.getPointerCount() == 2 && !pinchStart) {
					// Scale = current distance x base scale / starting distance; base 2, start
					// 100, now 50 gives 1.
					float fixedScale = (float) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2)
							+ Math.pow(event.getY(1) - event.getY(0), 2))
							* pinchStartScale / pinchStartDistance;
					if (Math.abs(fixedScale - pinchStartScale) > 0.02f) {
						// Past a 0.02 dead zone the result is moved 0.02 back toward the base (1
						// becomes 1.02), then clamped.
						fixedScale += fixedScale - pinchStartScale > 0 ? -0.02f : 0.02f;
						if (fixedScale > maxScale) {
							scale = maxScale;
						} else if (fixedScale < minScale) {
							scale = minScale;
						} else {
							scale = fixedScale;
						}
					}
					// 边界检测
					if (offsetX > -pivotX * (1 - scale) / scale) {
						offsetX = -pivotX * (1 - scale) / scale;
					} else if (offsetX < -(contentWidth * scale - GameUtils.screenWidth) / scale - pivotX * (1 - scale)
							/ scale) {
						offsetX = -(contentWidth * scale - GameUtils.screenWidth) / scale - pivotX * (1 - scale) / scale;
					}
					if (offsetY > -pivotY * (1 - scale) / scale) {
						offsetY = -pivotY * (1 - scale) / scale;
					} else if (offsetY < -(contentHeight * scale - GameUtils.screenHeight) / scale - pivotY * (1 - scale)
							/ scale) {
						offsetY = -(contentHeight * scale - GameUtils.screenHeight) / scale - pivotY * (1 - scale)
								/ scale;
					}
				}// 拖拽操作。
				// One finger left ends zooming; pinchStart stays false until ACTION_UP, so the old
				// starting distance is reused if a second finger returns.
				if (zooming && event.getPointerCount() == 1 && !pinchStart) {
					zooming = false;
				}
			}
		}
		// Recomputed after every event from the current pivot and scale.
		pivotOffsetX = pivotX * (1 - scale) / scale;
		pivotOffsetY = pivotY * (1 - scale) / scale;
		// With double-tap on and not two pointers, the detector is asked; if it handles the event,
		// the event goes to it again and that result is returned, otherwise true keeps the gesture
		// coming.
		if (doubleTapEnabled && event.getPointerCount() != 2 && gestureDetector.onTouchEvent(event)) {
			return gestureDetector.onTouchEvent(event);
		} else {
			return true;
		}
	}

	// -----------------------------------------------------------------------
	// onWindowFocusChanged()
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.hasFocus = hasFocus;
		// Focus gain resumes only when not already active and not released; focus loss always
		// pauses.
		if (hasFocus) {
			if (screenState != STATE_ACTIVE && !released) {
				resume();
			}
		} else {
			pause();
		}
		System.out.println("===> SCREEN_STATUS：" + screenState);
	}
}
