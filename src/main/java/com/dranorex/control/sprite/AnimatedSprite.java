/*
 * Holds a sprite's frame bitmaps, animation sequences and geometry, plus static helpers for angle,
 * distance and rectangle-overlap tests. setFrames stores the bitmaps and counts the non-null ones.
 * setCurrentIndex picks a sequence from frameSequences, or a count from frameCounts, and sets
 * frameCount; nextFrame then cycles frameCounter within that count. The view size follows the
 * frame sizes until setViewSize fixes it and sets initialized, after which frame or sequence
 * changes no longer resize the view. Draw positions centre each frame horizontally and align it to
 * the view's bottom edge.
 */
package com.dranorex.control.sprite;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.dranorex.control.FloatPoint;

import java.util.ArrayList;

public abstract class AnimatedSprite
{
	/**
	 * Each entry lists indices into frames that make up one animation; currentIndex selects which
	 * entry setCurrentIndex counts.
	 */
	protected ArrayList<int[]> frameSequences;
	protected int currentIndex;
	/**
	 * Position within the current animation, kept in [0, frameCount) by nextFrame.
	 */
	protected int frameCounter;
	protected int heading;
	protected RectF bounds;
	protected RectF collisionBox;
	protected int state;
	protected float moveSpeed;
	protected float scaleX;
	protected float scaleY;
	protected int pivotX;
	protected int pivotY;
	private Bitmap frames[];
	private int frameCount;
	/**
	 * Set only by setViewSize; while false, setFrames and setCurrentIndex may still overwrite the
	 * view size.
	 */
	private boolean initialized;
	private int viewWidth;
	private int viewHeight;
	/**
	 * One point per frame, null where the frame is null; a 100x80 view with a 40x30 frame gives
	 * (30, 50).
	 */
	private Point drawPositions[];
	/**
	 * When non-null, setCurrentIndex reads frameCount from this array at the sequence index
	 * instead of counting the frames in the sequence.
	 */
	protected int frameCounts[];
	
	public AnimatedSprite()
	{
		frameSequences = new ArrayList();
		currentIndex = 0;
		frameCounter = 0;
		heading = 0;
		bounds = new RectF();
		collisionBox = new RectF();
		state = 0;
		frames = null;
		frameCount = 0;
		initialized = false;
		drawPositions = null;
		frameCounts = null;
	}
	
	// Angle in degrees, in [0, 360), of the vector from (ax, ay) to (bx, by)
	public static double getAngle(float ax, float ay, float bx, float by)
	{
		float y = by - ay;
		float x = bx - ax;
		// acos yields 0 to 180 degrees, which is negated when by < ay and then shifted by 360 into
		// range, so (0,0) to (0,-1) gives -90 and then 270. Coincident points divide zero by zero
		// and give NaN.
		float a = (float) Math.acos(x / (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
		if(by < ay) a = -a;
		return (Math.toDegrees(a) + 360) % 360;
	}
	
	public static double getDistance(FloatPoint pa, FloatPoint pb)
	{
		float ax = pa.x;
		float ay = pa.y;
		float bx = pb.x;
		float by = pb.y;
		float x = ax - bx;
		float y = ay - by;
		return Math.sqrt(x * x + y * y);
	}
	
	// The rectangles overlap when the extent they span on each axis is no larger than the sum of their sizes
	public static boolean intersects(RectF a, RectF b)
	{
		boolean xIsValid = false;
		boolean yIsValid = false;
		// A rectangle with zero or negative width never intersects; height is not checked at this
		// step.
		if(a.width() <= 0 || b.width() <= 0) return false;
		// x is the horizontal span covered by both rectangles: a from 0 to 10 and b from 5 to 20
		// span 20, within the summed widths of 25.
		float x = 0;
		if(a.left < b.left)
			if(a.right > b.right)
				x = a.right - a.left;
			else
				x = b.right - a.left;
		else if(a.right > b.right)
			x = a.right - b.left;
		else
			x = b.right - b.left;
		float y = 0;
		if(a.top < b.top)
			if(a.bottom > b.bottom)
				y = b.bottom - b.top;
			else
				y = b.bottom - a.top;
		else if(a.bottom > b.bottom)
			y = a.bottom - b.top;
		else
			y = a.bottom - a.top;
		xIsValid = (x <= (a.width() + b.width()) * 1.0F);
		yIsValid = (y <= (a.height() + b.height()) * 1.0F);
		return xIsValid && yIsValid;
	}
	
	/**
	 * Euclidean distance between the rectangle centres; a 10x10 box at the origin and one at (30,
	 * 40) give 50.
	 */
	public static double getCenterDistance(RectF a, RectF b)
	{
		float ax = a.left + a.width() / 2;
		float ay = a.top + a.height() / 2;
		float bx = b.left + b.width() / 2;
		float by = b.top + b.height() / 2;
		float x = ax - bx;
		float y = ay - by;
		return Math.sqrt(x * x + y * y);
	}
	
	// Has no effect once setViewSize has fixed the size
	private void setViewWidth(int w)
	{
		if(!this.initialized) this.viewWidth = w;
	}
	
	private void setViewHeight(int h)
	{
		if(!this.initialized) this.viewHeight = h;
	}
	
	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}
	
	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}
	
	public final void setPivotX(int pivotX)
	{
		this.pivotX = pivotX;
	}
	
	public final void setPivotY(int pivotY)
	{
		this.pivotY = pivotY;
	}
	
	/**
	 * Empty hook that subclasses of this abstract class may override.
	 */
	public void onStart()
	{
	}
	
	public final void setMoveSpeed(float moveSpeed)
	{
		this.moveSpeed = moveSpeed;
	}
	
	/**
	 * Steps frameCounter and wraps it, so with frameCount 3 it runs 0, 1, 2, 0; with zero or one
	 * frame it stays put.
	 */
	public void nextFrame()
	{
		if(this.frameCount > 1) this.frameCounter = (this.frameCounter + 1) % this.frameCount;
	}
	
	public void setHeading(int heading)
	{
		this.heading = heading;
	}
	
	public void onEnd()
	{
	}
	
	/**
	 * Fixes the view size and blocks later automatic resizing, then recomputes draw positions from
	 * the new size; with no frames, or a null first frame, it returns and leaves the positions as
	 * they were.
	 */
	public final void setViewSize(int w, int h)
	{
		this.initialized = true;
		this.viewWidth = w;
		this.viewHeight = h;
		if(this.frames == null || this.frames[0] == null) return;
		this.drawPositions = new Point[this.frames.length];
		for(int i = 0; i < this.frames.length; i++)
		{
			if(this.frames[i] == null) continue;
			this.drawPositions[i] = new Point();
			this.drawPositions[i].x = this.viewWidth / 2 - this.frames[i].getWidth() / 2;
			this.drawPositions[i].y = this.viewHeight - this.frames[i].getHeight();
		}
	}
	
	/**
	 * Wraps the bitmap in a one-element array. Draw positions use the view size held before this
	 * call, and only afterwards does the view take the bitmap's size if setViewSize has not run.
	 * frameCount is added to, not replaced.
	 */
	public final void setFrames(Bitmap b)
	{
		this.frames = new Bitmap[] { b };
		this.drawPositions = new Point[this.frames.length];
		for(int i = 0; i < this.frames.length; i++)
		{
			if(this.frames[i] == null) continue;
			this.drawPositions[i] = new Point();
			this.drawPositions[i].x = this.viewWidth / 2 - this.frames[i].getWidth() / 2;
			this.drawPositions[i].y = this.viewHeight - this.frames[i].getHeight();
		}
		if(this.frames == null || this.frames[0] == null) return;
		setViewWidth(this.frames[0].getWidth());
		setViewHeight(this.frames[0].getHeight());
		Bitmap[] bitmaps = this.frames;
		int j = bitmaps.length;
		for(int i = 0; i < j; i++)
		{
			Bitmap bf = bitmaps[i];
			if(bf != null) this.frameCount += 1;
		}
	}
	
	/**
	 * Keeps the caller's array itself. As in the single-bitmap form, positions use the earlier
	 * view size, the first frame may then resize the view, and each non-null frame is added to
	 * frameCount without a reset.
	 */
	public final void setFrames(Bitmap[] b)
	{
		this.frames = b;
		this.drawPositions = new Point[this.frames.length];
		for(int i = 0; i < this.frames.length; i++)
		{
			if(this.frames[i] == null) continue;
			this.drawPositions[i] = new Point();
			this.drawPositions[i].x = this.viewWidth / 2 - this.frames[i].getWidth() / 2;
			this.drawPositions[i].y = this.viewHeight - this.frames[i].getHeight();
		}
		if(b == null || b[0] == null) return;
		setViewWidth(b[0].getWidth());
		setViewHeight(b[0].getHeight());
		for(Bitmap b2 : b)
		{
			if(b2 != null) this.frameCount += 1;
		}
	}
	
	/**
	 * Appends each row of s as a new sequence, so earlier sequences keep their indices.
	 */
	public final void addFrameSequences(int[][] s)
	{
		for(int[] s2 : s)
		{
			this.frameSequences.add(s2);
		}
	}
	
	/**
	 * With frameCounts set, only the count, counter and index change. Otherwise frameCount becomes
	 * the number of non-null frames the sequence names: {2, 3, 5} with frames[5] null gives 2. The
	 * view size follows the sequence's first frame, or frames[0] when that one is null.
	 */
	public final void setCurrentIndex(int index)
	{
		if(this.frameCounts != null)
		{
			this.frameCount = this.frameCounts[index];
			this.frameCounter = 0;
			this.currentIndex = index;
		}
		else
		{
			this.frameCounter = 0;
			this.frameCount = 0;
			this.currentIndex = index;
			int i = ((int[]) this.frameSequences.get(this.currentIndex))[0];
			if(this.frames != null && this.frames[i] != null)
			{
				setViewWidth(this.frames[i].getWidth());
				setViewHeight(this.frames[i].getHeight());
			}
			else if(this.frames != null && this.frames[0] != null)
			{
				setViewWidth(this.frames[0].getWidth());
				setViewHeight(this.frames[0].getHeight());
			}
			for(int j : (int[]) this.frameSequences.get(this.currentIndex))
			{
				if(this.frames[j] != null) this.frameCount = (this.frameCount + 1);
			}
		}
	}
	
	public final void resetFrameCount()
	{
		this.frameCount = 0;
	}
	
	public final void resetFrameCounter()
	{
		this.frameCounter = 0;
	}
	
	/**
	 * setCurrentIndex(0) already zeroes frameCounter; an entry at index 0 must exist in
	 * frameCounts or frameSequences.
	 */
	public final void resetAnimation()
	{
		setCurrentIndex(0);
		this.frameCounter = 0;
	}
	
	public float getScaleX()
	{
		return this.scaleX;
	}
	
	public float getScaleY()
	{
		return this.scaleY;
	}
	
	public final int getPivotX()
	{
		return this.pivotX;
	}
	
	public final int getPivotY()
	{
		return this.pivotY;
	}
	
	public final int getHeading()
	{
		return this.heading;
	}
	
	public final float getMoveSpeed()
	{
		return this.moveSpeed;
	}
	
	public final RectF getBounds()
	{
		return this.bounds;
	}
	
	public final int getCurrentIndex()
	{
		return this.currentIndex;
	}
	
	public final int getFrameCounter()
	{
		return this.frameCounter;
	}
	
	public final int getViewWidth()
	{
		return this.viewWidth;
	}
	
	public final int getViewHeight()
	{
		return this.viewHeight;
	}
	
	public final Bitmap[] getFrames()
	{
		return this.frames;
	}
	
	public final int getFrameCount()
	{
		return this.frameCount;
	}
	
	public final RectF getCollisionBox()
	{
		return this.collisionBox;
	}
	
	public final Point[] getDrawPositions()
	{
		return this.drawPositions;
	}
}
