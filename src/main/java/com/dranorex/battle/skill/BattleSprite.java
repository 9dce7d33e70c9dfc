/*
 * Base class for spell-effect sprites on the fight map. The constructor stores the scene, the hero
 * card, that card's general data and the caster. Subclasses read these, along with the alpha,
 * layer, finished flag and frame index, as they animate, draw and apply effects.
 */
package com.dranorex.battle.skill;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.db.GeneralData;
import com.dranorex.db.UserCardData;
import com.dranorex.view.FightMapView;

/**
 * 法術特效
 */
public class BattleSprite extends AnimatedSprite {

	protected FightMapView scene = null;

	/** 角度 */
	private double angle = 0;

	protected float posX = 0, posY = 0;

	/** 透明度 */
	protected int alpha = 255;

	/** 英雄卡連結 */
	private UserCardData userCard = null;

	/** 英雄卷連結 */
	private GeneralData generalData = null;

	/** 施放者 */
	private Fighter battleUnit = null;

	/** 結束 */
	protected boolean finished = false;

	/** 法術計數器 */
	private int counter = 0;

	/** 幀切換計數 */
	protected int frameIndex = 0;

	/** 繪製層級 */
	protected Layer layer = Layer.FRONT;

	public BattleSprite(FightMapView scene, UserCardData userCard,
			Fighter battleUnit) {
		this.scene = scene;

		// 英雄卡
		this.userCard = userCard;
		// userCard must not be null, since its general data is read here; battleUnit may be null.
		generalData = userCard.getGeneralData();

		// 施放者
		this.battleUnit = battleUnit;
	}

	public final void setAngle(double angle) {
		this.angle = angle;
	}

	/**
	 * Draws nothing, so a subclass that is meant to be visible must override it.
	 */
	public void draw(Canvas canvas, float stageX, float stageY, Paint paint) {

	}

	public final void setLayer(Layer layer) {
		this.layer = layer;
	}

	public final double getAngle() {
		return angle;
	}

	public final GeneralData getGeneralData() {
		return generalData;
	}

	public final UserCardData getUserCard() {
		return userCard;
	}

	public final int getCounter() {
		return counter;
	}

	public final Layer getLayer() {
		return layer;
	}
}
