/*
 * Base for thrown sprites. The constructor takes the frame strip bulletFrames[row][col] and sizes
 * the view from its first frame, and launch records shooter and target. Subclasses keep the flight
 * angle and the per-tick step dx, dy, and call these base versions from their launch and
 * updateHitBoxes.
 */
package com.dranorex.battle.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.util.BattleImages;
import com.dranorex.view.FightMapView;

public class Projectile extends AnimatedSprite {

	private int fromRow = 0, fromCol = 0;
	private Fighter startBuilding = null;
	private Fighter targetBuilding = null;
	private double angle = 0;
	protected float dx = 0, dy = 0;
	protected FightMapView owner;

	public Projectile(FightMapView owner, int row, int col) {
		this.owner = owner;
		this.fromRow = row;
		this.fromCol = col;
		this.setFrames(BattleImages.bulletFrames[row][col]);
		this.setViewSize(this.getFrames()[0].getWidth(), this.getFrames()[0].getHeight());
	}

	public final void setAngle(double v) {
		angle = v;
	}

	/**
	 * The bounds and the collision box both become the middle half of the view. Example: at (100,
	 * 40) with a 32×16 view, x runs from 108 to 124 and y from 44 to 52.
	 */
	public void updateHitBoxes(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		RectF bounds = this.getBounds();
		RectF cBox = this.getCollisionBox();

		float left = getScaleX() + getViewWidth() / 4;
		float right = left + getViewWidth() / 2;
		float top = getScaleY() + getViewHeight() / 4;
		float bottom = top + getViewHeight() / 2;
		bounds.set(left, top, right, bottom);
		cBox.set(left, top, right, bottom);
	}

	public void launch(Fighter startBuilding, Fighter targetBuilding) {
		this.startBuilding = startBuilding;
		this.targetBuilding = targetBuilding;
	}

	public final double getAngle() {
		return angle;
	}

	public final Fighter getStartBuilding() {
		return startBuilding;
	}

	public final Fighter getTargetBuilding() {
		return targetBuilding;
	}
}
