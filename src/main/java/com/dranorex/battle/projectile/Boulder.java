/*
 * Lobbed boulder. launch fits a parabola y = a·x² + b·x + c through three points: the thrower's
 * top center, an apex midway between the units 100 screen units higher, and the target's center.
 * Each onStart call moves it stepX along x, puts y back on the curve and spins it 5°. When it
 * passes the target's x in its heading direction, grounded living units of the opposing side
 * within 100 screen units are hit. A Blast is then added where it landed and the boulder removes
 * itself.
 */
package com.dranorex.battle.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.EnemyActor;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.control.FloatPoint;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Boulder extends Projectile {

	private FloatPoint targetPoint = null;
	private float curveA, curveB, curveC, stepX;

	public Boulder(FightMapView owner, int skillType) {
		super(owner, 2, skillType);
		this.setMoveSpeed(MapLoader.toScreenSize(28f));
	}

	@Override
	public final void updateHitBoxes(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		canvas.save();

		// Heading 0 mirrors the bitmap before the spin rotation is applied.
		if (getHeading() == 0) {
			canvas.scale(-1, 1, this.getScaleX() + this.getViewWidth() / 2 + offsetX, this.getScaleY()
					+ this.getViewHeight() / 2 + offsetY);
		}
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

		this.setScaleX(startBuilding.getBounds().centerX());
		this.setScaleY(startBuilding.getScaleY());

		float x2 = (startBuilding.getBounds().centerX() + targetBuilding.getBounds().centerX()) / 2;
		float y2 = this.getScaleY() - MapLoader.toScreenSize(100f);
		float x3 = targetBuilding.getBounds().centerX();
		float y3 = targetBuilding.getBounds().centerY();

		targetPoint = new FloatPoint(targetBuilding.getBounds().centerX(), targetBuilding.getBounds()
				.centerY());
		// fit y = a*x^2 + b*x + c through the start point, the apex and the target
		curveA = ((y2 - scaleY) * (x3 - x2) - (y3 - y2) * (x2 - scaleX))
				/ ((x2 * x2 - scaleX * scaleX) * (x3 - x2) - (x3 * x3 - x2 * x2) * (x2 - scaleX));
		// If both centers share an x, then x2 equals scaleX and the fit divides by zero.
		curveB = (y2 - scaleY - curveA * (x2 * x2 - scaleX * scaleX)) / (x2 - scaleX);
		curveC = scaleY - curveA * scaleX * scaleX - curveB * scaleX;

		// moveSpeed acts as a tick count, not a distance, so the target x is reached after about
		// moveSpeed calls whatever the range. Example at scale 1: a target 280 to the right gives
		// stepX = 280 / 28 = 10.
		stepX = (x3 - scaleX) / this.getMoveSpeed();

		// onStart's landing test reads this heading: 0 means flying left, so the boulder lands
		// once x drops to the target's x.
		this.setHeading(startBuilding.getHeading());
	}

	@Override
	public final void onStart() {
		super.onStart();

		scaleX += stepX;
		// y is truncated to a whole pixel.
		scaleY = (int) (curveA * scaleX * scaleX + curveB * scaleX + curveC);
		boolean explode = false;
		if (this.getHeading() == 0) {
			if (this.getScaleX() <= targetPoint.x) {
				explode = true;
			}
		} else {
			if (this.getScaleX() >= targetPoint.x) {
				explode = true;
			}
		}
		// NOTE: limit the rotation range within [0,360]
		setAngle((getAngle() + 5) % 360);

		if (explode) {
			if (this.getStartBuilding() instanceof Fighter2) {
				for (BaseActor enemyActor : (CopyOnWriteArrayList<BaseActor>) owner.getAllEnemies()) {
					if (!enemyActor.isFlying() && enemyActor.getState() != UnitState.DEAD) {
						if (getCenterDistance(this.getBounds(), enemyActor.getBounds()) <= MapLoader
								.toScreenSize(100f)) {
							// After the hit, a unit that is still alive and is not an EnemyActor
							// has a 1 in 2 chance of being launched, with heading 1 minus its own.
							enemyActor.receiveAttack(this.getStartBuilding(), 0);

							// get knocked up
							if (!(enemyActor instanceof EnemyActor)) {
								if (enemyActor.getState() != UnitState.DEAD) {
									if (new Random().nextInt(2) == 0) {
										enemyActor.launch(true, 120, 200, 1 - enemyActor.getHeading());
									}
								}
							}
						}
					}
				}
			} else if (this.getStartBuilding() instanceof BaseActor) {
				// Units on this side get no knock-up. Unlike Arrow, NOTPLAY units are not skipped
				// on either side.
				for (Fighter2 ally : (CopyOnWriteArrayList<Fighter2>) owner.getAllActors()) {
					if (!ally.isFlying() && ally.getState() != UnitState.DEAD) {
						if (getCenterDistance(this.getBounds(), ally.getBounds()) <= MapLoader
								.toScreenSize(100f)) {
							ally.receiveAttack(this.getStartBuilding(), 0);
						}
					}
				}
			}
			// The blast type is the thrower's soldier level, placed at the boulder's bottom
			// center.
			owner.getExplosions().add(
					new Blast(owner, getStartBuilding().getStats().getSoldierLevel(), this.getScaleX()
							+ this.getViewWidth() / 2, this.getScaleY() + this.getViewHeight()));
			owner.getMissiles().remove(this);
		}
	}
}
