/*
 * Straight-flying arrow fired by a soldier. launch places it at the shooter's facing edge and
 * turns the line between the two units' centers into an angle in [0, 360). It also sets a per-tick
 * step (dx, dy) of length moveSpeed. Each ProjectileTicker call to onStart drops the arrow once it
 * leaves the map content area. Otherwise it hits the first overlapping unit of the opposing side
 * that is grounded, alive and not in NOTPLAY, or else it advances one step.
 */
package com.dranorex.battle.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Arrow extends Projectile {

	public Arrow(FightMapView owner, int skillType) {
		super(owner, 0, skillType);
		this.setMoveSpeed(MapLoader.toScreenSize(12f));
	}

	/**
	 * The bitmap is rotated to the flight angle about the sprite center between save and restore.
	 * The base call then rebuilds the bounds that onStart tests for overlap.
	 */
	@Override
	public final void updateHitBoxes(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		canvas.save();
		canvas.rotate((float) getAngle(), this.getScaleX() + this.getViewWidth() / 2 + offsetX,
				this.getScaleY() + this.getViewHeight() / 2 + offsetY);
		BattleImages.drawBitmap(canvas, getFrames()[getFrameCounter()], this.getScaleX() + offsetX
				+ getDrawPositions()[getFrameCounter()].x, this.getScaleY() + offsetY
				+ getDrawPositions()[getFrameCounter()].y, paint);
		canvas.restore();
		super.updateHitBoxes(canvas, offsetX, offsetY, paint);
	}

	@Override
	public final void launch(Fighter startBuilding, Fighter targetBuilding) {
		super.launch(startBuilding, targetBuilding);
		// With heading 0 the arrow's center sits on the shooter's left edge, otherwise on its
		// right edge. Vertically it is centered on the shooter.
		if (startBuilding.getHeading() == 0) {
			this.setScaleX(startBuilding.getScaleX() - this.getViewWidth() / 2);
		} else {
			this.setScaleX(startBuilding.getScaleX() + startBuilding.getViewWidth()
					- this.getViewWidth() / 2);
		}
		this.setScaleY(startBuilding.getScaleY()
				+ (startBuilding.getViewHeight() - this.getViewHeight()) / 2);

		RectF startRect = startBuilding.getBounds();
		RectF targetRect = targetBuilding.getBounds();
		float a = startRect.centerX();
		float b = targetRect.centerX();
		float a2 = startRect.centerY();
		float b2 = targetRect.centerY();
		// c is the horizontal offset, and acos(c / distance) gives an unsigned angle in [0, π]
		// that is negated when the target is higher on screen. Example: start center (0, 0) and
		// target (10, -10) give acos(10 / 14.14) = 45°, negated to -45°, normalized to 315°.
		float c = b - a;
		double cSquared = Math.pow(c, 2);
		// angle to the target in radians
		c = (float) Math.acos(c / (float) Math.sqrt(Math.pow(a2 - b2, 2) + cSquared));

		if (b2 < a2) {
			c = -c;
		}

		// angle in degrees, normalized to [0, 360)
		setAngle((Math.toDegrees(c) + 360) % 360);

		// Axis angles match exactly, and other angles are split by quadrant with screen y growing
		// downward. At 315° the first oblique branch gives dx = cos 45°·speed and dy = -sin
		// 45°·speed, so the arrow moves up and right. If both centers coincide the angle is NaN,
		// no branch matches, and dx, dy keep their earlier values.
		if (getAngle() == 270) {
			dx = 0;
			dy = -getMoveSpeed();
		} else if (getAngle() == 180) {
			dx = -getMoveSpeed();
			dy = 0;
		} else if (getAngle() == 0) {
			dx = getMoveSpeed();
			dy = 0;
		} else if (getAngle() == 90) {
			dx = 0;
			dy = getMoveSpeed();
		} else if (getAngle() > 270 && getAngle() < 360) {
			dx = (float) Math.cos(Math.toRadians(360 - getAngle())) * getMoveSpeed();
			dy = -(float) Math.sin(Math.toRadians(360 - getAngle())) * getMoveSpeed();
		} else if (getAngle() > 0 && getAngle() < 90) {
			dx = (float) Math.cos(Math.toRadians(getAngle())) * getMoveSpeed();
			dy = (float) Math.sin(Math.toRadians(getAngle())) * getMoveSpeed();
		} else if (getAngle() > 180 && getAngle() < 270) {
			dx = -(float) Math.cos(Math.toRadians(getAngle() - 180)) * getMoveSpeed();
			dy = -(float) Math.sin(Math.toRadians(getAngle() - 180)) * getMoveSpeed();
		} else if (getAngle() > 90 && getAngle() < 180) {
			dx = -(float) Math.cos(Math.toRadians(180 - getAngle())) * getMoveSpeed();
			dy = (float) Math.sin(Math.toRadians(180 - getAngle())) * getMoveSpeed();
		}

		// Heading follows the x direction, 0 for left and 1 for right. A purely vertical shot
		// keeps the current heading.
		if (dx < 0)
			heading = 0;
		else if (dx > 0)
			heading = 1;
	}

	@Override
	public final void onStart() {
		// An arrow wholly outside the content area is removed from the missile list, so later
		// ticks skip it; the step at the end still runs once.
		super.onStart();
		// load boundary check
		if (this.getScaleX() + this.getViewWidth() < 0
				|| this.getScaleX() > owner.getContentWidth() || this.getScaleY()
						+ this.getViewHeight() < 0 || this.getScaleY() > owner.getContentHeight()) {
			owner.getMissiles().remove(this);
		} else {
			// A Fighter2 shooter hits units from getAllEnemies, and any other BaseActor shooter
			// hits units from getAllActors. Only the first overlapping unit takes the hit, with
			// damage argument 0, and the return skips the move.
			if (this.getStartBuilding() instanceof Fighter2) {
				for (BaseActor enemyActor : (CopyOnWriteArrayList<BaseActor>) owner.getAllEnemies()) {
					if (!enemyActor.isFlying() && enemyActor.getState() != UnitState.DEAD
							&& enemyActor.getState() != UnitState.NOTPLAY) {
						if (this.intersects(this.getBounds(), enemyActor.getBounds())) {
							enemyActor.receiveAttack(this.getStartBuilding(), 0);
							owner.getMissiles().remove(this);
							return;
						}
					}
				}
			} else if (this.getStartBuilding() instanceof BaseActor) {
				for (Fighter2 ally : (CopyOnWriteArrayList<Fighter2>) owner.getAllActors()) {
					if (!ally.isFlying() && ally.getState() != UnitState.DEAD
							&& ally.getState() != UnitState.NOTPLAY) {
						if (this.intersects(this.getBounds(), ally.getBounds())) {
							ally.receiveAttack(this.getStartBuilding(), 0);
							owner.getMissiles().remove(this);
							return;
						}
					}
				}
			}
		}
		this.setScaleX(this.getScaleX() + dx);
		this.setScaleY(this.getScaleY() + dy);
	}
}
