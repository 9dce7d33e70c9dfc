/*
 * Squad soldier driven as a state machine by onStart. canMove picks the nearest enemy within scan
 * range of the squad center and sets MOVING, and canAttackNow picks the nearest within attack
 * range of the squad origin and sets READY. READY counts up to ATTACK, and the last attack frame
 * calls setViewWidth with the profession ID; its override strikes or launches a projectile and
 * returns to READY. Without a target the soldier walks back to its formation position. Dead
 * soldiers fade and leave their FightTeam, and the last one triggers DefeatTask.
 */
package com.dranorex.battle.unit;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.action.Effect;
import com.dranorex.battle.projectile.Arrow;
import com.dranorex.battle.projectile.Boulder;
import com.dranorex.battle.projectile.SuicideUnit;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.FloatPoint;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Soldier extends Fighter2 {

	protected int row = 0, col = 0;
	private DefaultPaint tintPaint = new DefaultPaint();

	/**
	 * Fades by 10 per onStart call while DEAD; at 0 the soldier leaves its squad.
	 */
	private int deathAlpha = 255;
	/**
	 * onStart, canMove, canAttackNow and canBeTargeted read the squad without a null check, so
	 * setManager must run before the soldier is ticked.
	 */
	protected FightTeam manager = null;

	public Soldier(FightMapView owner, int heroType, int skillType) {
		super(owner);

		row = heroType;
		col = skillType;
		setFrames(BattleImages.soldierFrames[heroType][skillType]);
		this.addFrameSequences(BattleImages.soldierFrameIndices[heroType][skillType]);
		col = heroType;
		this.setViewSize(this.getFrames()[0].getWidth(), this.getFrames()[0].getHeight());
		this.setCurrentIndex(0);
		this.setState(UnitState.WAITING);
		this.setHeading(1);
	}

	/**
	 * Only the squad's first actor moves the origin, to its own center plus (squad center minus
	 * its formation position). Example: center (110, 50), position (100, 50) and squad center (80,
	 * 40) give origin (90, 40).
	 */
	private void alignToLeader() {
		// group leader
		if (manager.getActors().indexOf(this) == 0) {
			manager.getOrigin().x = getCenter().x
					+ (manager.getCenter().x - this.getPosition().x);
			manager.getOrigin().y = getCenter().y
					+ (manager.getCenter().y - this.getPosition().y);
		}
	}

	public final FightTeam getManager() {
		return manager;
	}

	@Override
	public final void nextFrame() {
		super.nextFrame();
		if (this.getFrameCounter() == this.getFrameCount() - 1 && getState() == UnitState.ATTACK) {
			this.setViewWidth(getStats().getProfessionalID());
		}
	}

	@Override
	public final void updateHitBoxes(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		int index = frameSequences.get(currentIndex)[frameCounter];

		// draw the shadow
		canvas.save();
		float iconEquivalentY = this.getScaleY();
		if (isFlying()) {
			iconEquivalentY = this.getGroundY();
		}

		// The shadow is the same frame flipped and squashed to 0.3 height about the feet line,
		// drawn at ground level while airborne.
		if (this.getHeading() == 0) {
			canvas.scale(-1, -0.3f, this.getScaleX() + this.getViewWidth() / 2 + offsetX,
					iconEquivalentY + offsetY + this.getViewHeight());
		} else {
			canvas.scale(1, -0.3f, this.getScaleY() + this.getViewWidth() / 2 + offsetX,
					iconEquivalentY + offsetY + this.getViewHeight());
		}
		BattleImages.drawBitmap(canvas, getFrames()[index], this.getScaleX() + offsetX, iconEquivalentY
				+ offsetY, this.paint);
		canvas.restore();

		canvas.save();
		if (this.getHeading() == 0) {
			canvas.scale(-1, 1, this.getScaleX() + this.getViewWidth() / 2 + offsetX, this.getScaleY()
					+ this.getViewHeight() / 2 + offsetY);
		}
		// just got hit by enemy
		if (hasHit) {
			tintPaint.setColorFilter(brightFilter);
		}
		BattleImages.drawBitmap(canvas, getFrames()[index], this.getScaleX() + offsetX
				+ getDrawPositions()[index].x, this.getScaleY() + offsetY + getDrawPositions()[index].y,
				tintPaint);
		tintPaint.reset();
		canvas.restore();

		super.updateHitBoxes(canvas, offsetX, offsetY, paint);

		for (Effect effect : getEffects()) {
			effect.draw(canvas, offsetX, offsetY, paint);
		}
	}

	@Override
	public final void receiveAttack(Fighter attacker, int damage) {
		super.receiveAttack(attacker, damage);
		// An attack from a unit whose center is left of bannerWidth sets every ally's scan value
		// to 9999. BACKSTART and canBeTargeted restore the partner-data value.
		if (attacker != null
				&& attacker.getScaleX() + attacker.getViewWidth() / 2 < MapLoader.bannerWidth) {
			if (this.getStats().getScanValue() != 9999) {
				for (Fighter2 ally : (CopyOnWriteArrayList<Fighter2>) battleView.getAllActors()) {
					if (ally.getStats() != null) {
						ally.getStats().setScanValue(9999);
					}
				}
			}
		}
	}

	@Override
	public final void setState(UnitState state) {
		super.setState(state);
		if (state == UnitState.BACKSTART) {
			if (getStats() != null
					&& this.getStats().getScanValue() != MapLoader.toScreenSizeInt(getPartnerData()
							.getScanValue())) {
				this.getStats().setScanValue(MapLoader.toScreenSizeInt(getPartnerData().getScanValue()));
			}
		}
		// States map to frame sequences: 0 for WAITING and READY, 1 for MOVING, BACKSTART and
		// DEAD, and 2 for ATTACK. WAITING also drops the target.
		switch (state) {
		case WAITING:
			this.setLeader(null);
			if (getCurrentIndex() != 0) {
				this.setCurrentIndex(0);
			}
			break;
		case MOVING:
			// break through
		case BACKSTART:
			if (getCurrentIndex() != 1) {
				this.setCurrentIndex(1);
			}
			break;
		case READY:
			if (getCurrentIndex() != 0) {
				this.setCurrentIndex(0);
			}
			break;
		case ATTACK:
			if (getCurrentIndex() != 2) {
				this.setCurrentIndex(2);
			}
			break;
		case DEAD:
			if (getCurrentIndex() != 1) {
				this.setCurrentIndex(1);
			}
			break;
		}
	}

	public final void setManager(FightTeam manager) {
		this.manager = manager;
	}

	@Override
	public final void onStart() {
		// The hit flash runs down by 30 per call, and resetHitCooldown is called at 0 or below.
		if (hasHit) {
			hitCooldown -= 30;
			if (hitCooldown <= 0) {
				resetHitCooldown();
			}
		}
		// airborne units only update their state once dead
		if (isFlying() && getState() != UnitState.DEAD) {
			return;
		}

		switch (this.getState()) {
		case WAITING:
			// canMove sets MOVING itself when it finds an enemy. Otherwise a soldier off its slot
			// (center x not on position.x, or feet not on position.y) heads home in BACKSTART.
			if (!canMove()) {
				if (this.getScaleX() != this.position.x - this.getViewWidth() / 2
						|| this.getScaleY() != this.position.y - this.getViewHeight()) {
					setMoveTarget(this.getCenter(), this.position);
					this.setState(UnitState.BACKSTART);
				}
			}
			break;
		case MOVING:
			// Once an enemy is in range, canAttackNow switches to READY. Until then, each call
			// takes one step toward the target.
			if (canMove() && !canAttackNow()) {
				this.onEnd();
			}
			break;
		case BACKSTART:
			if (!canMove()) {
				this.onEnd();
				// The soldier arrives when its center x reaches position.x from the side it walks
				// from. It then snaps to its slot, faces right and waits.
				if (this.heading == 0
						&& this.getScaleX() + this.getViewWidth() / 2 <= this.position.x) {
					this.setScaleX(this.position.x - this.getViewWidth() / 2);
					this.setScaleY(this.position.y - this.getViewHeight());
					this.setHeading(1);
					this.setState(UnitState.WAITING);
				} else if (this.heading == 1
						&& this.getScaleX() + this.getViewWidth() / 2 >= this.position.x) {
					this.setScaleX(this.position.x - this.getViewWidth() / 2);
					this.setScaleY(this.position.y - this.getViewHeight());
					this.setHeading(1);
					this.setState(UnitState.WAITING);
				}
			}
			break;
		case ATTACK:
			if (!canBeTargeted()) {
				this.setState(UnitState.WAITING);
				break;
			} else {
				if (this.getLastLeader().getCollisionBox().centerX()
						- this.getCollisionBox().centerX() < 0) {
					this.setHeading(0);
				} else {
					this.setHeading(1);
				}
				break;
			}
		case READY:
			if (canBeTargeted()) {
				// Fires when slot reaches the attack speed minus 160 per animation frame. Example:
				// attack speed 1500 and 5 frames give 700, reached on the 24th call with slot 720.
				slot += 30;
				if (slot >= getStats().getAttackSpeedValue() - this.getFrameCount() * 160) {
					slot = 0;
					this.setState(UnitState.ATTACK);
				}
			} else {
				this.setState(UnitState.WAITING);
			}
			break;
		case DEAD:
			// 255 fades to 5 in 25 steps, and the 26th call removes the soldier. Removing the last
			// member posts DefeatTask to the UI thread and drops the squad.
			if (deathAlpha - 10 <= 0) {
				deathAlpha = 0;
				manager.getActors().remove(this);
				if (manager.getActors().size() <= 0) {
					battleView.activity.uiHandler.post(new DefeatTask(this));
					battleView.getSquads().remove(manager);
				}
			} else {
				deathAlpha -= 10;
			}
			break;
		}

	}

	@Override
	public final void onEnd() {
		if (this.isFlying())
			return;

		// Takes one step by velocityX and velocityY2, then realigns the squad origin. Heading
		// follows the x direction and is kept when velocityX is 0.
		float dx = velocityX;
		float dy = velocityY2;
		this.setScaleX(dx + getScaleX());
		this.setScaleY(getScaleY() + dy);

		// keep the squad in formation
		alignToLeader();

		if (velocityX < 0) {
			heading = 0;
		} else if (velocityX > 0) {
			heading = 1;
		}
	}

	@Override
	public final void setViewWidth(int viewWidth) {
		super.setViewWidth(viewWidth);
		Arrow arrow = null;
		SuicideUnit zzyk = null;
		Boulder boulder = null;
		// IDs 0 to 2 hit the target directly with damage argument 0, 3 launches an Arrow, 4 a
		// SuicideUnit and 5 a Boulder, each typed by soldier level and added to the missile list.
		// Other IDs or a lost target fire nothing, and READY follows in every case.
		switch (viewWidth) {
		case 0:
		case 1:
		case 2:
			if (this.canBeTargeted()) {
				getLastLeader().receiveAttack(this, 0);
			}
			break;
		case 3:
			if (this.canBeTargeted()) {
				arrow = new Arrow(battleView, getStats().getSoldierLevel());
				arrow.launch(this, getLastLeader());
				battleView.getMissiles().add(arrow);
			}
			break;
		case 4:
			if (this.canBeTargeted()) {
				zzyk = new SuicideUnit(battleView, getStats().getSoldierLevel());
				zzyk.launch(this, getLastLeader());
				battleView.getMissiles().add(zzyk);
			}
			break;
		case 5:
			if (this.canBeTargeted()) {
				boulder = new Boulder(battleView, getStats().getSoldierLevel());
				boulder.launch(this, getLastLeader());
				battleView.getMissiles().add(boulder);
			}
			break;
		}

		// after the last frame
		this.setState(UnitState.READY);
	}

	@Override
	protected final boolean canAttackNow() {
		// Picks the nearest enemy within attack range of the squad origin, skipping dead, flying
		// and NOTPLAY units. It may replace the current target.
		if (canBeTargeted()) {
			BaseActor enemyBase = null;
			double minDistance = 99999;
			double targetDistance = 0;

			for (BaseActor enemyActor : (CopyOnWriteArrayList<BaseActor>) battleView.getAllEnemies()) {
				targetDistance = getDistance(
						this.manager.getOrigin(),
						new FloatPoint(enemyActor.getCollisionBox().centerX(), enemyActor
								.getCollisionBox().centerY()));
				if (targetDistance <= getStats().getAttackRangeValue()
						&& enemyActor.getState() != UnitState.DEAD && !enemyActor.isFlying()
						&& enemyActor.getState() != UnitState.NOTPLAY) {
					if (targetDistance < minDistance) {
						minDistance = targetDistance;
						enemyBase = enemyActor;
					}
				}
			}

			if (enemyBase != null) {
				this.setLeader(enemyBase);
				this.setState(UnitState.READY);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected final boolean canMove() {
		// Without a valid target, searches within scan range of the squad center for the nearest
		// enemy whose left edge is left of bannerWidth. If none is found the soldier waits, unless
		// it is returning home in BACKSTART.
		if (!canBeTargeted()) {

			BaseActor enemyBase = null;
			double minDistance = 99999;
			double targetDistance = 0;

			for (BaseActor enemyActor : (CopyOnWriteArrayList<BaseActor>) battleView.getAllEnemies()) {
				targetDistance = getDistance(this.manager.getCenter(),
						new FloatPoint(enemyActor.getCollisionBox().centerX(), enemyActor
								.getCollisionBox().centerY()));

				if (targetDistance <= getStats().getScanValue()
						&& enemyActor.getScaleX() < MapLoader.bannerWidth
						&& enemyActor.getState() != UnitState.DEAD && !enemyActor.isFlying()
						&& enemyActor.getState() != UnitState.NOTPLAY) {
					if (targetDistance < minDistance) {
						minDistance = targetDistance;
						enemyBase = enemyActor;
					}
				}
			}

			// move the squad
			if (enemyBase != null) {
				this.setLeader(enemyBase);
				this.setMoveTarget(this.manager.getCenter(), this.getLastLeader().getCenter());
				this.setState(UnitState.MOVING);
				return true;
			} else {
				this.setLeader(null);
				if (this.getState() != UnitState.BACKSTART) {
					this.setState(UnitState.WAITING);
				}
				return false;
			}
		} else {
			// the current target is still valid, keep moving toward it
			this.setMoveTarget(this.manager.getCenter(), this.getLastLeader().getCenter());
			this.setState(UnitState.MOVING);
			return true;
		}
	}

	@Override
	protected final void updateMotion() {
		// Airborne arc: x moves at speedY per second from startX. y follows startY + vy·t +
		// g·t²/2, with t counted in units of 0.6 s. Both are truncated to whole pixels.
		currentTime = System.nanoTime();

		// get the axix
		double elapsedX = (currentTime - launchTime) / 1000.0 / 1000.0 / 1000.0;
		this.setScaleX((float) (int) (elapsedX * speedY + startX));
		// physics 'y = 0.5*g*(t^2) down'
		double elapsedY = (currentTime - fallStartTime) / 600.0 / 1000.0 / 1000.0;
		this.setScaleY((float) (int) (startY + velocityY * elapsedY + elapsedY * elapsedY
				* MapLoader.toScreenSize(gravity) / 2.0));

		// 'v = g*t'
		currentVelocityY = (float) (elapsedY * MapLoader.toScreenSize(gravity) + velocityY);
		// Near the top of a rising arc, with speed within 30 screen units, the fall restarts from
		// rest at the current height.
		if (velocityY < 0) {
			if (Math.abs(currentVelocityY) <= MapLoader.toScreenSizeInt(30f)) {
				fallStartTime = System.nanoTime();
				currentVelocityY = 0;
				velocityY = 0;
				startY = getScaleY();
			}
		}

		// check if the object touches the ground
		if (getScaleY() >= getGroundY()) {
			// Landing while falling cuts horizontal speed by friction and reverses vertical speed
			// scaled by 1 − bounce. Below 120 screen units the launch ends; otherwise a new arc
			// starts here. Example with bounce 0.5 at scale 1: 400 bounces at 200, then 100 ends
			// it.
			if (currentVelocityY > 0) {
				speedY = speedY * (1f - friction);
				currentVelocityY = -currentVelocityY * (1f - bounce);
				// whether the object remain motionless
				if (Math.abs(currentVelocityY) < MapLoader.toScreenSizeInt(120f)) {
					// without launch, reset the launch status
					launch(false, 0, 0, 0);
				} else {
					// redo it again
					startX = getScaleX();
					launchTime = System.nanoTime();
					startY = getScaleY();
					fallStartTime = System.nanoTime();
					velocityY = currentVelocityY;
				}
			}
		}
		// out of the max boundary
		if (getScaleY() > MapLoader.iconOffsetY - getViewHeight()) {
			setScaleY((float) (MapLoader.iconOffsetY - getViewHeight()));
		}
		alignToLeader();
	}

	@Override
	public final boolean canBeTargeted() {
		// A target stays valid while it is in the enemy list, alive, grounded and not in NOTPLAY,
		// with its center left of bannerWidth and within scan range of the squad center. A center
		// past the banner also restores the scan value. Losing the target clears the leader and
		// sets WAITING unless the soldier is in BACKSTART.
		if (leader != null
				&& battleView.getAllEnemies().indexOf(getLastLeader()) != -1
				&& getLastLeader().getState() != UnitState.DEAD
				&& !getLastLeader().isFlying()
				&& getLastLeader().getState() != UnitState.NOTPLAY) {

			if (getLastLeader().getScaleX() + getLastLeader().getViewWidth() / 2 > MapLoader.bannerWidth) {
				getStats().setScanValue(MapLoader.toScreenSizeInt(getPartnerData().getScanValue()));
				this.setLeader(null);
				if (this.getState() != UnitState.BACKSTART) {
					this.setState(UnitState.WAITING);
				}
				return false;
			} else {
				if (getDistance(this.manager.getCenter(), getLastLeader().getCenter()) > getStats()
						.getScanValue() || getLastLeader().getScaleX() > MapLoader.bannerWidth) {
					this.setLeader(null);
					if (this.getState() != UnitState.BACKSTART) {
						this.setState(UnitState.WAITING);
					}
					return false;
				}
				return true;
			}
		} else {
			this.setLeader(null);
			if (this.getState() != UnitState.BACKSTART) {
				this.setState(UnitState.WAITING);
			}
			return false;
		}
	}

}
