/*
 * Holds the position, size and value of a bar tied to an Avatar; the first value passed to
 * setProgress also becomes the maximum.
 */
package com.dranorex.util;

public final class ProgressBar2 {
	final Avatar owner;
	private int posX;
	private int posY;
	private int width;
	private int height;
	private int progress;
	private int maxProgress;

	public ProgressBar2(Avatar owner2) {
		owner = owner2;
		posX = 0;
		posY = 0;
		width = 0;
		height = 0;
		progress = 0;
		// -1 marks an unset maximum.
		maxProgress = -1;
	}

	public final int getPosY() {
		return posY;
	}

	public final void setPosY(int posY2) {
		posY = posY2;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width2) {
		width = width2;
	}

	public final int getPosX() {
		return posX;
	}

	public final void setPosX(int posX2) {
		posX = posX2;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height2) {
		height = height2;
	}

	public final int getProgress() {
		return progress;
	}

	/**
	 * The first call fixes the maximum, e.g. setProgress(80) then setProgress(30) leaves max 80
	 * and progress 30, and a later larger value does not raise it.
	 */
	public final void setProgress(int progress2) {
		progress = progress2;
		if (maxProgress == -1)
			maxProgress = progress2;
	}

	public final int getMaxProgress() {
		return maxProgress;
	}
}
