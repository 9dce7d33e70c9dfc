/*
 * Spawns and runs an enemy unit built from BatmanData. create copies that data into a new
 * GeneralData, places the unit at the right edge and adds it to the view's enemy list. On each
 * tick, onStart drives a state machine: FORWARD marches left, canMove picks the nearest ground
 * actor and switches to MOVING, canAttackNow decides when to go READY, and READY counts up to
 * ATTACK. When the attack sequence reaches its last frame, nextFrame passes the profession ID to
 * setViewWidth, which lands a hit or fires a projectile and returns the unit to READY.
 */
package com.dranorex.battle.unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.action.Effect;
import com.dranorex.battle.projectile.Arrow;
import com.dranorex.battle.projectile.Boulder;
import com.dranorex.battle.projectile.SuicideUnit;
import com.dranorex.control.FloatPoint;
import com.dranorex.db.BatmanData;
import com.dranorex.db.GeneralData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Enemy unit created from {@link BatmanData}
 */
public final class BatmanActor extends BaseActor {

	protected BatmanData batmanData = null;

	private BatmanActor(final FightMapView battleView) {
		super(battleView);
		setViewHeight(0);
	}

	public static void create(final FightMapView battleView, final BatmanData batmanData) {
		final BatmanActor soldierActor = new BatmanActor(battleView);
		// The resource ID picks a frame set by its tens and units digits, so resId 23 reads
		// soldierFrames[2][3] and the matching frame indices.
		soldierActor.setFrames(BattleImages.soldierFrames[batmanData.getResId() / 10][batmanData.getResId() % 10]);
		soldierActor
				.addFrameSequences(BattleImages.soldierFrameIndices[batmanData.getResId() / 10][batmanData.getResId() % 10]);
		// Must come after setFrames, since setVariant sizes the view from frame 0.
		soldierActor.setVariant(batmanData.getProfessionalID());
		// y is iconOffsetX plus a random multiple of 10 below the span iconOffsetY - iconOffsetX,
		// minus the view height. A span of 120 gives nextInt(12) and offsets of 0 to 110. A span
		// under 10 makes Random.nextInt throw IllegalArgumentException.
		soldierActor.setPosition(new FloatPoint(MapLoader.toScreenSize(1335.0F), MapLoader.iconOffsetX
				+ new Random().nextInt((MapLoader.iconOffsetY - MapLoader.iconOffsetX) / 10) * 10 - soldierActor.getViewHeight()));
		soldierActor.batmanData = batmanData;
		soldierActor.stats = new GeneralData();
		soldierActor.getStats().setName(batmanData.getName());
		soldierActor.getStats().setProfessionalID(batmanData.getProfessionalID());
		soldierActor.getStats().setLevel(batmanData.getLevel());
		soldierActor.getStats().setLifeValue(batmanData.getLifeValue());
		soldierActor.getStats().setNowLifeValue(batmanData.getNowLifeValue());
		soldierActor.getStats().setPaValue(batmanData.getPaValue());
		soldierActor.getStats().setSaValue(batmanData.getSaValue());
		soldierActor.getStats().setPdValue(batmanData.getPdValue());
		soldierActor.getStats().setSdValue(batmanData.getSdValue());
		soldierActor.getStats().setDropExp(batmanData.getDropExp());
		soldierActor.getStats().setMoveSpanValue(MapLoader.toScreenSize(batmanData.getMoveSpanValue()));
		soldierActor.getStats().setAttackSpeedValue(batmanData.getAttackSpeedValue());
		soldierActor.getStats().setAttackRangeValue(MapLoader.toScreenSizeInt(batmanData.getAttackRangeValue()));
		soldierActor.getStats().setScanValue(MapLoader.toScreenSizeInt(batmanData.getScanValue()));
		soldierActor.getStats().setHurtType(batmanData.getHurtType());
		soldierActor.getStats().setSoldierLevel(batmanData.getBatmanLevel());
		soldierActor.getStats().setDropGold(batmanData.getDropGold());
		soldierActor.getStats().setDropExp(batmanData.getDropExp());
		soldierActor.setMoveSpeed(soldierActor.getStats().getMoveSpanValue());
		soldierActor.setViewHeight(soldierActor.getStats().getHurtType());
		soldierActor.setState(UnitState.FORWARD);
		battleView.getEnemies().add(soldierActor);
	}

	@Override
	public final void nextFrame() {
		super.nextFrame();
		// On the last frame of the attack sequence, the profession ID goes to setViewWidth, which
		// in this class delivers the attack.
		if (getFrameCounter() == getFrameCount() - 1 && getState() == UnitState.ATTACK) {
			setViewWidth(getStats().getProfessionalID());
		}
	}

	@Override
	public final void updateHitBoxes(final Canvas canvas, final float offsetX, final float offsetY, final Paint hitboxPaint) {
		final int nowFrame = frameSequences.get(currentIndex)[frameCounter];
		canvas.save();
		float absY = getScaleY();
		if (isFlying()) {
			absY = getGroundY();
		}
		// Draws a flattened, upside-down copy at 30% height, pivoting on the view's bottom edge
		// and mirrored when heading is 0. A flying unit draws this copy at its ground Y instead of
		// its own Y.
		if (getHeading() == 0) {
			canvas.scale(-1, -0.3f, getScaleX() + getViewWidth() / 2 + offsetX,
					absY + offsetY + getViewHeight());
		} else {
			canvas.scale(1, -0.3f, getScaleY() + getViewWidth() / 2 + offsetX, absY
					+ offsetY + getViewHeight());
		}
		BattleImages.drawBitmap(canvas, getFrames()[nowFrame], getScaleX() + offsetX, absY + offsetY, paint);
		canvas.restore();

		canvas.save();
		if (getHeading() == 0) {
			canvas.scale(-1, 1, getScaleX() + getViewWidth() / 2 + offsetX, getScaleY() + getViewHeight() / 2 + offsetY);
		}
		// A recent hit tints the sprite with brightFilter. The reset after drawing keeps the tint
		// from carrying into the next draw.
		if (hasHit) {
			paint2.setColorFilter(brightFilter);
		}
		BattleImages
				.drawBitmap(canvas, getFrames()[nowFrame], getScaleX() + offsetX + getDrawPositions()[nowFrame].x, getScaleY() + offsetY + getDrawPositions()[nowFrame].y,
						paint2);
		paint2.reset();
		canvas.restore();
		super.updateHitBoxes(canvas, offsetX, offsetY, hitboxPaint);

		// HP bar
		final float hpW = 67.0F;
		final float nowHP = getStats().getNowLifeValue();
		final float maxHP = getStats().getLifeValue();
		final Bitmap hpbg = BattleImages.getMapImage("ui/mapUI/fightUI/imgLifeBarBg.png");
		final Bitmap hpfg = BattleImages.getMapImage("ui/mapUI/fightUI/imgEnemyLifeBarFg.png");
		// The life bar is 67 map units wide, centred over the view and 10 map units above its top.
		// The clip shows nowHP / maxHP of the bar, so 30 of 120 HP on a 134-pixel bar shows 33.5
		// pixels.
		final float barLeft = getScaleX() + (getViewWidth() - MapLoader.toScreenSizeInt(hpW)) / 2;
		final float barTop = getScaleY() - MapLoader.toScreenSize(10);
		BattleImages.drawBitmap(canvas, hpbg, barLeft + offsetX, barTop + offsetY, hitboxPaint);
		canvas.save();
		canvas.clipRect(barLeft + offsetX, barTop + offsetY, barLeft + offsetX + nowHP * hpbg.getWidth() / maxHP, barTop
				+ offsetY + hpbg.getHeight());
		BattleImages.drawBitmap(canvas, hpfg, barLeft + offsetX, barTop + offsetY, hitboxPaint);
		canvas.restore();

		for (final Effect effect : getEffects()) {
			effect.draw(canvas, offsetX, offsetY, hitboxPaint);
		}
	}

	@Override
	public final void setState(final UnitState state) {
		// Once DEAD, no other state is accepted, so later calls such as the READY at the end of
		// setViewWidth cannot interrupt the fade-out.
		if (getState() == UnitState.DEAD) {
			return;
		}
		super.setState(state);
		// Sequence 0 serves DEAD, READY and WAITING, sequence 1 serves MOVING and FORWARD, and
		// sequence 2 serves ATTACK. setCurrentIndex is called only when the sequence actually
		// changes.
		switch (state) {
		case DEAD:
			if (getCurrentIndex() != 0) {
				setCurrentIndex(0);
			}
			break;
		case ATTACK:
			if (getCurrentIndex() != 2) {
				setCurrentIndex(2);
			}
			break;
		case MOVING:
		case FORWARD:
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
			// While hasHit is set, the cooldown drops by 30 per tick and is reset once it reaches
			// zero or below.
			hitCooldown -= 30;
			if (hitCooldown <= 0) {
				resetHitCooldown();
			}
		}

		if (isFlying() && getState() != UnitState.DEAD) {
			return;
		}
		switch (getState()) {
		case WAITING:
			// Called only for its side effect: canMove either picks a target and sets MOVING, or
			// sets FORWARD.
			canMove();
			break;
		case MOVING:
			// canMove refreshes the move target. The unit steps by its velocity only when
			// canAttackNow finds it cannot attack yet, and a velocityX of zero keeps the current
			// heading.
			if (canMove()) {
				if (!canAttackNow()) {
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
			break;
		case FORWARD:
			// Marches left at move speed while no target is found. Dropping below 20 map units of
			// x ends the unit as DEAD.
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
		case READY:
			if (canBeTargeted()) {
				// slot grows by 30 per tick, and the attack starts at attackSpeed - frameCount *
				// 160. An attack speed of 2000 with 6 frames gives 1040, which is reached on the
				// 35th tick.
				slot += 30;
				if (slot >= getStats().getAttackSpeedValue() - getFrameCount() * 160) {
					slot = 0;
					setState(UnitState.ATTACK);
				}
			} else {
				setState(UnitState.WAITING);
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
			// alpha drops by 10 per tick. Starting from 255 it reaches 5 after 25 ticks, and the
			// 26th tick removes the unit from the enemy list.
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
		// From nextFrame the value is a profession ID. Values 3, 4 and 5 launch an Arrow, a
		// SuicideUnit or a Boulder at the leader and add it to the view's missiles, 0 to 2 deal a
		// direct hit, and any other value does nothing. Each case first checks that the leader is
		// still valid.
		super.setViewWidth(viewWidth);
		switch (viewWidth) {
		case 3:
			if (canBeTargeted()) {
				Arrow arrow = new Arrow(battleView, 0);
				arrow.launch(this, getLastLeader());
				battleView.getMissiles().add(arrow);
			}
			break;
		case 4:
			if (canBeTargeted()) {
				SuicideUnit suicide = new SuicideUnit(battleView, 0);
				suicide.launch(this, getLastLeader());
				battleView.getMissiles().add(suicide);
			}
			break;
		case 5:
			if (canBeTargeted()) {
				Boulder bourder = new Boulder(battleView, 0);
				bourder.launch(this, getLastLeader());
				battleView.getMissiles().add(bourder);
			}
			break;
		case 0:
		case 1:
		case 2:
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
			// Profession IDs of 3 and above switch to the nearest actor within attack range that
			// is not dead, flying or NOTPLAY. Lower IDs need overlapping collision boxes, and they
			// skip READY while already attacking so the attack is not restarted.
			if (getStats().getProfessionalID() >= 3) {
				double minDistance = 99999;
				Fighter2 target = null;
				for (final Fighter2 enemy : (CopyOnWriteArrayList<Fighter2>) battleView.getAllActors()) {
					final double distance = getDistance(getCenter(), enemy.getCenter());
					if (distance <= getStats().getAttackRangeValue()) {
						if (enemy.getState() != UnitState.DEAD && !enemy.isFlying() && enemy.getState() != UnitState.NOTPLAY) {
							if (distance < minDistance) {
								target = enemy;
								minDistance = distance;
							}
						}
					}
				}
				if (target != null) {
					setLeader(target);
					setState(UnitState.READY);
					return true;
				}
			} else {
				if (intersects(getCollisionBox(), getLastLeader().getCollisionBox())) {
					if (getState() != UnitState.ATTACK) {
						setState(UnitState.READY);
						return true;
					}
				}
			}
		} else {
			setState(UnitState.MOVING);
		}
		return false;
	}

	@Override
	protected final boolean canMove() {
		// Without a valid leader, looks for the nearest actor that is not dead or flying, by
		// distance between collision-box centres, capped at 9999. The search only takes effect
		// while this unit's x is below MapLoader.bannerWidth.
		if (!canBeTargeted()) {
			double minDistance = 99999;
			Fighter2 target = null;
			for (final Fighter2 enemy : (CopyOnWriteArrayList<Fighter2>) battleView.getAllActors()) {
				final double distance = getCenterDistance(enemy.getCollisionBox(), getCollisionBox());
				if (getScaleX() < MapLoader.bannerWidth) {
					if (distance <= 9999) {
						if (enemy.getState() != UnitState.DEAD && !enemy.isFlying()) {
							if (distance < minDistance) {
								target = enemy;
								minDistance = distance;
							}
						}
					}
				}
			}
			if (target != null) {
				setLeader(target);
				// The move target is the leader's bottom centre: its x plus half its width, and
				// its y plus its height.
				float x = (float) getLastLeader().getScaleX() + getLastLeader().getViewWidth() / 2;
				float y = (float) getLastLeader().getScaleY() + (float) getLastLeader().getViewHeight();
				setMoveTarget(getCenter(), new FloatPoint(x, y));
				setState(UnitState.MOVING);
				return true;
			} else {
				setState(UnitState.FORWARD);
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
	 * Checks, in order, that the leader exists, is still in the actor list, is not dead and is not
	 * flying. Any failure clears the leader and returns false.
	 */
	@Override
	public final boolean canBeTargeted() {
		if (leader == null || battleView.getAllActors().indexOf(getLastLeader()) == -1) {
			setLeader(null);
			return false;
		} else if (getLastLeader().getState() == UnitState.DEAD) {
			setLeader(null);
			return false;
		} else if (getLastLeader().isFlying()) {
			setLeader(null);
			return false;
		} else if (getStats().getProfessionalID() >= 3) {
			if (getDistance(getCenter(), getLastLeader().getCenter()) <= getStats().getScanValue()) {
				return true;
			} else {
				setLeader(null);
				return false;
			}
		} else if (intersects(getCollisionBox(), getLastLeader().getCollisionBox())) {
			return true;
		} else {
			setLeader(null);
			return false;
		}
	}
}
