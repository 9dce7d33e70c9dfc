package com.dranorex.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.sprite.AnimatedSprite;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Avatar extends AnimatedSprite {
	private int state2;
	ProgressBar2 healthBar;
	private CopyOnWriteArrayList layers;
	private CopyOnWriteArrayList effects;
	private CopyOnWriteArrayList bodyParts;
	private CopyOnWriteArrayList hairParts;
	private CopyOnWriteArrayList clothParts;
	private CopyOnWriteArrayList accessories;
	private CopyOnWriteArrayList weapons;
	private int posX;
	private int posY;
	private int selectedIndex;

	public Avatar() {
		state2 = -1;
		healthBar = null;
		layers = new CopyOnWriteArrayList();
		effects = new CopyOnWriteArrayList();
		bodyParts = new CopyOnWriteArrayList();
		hairParts = new CopyOnWriteArrayList();
		clothParts = new CopyOnWriteArrayList();
		accessories = new CopyOnWriteArrayList();
		weapons = new CopyOnWriteArrayList();
		posX = -1;
		posY = -1;
		selectedIndex = 0;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final CopyOnWriteArrayList getBodyParts() {
		return bodyParts;
	}

	public final CopyOnWriteArrayList getHairParts() {
		return hairParts;
	}

	public final CopyOnWriteArrayList getClothParts() {
		return clothParts;
	}

	public final CopyOnWriteArrayList getAccessories() {
		return accessories;
	}

	public final CopyOnWriteArrayList getWeapons() {
		return weapons;
	}

	// all drop entries of the map (StatBlock, hp = drop type 0..4)
	public final CopyOnWriteArrayList getDropList() {
		CopyOnWriteArrayList drops = new CopyOnWriteArrayList(bodyParts);
		drops.addAll(hairParts);
		drops.addAll(clothParts);
		drops.addAll(accessories);
		drops.addAll(weapons);
		return drops;
	}

	public final void draw(Canvas canvas, float x, float y, Paint p) {
		float px = x + getScaleX();
		float py = y + getScaleY();
		if (px + getViewWidth() < 0)
			return;
		if (px > MapLoader.screenWidth)
			return;
		if (py + getViewHeight() < 0)
			return;
		if (py > MapLoader.screenHeight) {
			return;
		} else {
			// state 10 is drawn raised by a third of a cell
			py = state2 != 10 ? py : py - MapLoader.cellHeight / 3F;
			BattleImages.drawBitmap(canvas, getFrames()[frameCounter], px, py,
					p);
			return;
		}
	}

	public final void setViewWidth(int state) {
		state2 = state;
	}

	public final void setViewHeight(int index) {
		posX = index;
	}

	public final void setPosY(int y) {
		posY = y;
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public final CopyOnWriteArrayList getLayers() {
		return layers;
	}

	public final CopyOnWriteArrayList getEffects() {
		return effects;
	}

	public final ProgressBar2 getHealthBar() {
		return healthBar;
	}

	public final int getPosX() {
		return posX;
	}

	public final int getPosY() {
		return posY;
	}
}
