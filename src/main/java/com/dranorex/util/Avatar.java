/*
 * Map sprite that also carries five lists of drop entries, a layer list, an effect list and an
 * optional health bar. draw shifts the given position by the sprite's own offsets, skips frames
 * that lie fully off screen and otherwise draws the current animation frame. getDropList merges
 * the five drop lists into one new list, while the individual getters return the live lists for
 * callers to fill.
 */
package com.dranorex.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.sprite.AnimatedSprite;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Avatar extends AnimatedSprite {
	/**
	 * Draw state, set through setViewWidth and starting at -1; a value of 10 makes draw raise the
	 * sprite.
	 */
	private int state2;
	ProgressBar2 healthBar;
	private CopyOnWriteArrayList layers;
	private CopyOnWriteArrayList effects;
	private CopyOnWriteArrayList generalDrops;
	private CopyOnWriteArrayList weaponDrops;
	private CopyOnWriteArrayList pendantDrops;
	private CopyOnWriteArrayList activeSkillDrops;
	private CopyOnWriteArrayList passiveSkillDrops;
	/**
	 * posX is set through setViewHeight and posY through setPosY; both start at -1.
	 */
	private int posX;
	private int posY;
	private int selectedIndex;

	public Avatar() {
		state2 = -1;
		healthBar = null;
		layers = new CopyOnWriteArrayList();
		effects = new CopyOnWriteArrayList();
		generalDrops = new CopyOnWriteArrayList();
		weaponDrops = new CopyOnWriteArrayList();
		pendantDrops = new CopyOnWriteArrayList();
		activeSkillDrops = new CopyOnWriteArrayList();
		passiveSkillDrops = new CopyOnWriteArrayList();
		posX = -1;
		posY = -1;
		selectedIndex = 0;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final CopyOnWriteArrayList getGeneralDrops() {
		return generalDrops;
	}

	public final CopyOnWriteArrayList getWeaponDrops() {
		return weaponDrops;
	}

	public final CopyOnWriteArrayList getPendantDrops() {
		return pendantDrops;
	}

	public final CopyOnWriteArrayList getActiveSkillDrops() {
		return activeSkillDrops;
	}

	public final CopyOnWriteArrayList getPassiveSkillDrops() {
		return passiveSkillDrops;
	}

	// all drop entries of the map (StatBlock, hp = drop type 0..4)
	public final CopyOnWriteArrayList getDropList() {
		// Builds a fresh list in the order general, weapon, pendant, active skill, passive skill;
		// adding to or removing from it leaves the source lists unchanged.
		CopyOnWriteArrayList drops = new CopyOnWriteArrayList(generalDrops);
		drops.addAll(weaponDrops);
		drops.addAll(pendantDrops);
		drops.addAll(activeSkillDrops);
		drops.addAll(passiveSkillDrops);
		return drops;
	}

	public final void draw(Canvas canvas, float x, float y, Paint p) {
		float px = x + getScaleX();
		float py = y + getScaleY();
		// Culls against MapLoader's screen size: a frame that ends left of or above 0, or starts
		// past the right or bottom edge, is not drawn; e.g. px -50 with width 40 ends at -10 and
		// is skipped.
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
			// E.g. with 48-pixel cells a state-10 sprite is drawn 16 pixels higher; frameCounter
			// chooses the frame.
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
