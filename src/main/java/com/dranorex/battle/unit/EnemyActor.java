/*
 * Runs an enemy drawn with BattleImages.bossFrames. It starts in NOTPLAY, which has no case in
 * onStart's switch, so it stays still until another state is set. Its tick cycle matches
 * BatmanActor's FORWARD, MOVING, READY and ATTACK flow but is melee-only: canBeTargeted keeps a
 * leader only while the collision boxes overlap, and setViewWidth deals a hit only for the value
 * 0. Dying lowers alpha, and updateHitBoxes applies it to the sprite.
 */
package com.dranorex.battle.unit;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.action.Effect;
import com.dranorex.control.FloatPoint;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Enemy
 */
public final class EnemyActor extends BaseActor {

	public EnemyActor(final FightMapView battleView) {
		super(battleView);
		setFrames(BattleImages.bossFrames);
		addFrameSequences(BattleImages.bossFrameIndices);
		// Sizes the view from frame 0, then starts on sequence 0 with heading 0, the mirrored
		// facing.
		setViewSize(getFrames()[0].getWidth(), getFrames()[0].getHeight());
		setCurrentIndex(0);
		setHeading(0);
		setState(UnitState.NOTPLAY);
	}

	@Override
	public final void updateHitBoxes(final Canvas canvas, final float offsetX, final float offsetY,
			final Paint hitboxPaint) {
		canvas.save();
		if (getHeading() == 0) {
			canvas.scale(-1, 1, getScaleX() + getViewWidth() / 2 + offsetX, getScaleY() + getViewHeight() / 2 + offsetY);
		}
		final int nowFrame = frameSequences.get(currentIndex)[frameCounter];
		// Applying alpha here makes a DEAD unit turn transparent as onStart lowers the value.
		paint2.setAlpha(alpha);
		BattleImages
				.drawBitmap(canvas, getFrames()[nowFrame], getScaleX() + offsetX + getDrawPositions()[nowFrame].x, getScaleY()
						+ offsetY + getDrawPositions()[nowFrame].y, paint2);
		canvas.restore();
		super.updateHitBoxes(canvas, offsetX, offsetY, hitboxPaint);
		for (final Effect effect : getEffects()) {
			effect.draw(canvas, offsetX, offsetY, hitboxPaint);
		}
	}

	@Override
	public final void setState(final UnitState state) {
		// DEAD is final. The sequence mapping matches BatmanActor's: 0 for DEAD, READY and
		// WAITING, 1 for movement, and 2 for ATTACK.
		if (getState() == UnitState.DEAD) {
			return;
		}
		super.setState(state);
		switch (state) {
		case ATTACK:
			if (getCurrentIndex() != 2) {
				setCurrentIndex(2);
			}
			break;
		case DEAD:
			if (getCurrentIndex() != 0) {
				setCurrentIndex(0);
			}
			break;
		case FORWARD:
		case MOVING:
			if (getCurrentIndex() != 1) {
				setCurrentIndex(1);
			}
			break;
		case READY:
			if (getCurrentIndex() != 0) {
				setCurrentIndex(0);
			}
			break;
		case WAITING:
			setLeader(null);
			if (getCurrentIndex() != 0) {
				setCurrentIndex(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onStart() {
		if (hasHit) {
			hitCooldown -= 30;
			if (hitCooldown <= 0) {
				resetHitCooldown();
			}
		}

		if (isFlying() && getState() != UnitState.DEAD) {
			return;
		}
		switch (getState()) {
		case FORWARD:
			// Marches left only while canMove finds no target within scan range. An x below 20 map
			// units kills the unit.
			if (!canMove()) {
				velocityX = -getMoveSpeed();
				scaleX += velocityX;
				if (scaleX < MapLoader.toScreenSizeInt(20.0F)) {
					setState(UnitState.DEAD);
				}
				if (velocityX < 0) {
					heading = 0;
				} else if (velocityX > 0) {
					heading = 1;
				}
			}
			break;
		case WAITING:
			canMove();
			break;
		case READY:
			if (canBeTargeted()) {
				slot += 30;
				// The attack timer adds 30 per tick until it reaches attackSpeed - frameCount *
				// 160, then restarts at 0.
				if (slot >= getStats().getAttackSpeedValue() - getFrameCount() * 160) {
					slot = 0;
					setState(UnitState.ATTACK);
				}
			} else {
				setState(UnitState.WAITING);
			}
			break;
		case MOVING:
			if (canMove()) {
				if (!canAttackNow()) {
					if (!isFlying()) {
						final float vx = velocityX;
						final float vy = velocityY2;
						setScaleX(vx + getScaleX());
						setScaleY(vy + getScaleY());
						if (velocityX < 0) {
							heading = 0;
						} else if (velocityX > 0) {
							heading = 1;
						}
					}
				}
			}
			break;
		case ATTACK:
			if (canBeTargeted()) {
				if (getLastLeader().getCollisionBox().centerX() - getCollisionBox().centerX() < 0) {
					setHeading(0);
				} else {
					setHeading(1);
				}
			} else {
				setState(UnitState.WAITING);
			}
			break;
		case DEAD:
			// Fades by 10 per tick and removes itself from the enemy list once alpha would reach
			// zero or below.
			if (alpha - 10 <= 0) {
				alpha = 0;
				battleView.getEnemies().remove(this);
			} else {
				alpha -= 10;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void setViewWidth(final int viewWidth) {
		// Does not call super.setViewWidth. Only 0 lands a hit on a valid leader, and every value
		// sends the unit back to READY.
		switch (viewWidth) {
		case 0:
			if (canBeTargeted()) {
				getLastLeader().receiveAttack(this, 0);
			}
			break;
		default:
			break;
		}
		setState(UnitState.READY);
	}

	@Override
	protected final boolean canAttackNow() {
		if (canBeTargeted()) {
			if (intersects(getCollisionBox(), getLastLeader().getCollisionBox())) {
				if (getState() != UnitState.ATTACK) {
					setState(UnitState.READY);
					return true;
				}
			}
		} else {
			setState(UnitState.MOVING);
		}
		return false;
	}

	@Override
	protected final boolean canMove() {
		if (!canBeTargeted()) {
			double minDistance = 99999;
			Fighter2 enemy_ = null;
			for (final Fighter2 enemy : (CopyOnWriteArrayList<Fighter2>) battleView.getAllActors()) {
				final double distance = getCenterDistance(enemy.getCollisionBox(), getCollisionBox());
				// Only actors within scan range count, and the nearest one that is not dead or
				// flying becomes the leader.
				if (distance <= getStats().getScanValue()) {
					if (enemy.getState() != UnitState.DEAD && !enemy.isFlying()) {
						if (distance < minDistance) {
							enemy_ = enemy;
							minDistance = distance;
						}
					}
				}
			}
			if (enemy_ != null) {
				setLeader(enemy_);
				float x = (float) getLastLeader().getScaleX() + getLastLeader().getViewWidth() / 2;
				float y = (float) getLastLeader().getScaleY() + (float) getLastLeader().getViewHeight();
				setMoveTarget(getCenter(), new FloatPoint(x, y));
				setState(UnitState.MOVING);
				return true;
			} else {
				// Skips setState when the unit is already FORWARD.
				if (getState() != UnitState.FORWARD) {
					setState(UnitState.FORWARD);
				}
				setLeader(null);
				return false;
			}
		} else {
			float x = (float) getLastLeader().getScaleX() + getLastLeader().getViewWidth() / 2;
			float y = (float) getLastLeader().getScaleY() + (float) getLastLeader().getViewHeight();
			setMoveTarget(getCenter(), new FloatPoint(x, y));
			setState(UnitState.MOVING);
			return true;
		}
	}

	/**
	 * A leader stays only while it is listed, alive, on the ground and overlapping this unit's
	 * collision box. Otherwise it is cleared and the method returns false.
	 */
	@Override
	public final boolean canBeTargeted() {
		if (leader == null || battleView.getAllActors().indexOf(getLastLeader()) == -1) {
			setLeader(null);
			return false;
		}
		if (getLastLeader().getState() == UnitState.DEAD) {
			setLeader(null);
			return false;
		}
		if (getLastLeader().isFlying()) {
			setLeader(null);
			return false;
		}
		if (intersects(getCollisionBox(), getLastLeader().getCollisionBox())) {
			return true;
		}
		setLeader(null);
		return false;
	}
}
