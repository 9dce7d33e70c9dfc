/*
 * Models a battle unit drawn as an animated sprite. It copies a data record into its own stats,
 * turns incoming attacks into damage, heals, status effects and death, and runs knock-back flight
 * physics. receiveAttack is the central path: it reads the attacker's stats and passive skill, may
 * apply stun, defense halving or slow to this fighter through the private setters, and queues
 * effects and damage numbers. On death it calls setState, which plays sounds and spawns drops.
 * updateBuffs must be ticked regularly to count statuses down and restore stats, and initStats (or
 * setPartnerData) must run before combat, since most methods dereference stats.
 */
package com.dranorex.battle.unit;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.DropItem;
import com.dranorex.battle.action.DamageNumber;
import com.dranorex.battle.action.Effect;
import com.dranorex.battle.action.ExplosionEffect;
import com.dranorex.battle.action.GroundEffect;
import com.dranorex.battle.action.PulsingEffect;
import com.dranorex.battle.action.RisingEffect;
import com.dranorex.battle.action.SoldierDeathEffect;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.FloatPoint;
import com.dranorex.control.sprite.AnimatedSprite;
import com.dranorex.db.AchievementData;
import com.dranorex.db.ActiveSkillData;
import com.dranorex.db.GeneralData;
import com.dranorex.db.PassiveSkillData;
import com.dranorex.util.MapLoader;
import com.dranorex.util.StatBlock;
import com.dranorex.view.FightMapView;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Status setters overwrite values in stats in place and restore them from the temp-prefixed
 * getters of GeneralData, so those temp values serve as the unmodified baseline.
 */
public class Fighter extends AnimatedSprite {
	/**
	 * 击飞开始时的X坐标
	 */
	protected float startX;
	/**
	 * 击飞（或重新下落）开始时的Y坐标
	 */
	protected float startY;
	/**
	 * 击飞时的纵向初速度
	 */
	protected float velocityY;
	/**
	 * 击飞时的横向速度
	 */
	protected float speedY;
	/**
	 * 当前的纵向速度
	 */
	protected float currentVelocityY;
	/**
	 * System.nanoTime stamp from which horizontal flight displacement is measured; reset on every
	 * bounce.
	 */
	protected double launchTime;
	/**
	 * nanoTime stamp from which vertical flight motion is timed; reset at the apex and on each
	 * bounce, separately from launchTime.
	 */
	protected double fallStartTime;
	/**
	 * Sampled once per updateMotion call so both axes use the same instant.
	 */
	protected double currentTime;
	/**
	 * 搭档的属性
	 */
	protected GeneralData partnerData = null;
	/**
	 * 战士的属性
	 */
	protected GeneralData stats = null;
	/**
	 * 坐标，-1表示尚未设置
	 */
	protected FloatPoint position = new FloatPoint(-1, -1);
	/**
	 * 战士的状态
	 */
	protected UnitState unitState = UnitState.WAITING;
	protected float[] tempFloats = null;
	/**
	 * Angle in degrees from getAngle, compared with 0, 90, 180 and 270 in setMoveTarget to pick
	 * direction and velocity.
	 */
	protected double moveAngle = 0;
	/**
	 * Walking velocity components set by setMoveTarget, with magnitude getMoveSpeed; separate from
	 * the knock-back speeds.
	 */
	protected float velocityX = 0;
	/**
	 * Vertical walking component: negative at 270 degrees, positive at 90.
	 */
	protected float velocityY2 = 0;
	/**
	 * 移动的目标位置
	 */
	protected FloatPoint moveTarget = new FloatPoint();
	/**
	 * Code chosen by setMoveTarget: 0 to 3 for the exact axis angles, 4 to 7 for the four
	 * quadrants between them.
	 */
	protected int direction = 0;
	/**
	 * 自己的leader
	 */
	public Fighter leader = null;
	/**
	 * 最近一次设置的非空leader
	 */
	private Fighter lastLeader = null;
	protected int slot = 0;
	/**
	 * 是否处于被击飞状态
	 */
	protected boolean flying = false;
	/**
	 * 摩擦力
	 */
	protected float friction = 0.15f;
	/**
	 * Fraction of vertical speed lost on each ground contact: with 0.35 a landing at 400 reverses
	 * to -260.
	 */
	protected float bounce = 0.35f;
	protected float spareValue = 0;
	/**
	 * 被击飞后落地的Y坐标
	 */
	protected float groundY = 0;
	/**
	 * 被击飞时的重力
	 */
	protected float gravity = 300f;
	/**
	 * The constructor sets grayFilter as this paint's color filter.
	 */
	protected DefaultPaint paint = new DefaultPaint();
	/**
	 * 构造时设置到paint上的filter
	 */
	protected ColorMatrixColorFilter grayFilter = null;
	/**
	 * grayFilter 的ColorMatrix (0,0,0,0,0,0,0,0,0,0f,0,0,0,0,0,0,0,0,0.3f,0);
	 */
	private final float[] grayMatrix = {0, 0, 0, 0, 0, 0, 0, 0,
			0, 0f, 0, 0, 0, 0, 0, 0, 0, 0, 0.3f, 0, };
	/**
	 * Built in the constructor from brightMatrix, alongside grayFilter and identityFilter.
	 */
	protected ColorMatrixColorFilter brightFilter = null;
	/**
	 * brightFilter 的ColorMatrix (2,0,0,0,2,0,2,0,0,2f,0,0,2,0,2,0,0,0,1,0);
	 */
	private final float[] brightMatrix = {2, 0, 0, 0, 2, 0, 2,
			0, 0, 2f, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0, };
	/**
	 * Built from identityMatrix, whose diagonal of ones leaves colors unchanged.
	 */
	protected ColorMatrixColorFilter identityFilter = null;
	private final float[] identityMatrix = {1, 0, 0, 0, 0, 0,
			1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, };
	/**
	 * Set by receiveAttack on the first damage taken; cleared again by resetHitCooldown.
	 */
	protected boolean hasHit = false;
	/**
	 * Starts at 150 and is restored to 150 by resetHitCooldown.
	 */
	protected int hitCooldown = (int) (150);
	/**
	 * Copy-on-write, so the list can be iterated while receiveAttack or updateBuffs append effects
	 * to it.
	 */
	private CopyOnWriteArrayList<Effect> effects = new CopyOnWriteArrayList();
	/**
	 * Random padding of 0 or 10, scaled to the screen and fixed per fighter in the constructor;
	 * widens the collision box by that much on each side.
	 */
	private int hpBarPadX = 0;
	/**
	 * Same random 0 or 10 padding, extending the 20-unit collision strip by that amount above and
	 * below.
	 */
	private int hpBarPadY = 0;
	// Battle Variables
	private int hurtType = 0;
	private ActiveSkillData activeSkill = null;
	/**
	 * 被动技能
	 */
	private PassiveSkillData passiveSkill = null;
	/**
	 * Number of updateBuffs calls left: with stunTime 2, the first call leaves 1, the second 0,
	 * and the third clears the stun.
	 */
	protected int stunTime = 0;
	protected boolean stunned = false;
	/**
	 * Counted down by updateBuffs just like stunTime; when it reaches zero, setArmorBuff(false)
	 * restores both defenses.
	 */
	protected int armorBuffTime = 0;
	protected boolean armorBuffed = false;
	/**
	 * Counted down by updateBuffs; when it reaches zero, setSlow(false) restores attack speed.
	 */
	protected int slowTime = 0;
	protected boolean slowed = false;
	/**
	 * Sound ids; one is picked at random and played when the fighter first enters DEAD.
	 */
	int[] skillIds = new int[] { 18, 19, 20, 21, 22 };
	/**
	 * 在战斗中团队中战士的人数
	 */
	private int groupSize = 1;
	/**
	 * Supplies the sound engine, the shared effect, bullet and decoration lists, the map's drop
	 * data and the squad panel used in combat.
	 */
	protected FightMapView battleView = null;

	/**
	 * Each Random draw is 0 or 1, so each pad is 0 or 10 before scaling. setState runs while
	 * unitState is already WAITING, so it only reassigns the state.
	 */
	public Fighter(FightMapView view) {
		this.battleView = view;
		this.hpBarPadX = MapLoader.toScreenSizeInt(new Random()
				.nextInt(2) * 10);
		this.hpBarPadY = MapLoader.toScreenSizeInt(new Random()
				.nextInt(2) * 10);
		setState(UnitState.WAITING);
		grayFilter = new ColorMatrixColorFilter(new ColorMatrix(grayMatrix));
		paint.setColorFilter(grayFilter);
		brightFilter = new ColorMatrixColorFilter(
				new ColorMatrix(brightMatrix));
		identityFilter = new ColorMatrixColorFilter(new ColorMatrix(
				identityMatrix));
	}

	/**
	 * When on, halves physical and spell defense from their temp baselines (pd 40 becomes 20) and
	 * adds a pulsing effect; when off, restores both baselines. receiveAttack applies it to the
	 * fighter being hit.
	 */
	private void setArmorBuff(boolean status, int time) {
		this.armorBuffed = status;
		this.armorBuffTime = time;

		if (status) {
			this.effects.add(new PulsingEffect(this.battleView, this));
			this.stats
					.setPdValue(((GeneralData) this.stats).getTempPdValue() / 2);
			this.stats
					.setSdValue(((GeneralData) this.stats).getTempSdValue() / 2);
		} else {
			this.stats.setPdValue(((GeneralData) this.stats).getTempPdValue());
			this.stats.setSdValue(((GeneralData) this.stats).getTempSdValue());
		}
	}

	/**
	 * 设置减速属性，若status为true,则攻击速度值除2；若为false,则恢复原来的值。
	 * 移动速度按护甲状态重新设置
	 */
	private void setSlow(boolean status, int time) {
		this.slowed = status;
		this.slowTime = time;
		if (status) {
			this.stats.setAttackSpeedValue(stats.getTempAttackSpeedValue() / 2);
		} else {
			this.stats.setAttackSpeedValue(stats.getTempAttackSpeedValue());
		}
		// Move span is twice its baseline while armorBuffed is set (baseline 3 becomes 6),
		// otherwise the baseline. It is pushed to the sprite through setMoveSpeed either way.
		if (this.armorBuffed) {
			this.stats
					.setMoveSpanValue(((GeneralData) this.stats).getTempMoveSpanValue() * 2.0F);
			setMoveSpeed(this.stats.getMoveSpanValue());
		} else {
			this.stats
					.setMoveSpanValue(((GeneralData) this.stats).getTempMoveSpanValue());
			setMoveSpeed(this.stats.getMoveSpanValue());
		}
	}

	/**
	 * 取得战士的底部中心点
	 * 
	 * @return FloatPoint(getScaleX()+getViewWidth()/2,getScaleY()+getViewHeight())
	 */
	public final FloatPoint getCenter() {
		// Returns a new point on each call, so callers may modify it.
		return new FloatPoint(getScaleX() + getViewWidth() / 2, getScaleY()
				+ getViewHeight());
	}

	public final UnitState getState() {
		return this.unitState;
	}

	public final GeneralData getPartnerData() {
		return this.partnerData;
	}

	public final GeneralData getStats() {
		return this.stats;
	}

	/**
	 * 更新眩晕、护甲和减速状态的剩余时间，结束时恢复状态；并处理被动技能的持续效果
	 */
	public final void updateBuffs() {
		// Each check returns as soon as its status expires, so on that call the later statuses are
		// not counted down and the passive skill does not run.
		if (this.stunned) {
			if (this.stunTime == 0) {
				setStunned(false, 0);
				return;
			}
			this.stunTime--;
		}
		if (this.armorBuffed) {
			if (this.armorBuffTime == 0) {
				setArmorBuff(false, 0);
				return;
			}
			this.armorBuffTime--;
		}
		if (this.slowed) {
			if (this.slowTime == 0) {
				setSlow(false, 0);
				return;
			}
			this.slowTime--;
		}
		// Card 2 heals on every call that reaches here, by 1% of max life truncated to int: max
		// 500 and current 497 gives 502, capped to 500. The same amount goes to the partner,
		// capped at the partner's max.
		if (this.passiveSkill != null)
			switch (this.passiveSkill.getCardID()) {
			// 治疗（自己&搭档）最大生命的1%
			case 2:
				if (this.stats != null) {
					int recoverValue = (int) (((GeneralData) this.stats)
							.getLifeValue() * 0.01f);
					int recoverValue1 = ((GeneralData) this.stats)
							.getNowLifeValue() + recoverValue;
					if (recoverValue1 > ((GeneralData) this.stats)
							.getLifeValue())
						this.stats
								.setNowLifeValue(((GeneralData) this.stats)
										.getLifeValue());
					else {
						((GeneralData) this.stats)
								.setNowLifeValue(recoverValue1);
					}

					if (this.partnerData != null) {
						recoverValue = ((GeneralData) this.partnerData)
								.getNowLifeValue() + recoverValue;
						if (recoverValue > ((GeneralData) this.partnerData)
								.getLifeValue())
							this.partnerData
									.setNowLifeValue(((GeneralData) this.partnerData)
											.getLifeValue());
						else
							this.partnerData.setNowLifeValue(recoverValue);
					}
				}
				// Queued each time card 2 runs, even when stats is null.
				this.effects.add(new ExplosionEffect(this.battleView, this));
				break;
			default:
				break;
			}
	}

	public final CopyOnWriteArrayList<Effect> getEffects() {
		return this.effects;
	}

	public final boolean isFlying() {
		return this.flying;
	}

	public final float getGroundY() {
		return this.groundY;
	}

	public final Fighter getLastLeader() {
		return this.lastLeader;
	}

	public final FloatPoint getPosition() {
		return this.position;
	}

	public final boolean isStunned() {
		return this.stunned;
	}

	public final boolean isArmorBuffed() {
		return this.armorBuffed;
	}

	/**
	 * 设置X坐标，position尚未设置时同时设置其X坐标
	 */
	@Override
	public final void setScaleX(float x) {
		super.setScaleX(x);
		if (position.x == -1)
			position.x = x;
	}

	/**
	 * Recomputes both boxes. While flying, groundY replaces the sprite's y, so the boxes stay on
	 * the takeoff line during knock-back. The bounds span x+w/4 to x+3w/4 across and y+h/4 to
	 * y+h/2 down.
	 */
	public void updateHitBoxes(Canvas canvas, float offsetX, float offsetY,
			Paint paint) {
		// 身体的范围，被击飞时以落地的Y坐标为准
		float f3 = getScaleX();
		float f2;
		if (this.flying)
			f2 = this.groundY;
		else
			f2 = getScaleY();
		float f = f3 + getViewWidth() / 4;
		float f1 = f2 + getViewHeight() / 4;
		float f8 = f + getViewWidth() / 2;
		float f9 = f2 + getViewHeight() / 2;
		getBounds().set(f, f1, f8, f9);
		// 碰撞框
		float f11 = getScaleX() - (float) hpBarPadX;
		float f12 = getScaleX() + (float) getViewWidth();
		float f13 = f12 + (float) hpBarPadX;
		float f10;
		if (this.flying)
			f10 = this.groundY;
		else
			f10 = getScaleY();
		float f14 = f10 + getViewHeight() + hpBarPadY;
		float f15 = f14 - MapLoader.toScreenSizeInt(20f) - hpBarPadY * 2;
		getCollisionBox().set(f11, f15, f13, f14);
	}

	/**
	 * 设置队长，非空时同时记为lastLeader
	 * 
	 * @param fighter
	 */
	public final void setLeader(Fighter fighter) {
		this.leader = fighter;
		// launch passes null here, so lastLeader keeps the leader that was held before the
		// knock-back.
		if (fighter != null)
			this.lastLeader = fighter;
	}

	/**
	 * 当战士收到攻击的时候计算伤害并添加数字
	 * 
	 * @param p
	 *            造成伤害的战士
	 * @param value
	 *            攻击值，若为0则取攻击者的物攻或法攻作为攻击值
	 */
	public void receiveAttack(Fighter p, int value) {
		// A null attacker skips the dead check, mitigation, crit, miss and passives, and applies
		// value directly as damage.
		boolean crit = false;
		// 实际的受伤血量
		int dam = value;
		if (p != null) {
			if (this.unitState == UnitState.DEAD)
				return;
			// 物攻法攻相关的计算
			if (value == 0) {
				int atk = 0;
				if (p.stats.getProfessionalID() < 3)// 前3种为物理攻击
				{
					atk = p.stats.getPaValue();
					dam = (int) (atk * (1f / (1f + (float) this.stats
							.getPdValue() / 100f)));
				} else// 其余为法术攻击
				{
					atk = p.stats.getSaValue();
					dam = (int) (atk * (1f / (1f + (float) this.stats
							.getSdValue() / 100f)));
				}
			} else// 否则以value作为攻击值计算
			{
				if (p.stats.getProfessionalID() < 3)// 前3种为物理攻击
				{
					dam = (int) (value * (1f / (1f + (float) this.stats
							.getPdValue() / 100f)));
				} else {
					dam = (int) (value * (1f / (1f + (float) this.stats
							.getSdValue() / 100f)));
				}
			}
			// 暴击计算,若攻击者暴击率>随机数则造成1.5倍的伤害
			int ran = new Random().nextInt(100);
			if (p.stats.getCritValue() > ran) {
				dam *= 1.5f;
				crit = true;
			}
			ran = new Random().nextInt(100);
			// A miss shows a type-2 number carrying the computed amount, but changes no life and
			// skips the passives.
			if (this.stats.getMissValue() > ran) {
				this.battleView.getEffects().add(
						new DamageNumber(this.battleView, this, dam, 2));
				return;
			} else {
				// Damage is split by the attacker's groupSize and rounded up: 100 over 3 gives 34.
				// A result of 0 or less becomes a random 1 to 3.
				dam = (int) Math.ceil(dam / (float) p.groupSize);
				if (dam <= 0)
					dam = 1 + new Random().nextInt(3);

				// Attacker passive cards: 0 doubles damage, 1 heals the attacker and partner, and
				// 3 to 5 stun, halve defenses or slow this fighter, each only if that status is
				// not already active. Rolls are 1 to 100 and succeed when at or below the
				// probability.
				if (p.passiveSkill != null)
					switch (p.passiveSkill.getCardID()) {
					case 0:
						ran = new Random().nextInt(100) + 1;
						if (ran <= p.passiveSkill.getProbability()) {
							dam *= 2;
						}
						break;
					// 吸血：攻击者及其搭档回复伤害*probability/100
					case 1:
						if (p.stats != null) {
							// The heal is damage times probability percent: 80 damage at 25 heals
							// 20, capped at max life.
							int recoverValue = (int) (dam * (p.passiveSkill
									.getProbability() / 100.0f));
							int recoverValue1 = p.stats.getNowLifeValue()
									+ recoverValue;
							if (recoverValue1 > p.stats.getLifeValue())
								p.stats.setNowLifeValue(p.stats.getLifeValue());
							else {
								p.stats.setNowLifeValue(recoverValue1);
							}

							if (p.partnerData != null) {
								recoverValue = p.partnerData.getNowLifeValue()
										+ recoverValue;
								if (recoverValue > p.partnerData.getLifeValue())
									p.partnerData.setNowLifeValue(p.partnerData
											.getLifeValue());
								else
									p.partnerData.setNowLifeValue(recoverValue);
							}
						}
						p.effects.add(new RisingEffect(this.battleView, p));
						break;
					case 3:
						ran = new Random().nextInt(100) + 1;
						if ((ran <= p.passiveSkill.getProbability())
								&& (!this.stunned)) {
							setStunned(true, p.passiveSkill.getDuration());
						}
						break;
					case 4:
						ran = new Random().nextInt(100) + 1;
						if ((ran <= p.passiveSkill.getProbability())
								&& (!this.armorBuffed)) {
							setArmorBuff(true, p.passiveSkill.getDuration());
						}
						break;
					case 5:
						ran = new Random().nextInt(100) + 1;
						if ((ran <= p.passiveSkill.getProbability())
								&& (!this.slowed)) {
							setSlow(true, p.passiveSkill.getDuration());
						}
						break;
					default:
						break;
					}
				// Added on every hit that does not miss, tagged with the attacker's profession id.
				this.effects.add(new SoldierDeathEffect(this.battleView, this, p.stats
						.getProfessionalID()));
			}
		} else {
			crit = false;
		}
		// Type 1 marks a crit and type 0 a normal hit; the null-attacker path always uses type 0.
		if (crit)
			this.battleView.getEffects().add(
					new DamageNumber(this.battleView, this, dam, 1));
		else
			this.battleView.getEffects().add(
					new DamageNumber(this.battleView, this, dam, 0));
		if (!this.hasHit) {
			this.hasHit = true;
		}

		// Lethal when life minus damage is 0 or less. The partner then loses this fighter's
		// remaining life rather than dam, floored at 0. On a non-lethal hit the partner loses the
		// full dam with no floor.
		if (this.stats.getNowLifeValue() - dam <= 0) {
			if (this.partnerData != null) {
				int partnerLife = this.partnerData.getNowLifeValue()
						- this.stats.getNowLifeValue();
				if (partnerLife <= 0)
					this.partnerData.setNowLifeValue(0);
				else {
					this.partnerData.setNowLifeValue(partnerLife);
				}
			}

			// setState shows the DEAD sound and drops only on the first transition.
			this.stats.setNowLifeValue(0);
			setState(UnitState.DEAD);
			// The death lowers groupSize on every fighter listed by the manager's actors or the
			// state index map's members, so their later damage is divided by a smaller count.
			if (this instanceof Soldier) {
				Iterator it = ((Soldier) this).getManager().getActors().iterator();
				while (it.hasNext()) {
					((Fighter) it.next()).groupSize -= 1;
				}
			} else if (this instanceof SoldierActor) {
				Iterator it2 = ((SoldierActor) this).getStateIndexMap()
						.getMembers().iterator();
				while (it2.hasNext()) {
					((Fighter) it2.next()).groupSize -= 1;
				}
			}
			// 击杀的怪物数量
			if (this instanceof BaseActor) {
				AchievementData.updateAchievementValue(
						MHJZActivity.getCurrentUserId(), 0, 1);
				this.battleView.squadPanel.tick();
				this.battleView.squadPanel.addGoldCap(stats.getDropGold());
				this.battleView.squadPanel.addFightPoints(stats.getDropExp());
			}
		} else {
			this.stats.setNowLifeValue(this.stats.getNowLifeValue() - dam);
			if (this.partnerData != null) {
				this.partnerData
						.setNowLifeValue(this.partnerData.getNowLifeValue()
								- dam);
			}
		}
		// Adds the full dam, even when it exceeds the life that was left.
		this.battleView.squadPanel.addBonus(dam);
	}

	/**
	 * 设置Fighter角色的状态。首次进入DEAD状态时播放音效，
	 * 若为怪物则掉落金币，并按几率从地图的掉落列表中掉落一项
	 * 
	 * @param state
	 */
	public void setState(UnitState state) {
		if ((this.unitState != UnitState.DEAD) && (state == UnitState.DEAD)) {
			MHJZActivity activity = this.battleView.activity;
			activity.getEngine().playSound(this.skillIds[new Random()
					.nextInt(this.skillIds.length)]);
			if (this instanceof BaseActor) {
				// Drop gold is split into five items of ceil(gold/5) each: 120 gives five items of
				// 24. Items use type 1 when that share is at least 50, and the share is passed as
				// the item's view width.
				int gold = (int) Math.ceil(this.stats.getDropGold()/5f);
				MHJZActivity activity2 = this.battleView.activity;
				activity2.getEngine().playSound(1);
				for (int i = 0; i < 5; i++) {
					int type = gold < 50 ? 0 : 1;
					DropItem item = new DropItem(this.battleView,this, type);
					item.setViewWidth(gold);
					this.battleView.getBullets().add(item);
				}

			}
			// Runs for any fighter. Entries qualify when their speed value is at least a roll of 1
			// to 100, so speed 100 always qualifies. One qualifying entry is picked uniformly,
			// spawned as an item and added to decorations.
			if (this.battleView.getMapData().getDropList().size() > 0) {
				CopyOnWriteArrayList decos = new CopyOnWriteArrayList();
				int r2 = new Random().nextInt(100) + 1;
				Iterator deco = this.battleView.getMapData().getDropList().iterator();
				while (deco.hasNext()) {
					StatBlock b = (StatBlock) deco.next();
					int chance = b.getSpeed();
					if (chance >= r2) {
						decos.add(b);
					}
				}
				if (decos.size() > 0) {
					StatBlock b = (StatBlock) decos.get(new Random()
							.nextInt(decos.size()));
					DropItem item = new DropItem(this.battleView,
							this, b.getHp(), b.getAttack(),
							b.getDefense());
					this.battleView.getBullets().add(item);
					this.battleView.getDecorations().add(b);
				}
				decos.clear();
			}
		}
		// Assigned after the side effects, so the first-DEAD check above still sees the old state.
		this.unitState = state;
	}

	/**
	 * Keeps the caller's point, moves the sprite there by writing scaleX/scaleY directly
	 * (bypassing the overridden setters and the bottom clamp), and rebuilds the collision box. It
	 * then shifts that same object by half the width and the full height, so position ends up at
	 * the bottom center, as getCenter computes it.
	 */
	public final void setPosition(FloatPoint position) {
		this.position = position;
		this.scaleX = position.x;
		this.scaleY = position.y;
		// 碰撞框
		float collision_left;
		float collision_rigth;
		float collision_top;
		float collision_bottom;
		collision_left = getScaleX() - (float) hpBarPadX;
		collision_rigth = getScaleX() + (float) getViewWidth();
		collision_rigth += (float) hpBarPadX;
		if (this.flying)
			collision_bottom = this.groundY;
		else
			collision_bottom = getScaleY();
		collision_bottom += (float) getViewHeight();
		collision_bottom += (float) hpBarPadY;
		collision_top = collision_bottom
				- (float) MapLoader.toScreenSizeInt(20f);
		collision_top -= (float) hpBarPadY * 2f;
		getCollisionBox().set(collision_left, collision_top, collision_rigth,
				collision_bottom);
		position.x += getViewWidth() / 2;
		position.y += getViewHeight();

	}

	public final void setActiveSkill(ActiveSkillData skill) {
		this.activeSkill = skill;
	}

	/**
	 * 设置搭档属性，并以其初始化战士的属性
	 * 
	 * @param data
	 * @param size
	 */
	public final void setPartnerData(GeneralData data, int size) {
		this.partnerData = data;
		initStats(data, size);
	}

	public final void setPassiveSkill(PassiveSkillData skill) {
		this.passiveSkill = skill;
	}

	/**
	 * 设置眩晕或结束眩晕
	 */
	public final void setStunned(boolean status, int time) {
		// Starting a stun forces WAITING unless the fighter is dead or flying, and queues a ground
		// effect; ending it only clears the flag and timer.
		this.stunned = status;
		this.stunTime = time;
		if (status) {
			if ((this.unitState != UnitState.DEAD) && (!this.flying)) {
				setState(UnitState.WAITING);
			}
			this.effects.add(new GroundEffect(this.battleView, this));
		}
	}

	/**
	 * 设置或取消击飞状态，若处于死亡、已击飞或眩晕状态则不能被击飞
	 * 
	 * @param on
	 *            是否设置击飞状态
	 * @param x
	 *            横向的力度
	 * @param y
	 *            纵向的力度
	 * @param direction
	 *            0向左，1向右
	 */
	public final void launch(boolean on, int x, int y, int direction) {
		// Turning flight on is refused while dead, already flying or stunned; turning it off
		// always proceeds. Either way the leader is cleared and the state becomes WAITING.
		if (((!on) || (this.unitState != UnitState.DEAD))
				&& ((!this.flying) || (!on)) && ((!on) || (!this.stunned))) {
			setLeader(null);
			setState(UnitState.WAITING);
			int launchX = x;
			int launchY = y;
			// groundY is the takeoff height; updateMotion bounces back onto it and the hit boxes
			// use it while flying.
			if ((on) && (!this.flying))
				this.groundY = this.scaleY;
			this.flying = on;
			if (this.flying) {
				setState(UnitState.WAITING);
				this.startX = this.scaleX;
				this.startY = this.scaleY;
				this.launchTime = System.nanoTime();
				this.fallStartTime = System.nanoTime();
				// Initial vertical velocity is upward with 0 to 49 random extra: y 100 gives -100
				// to -149 before scaling. Direction 0 moves left, 1 moves right, and any other
				// value keeps the previous speedY.
				this.velocityY = MapLoader.toScreenSizeInt(-launchY
						- new Random().nextInt(50));
				switch (direction) {
				case 0:
					this.speedY = MapLoader.toScreenSizeInt(-launchX
							- new Random().nextInt(50));
					break;
				case 1:
					this.speedY = MapLoader.toScreenSizeInt(launchX
							+ new Random().nextInt(50));
					break;
				default:
					break;
				}
			} else {
				setState(UnitState.WAITING);
			}
		}
	}

	/**
	 * 设置Y坐标，不超出底部边界
	 */
	@Override
	public final void setScaleY(float y) {
		// The first y also fills an unset position.y. If the sprite's bottom would pass
		// MapLoader.iconOffsetY, the recursive call sets y to that limit minus the height.
		super.setScaleY(y);
		if (this.position.y == -1)
			this.position.y = y;
		if (getScaleY() + getViewHeight() > MapLoader.iconOffsetY)
			setScaleY(MapLoader.iconOffsetY - getViewHeight());
	}

	/**
	 * 根据起点和终点设置战士的移动方向和速度
	 */
	public final void setMoveTarget(FloatPoint start, FloatPoint end) {
		// Exact axis angles give a single-axis velocity. The other angles split getMoveSpeed by
		// cosine and sine: 45 degrees at speed 10 gives about 7.07 on each axis, with direction 7.
		this.moveAngle = getAngle(start.x, start.y, end.x, end.y);
		this.moveTarget = end;
		if (this.moveAngle == 270.0D) {
			this.direction = 0;
			this.velocityX = 0.0F;
			this.velocityY2 = (-getMoveSpeed());
		} else if (this.moveAngle == 180.0D) {
			this.direction = 1;
			this.velocityX = (-getMoveSpeed());
			this.velocityY2 = 0.0F;
		} else if (this.moveAngle == 0.0D) {
			this.direction = 2;
			this.velocityX = getMoveSpeed();
			this.velocityY2 = 0.0F;
		} else if (this.moveAngle == 90.0D) {
			this.direction = 3;
			this.velocityX = 0.0F;
			this.velocityY2 = getMoveSpeed();
		} else if ((this.moveAngle > 270.0D) && (this.moveAngle < 360.0D)) {
			this.direction = 6;
			this.velocityX = ((float) Math.cos(Math.toRadians(360.0D
					- this.moveAngle)) * getMoveSpeed());
			this.velocityY2 = (-(float) Math.sin(Math.toRadians(360.0D
					- this.moveAngle)) * getMoveSpeed());
		} else if ((this.moveAngle > 0.0D) && (this.moveAngle < 90.0D)) {
			this.direction = 7;
			this.velocityX = ((float) Math.cos(Math.toRadians(this.moveAngle)) * getMoveSpeed());
			this.velocityY2 = ((float) Math.sin(Math.toRadians(this.moveAngle)) * getMoveSpeed());
		} else if ((this.moveAngle > 180.0D) && (this.moveAngle < 270.0D)) {
			this.direction = 4;
			this.velocityX = (-(float) Math.cos(Math.toRadians(this.moveAngle - 180.0D)) * getMoveSpeed());
			this.velocityY2 = (-(float) Math.sin(Math.toRadians(this.moveAngle - 180.0D)) * getMoveSpeed());
		} else if ((this.moveAngle > 90.0D) && (this.moveAngle < 180.0D)) {
			this.direction = 5;
			this.velocityX = (-(float) Math.cos(Math.toRadians(180.0D - this.moveAngle)) * getMoveSpeed());
			this.velocityY2 = ((float) Math.sin(Math.toRadians(180.0D - this.moveAngle)) * getMoveSpeed());
		}
		
		// heading becomes 0 for leftward and 1 for rightward velocity; purely vertical moves keep
		// the previous heading.
		if (this.velocityX < 0.0F)
			this.heading = 0;
		else if (this.velocityX > 0.0F)
			this.heading = 1;
	}

	/**
	 * 初始化战斗角色的属性
	 * 
	 * @param data
	 *            传入队伍中各个战士的属性
	 * @param size
	 *            战斗中队伍的人数
	 */
	public final void initStats(GeneralData data, int size) {
		// Copies the record into a fresh GeneralData, so status changes on stats leave data
		// untouched. Max life is divided by size with integer division: 1000 over 3 gives 333.
		// Move span, attack range and scan are converted to screen units, and the move span is
		// pushed to the sprite's move speed.
		this.groupSize = size;
		this.stats = new GeneralData();
		this.stats.setCardID(data.getCardID());
		this.stats.setName(data.getName());
		this.stats.setMsg(data.getMsg());
		this.stats.setProfessionalID(data.getProfessionalID());
		this.stats.setLevel(data.getLevel());
		this.stats.setExpValue(data.getExpValue());
		this.stats.setNeedLeaderValue(data.getExpValue());
		this.stats.setStar(data.getStar());
		this.stats.setLifeValue(data.getLifeValue() / size);
		this.stats.setPaValue(data.getPaValue());
		this.stats.setSaValue(data.getSaValue());
		this.stats.setPdValue(data.getPdValue());
		this.stats.setSdValue(data.getSdValue());
		this.stats.setMoveSpanValue(MapLoader.toScreenSize(data
				.getMoveSpanValue()));
		this.stats.setAttackSpeedValue(data.getAttackSpeedValue());
		this.stats.setAttackRangeValue(MapLoader.toScreenSizeInt(data
				.getAttackRangeValue()));
		this.stats.setScanValue(MapLoader.toScreenSizeInt(data.getScanValue()));
		this.stats.setHurtType(data.getHurtType());
		setMoveSpeed(this.stats.getMoveSpanValue());
		this.hurtType = this.stats.getHurtType();
		this.stats.setDropExp(data.getDropExp());
		this.stats.setDropGold(data.getDropGold());
		this.stats.setEatExp(data.getEatExp());
		this.stats.setSoldierLevel(data.getSoldierLevel());
		this.stats.setAddPaHurtValue(data.getAddPaHurtValue());
		this.stats.setAddSaHurtValue(data.getAddSaHurtValue());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onEnd() {
		super.onEnd();
	}

	/**
	 * 根据类型播放对应的音效
	 */
	public void setViewWidth(int soundType) {
		// Sound types 0 to 5 play engine sounds 2 to 7; any other value plays nothing.
		switch (soundType) {
		case 0:
			this.battleView.activity.getEngine().playSound(2);
			break;
		case 1:
			this.battleView.activity.getEngine().playSound(3);
			break;
		case 2:
			this.battleView.activity.getEngine().playSound(4);
			break;
		case 3:
			this.battleView.activity.getEngine().playSound(5);
			break;
		case 4:
			this.battleView.activity.getEngine().playSound(6);
			break;
		case 5:
			this.battleView.activity.getEngine().playSound(7);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置伤害类型
	 * 
	 * @param hurt
	 */
	public final void setViewHeight(int hurt) {
		this.hurtType = hurt;
	}

	protected final void resetHitCooldown() {
		this.hasHit = false;
		this.hitCooldown = 150;
	}

	protected boolean canAttackNow() {
		return false;
	}

	protected boolean canMove() {
		return false;
	}

	/**
	 * 击飞中的运动：横向匀速，纵向受重力影响，落地后按摩擦力和弹力反弹
	 */
	protected void updateMotion() {
		// 保存本次循环的时间
		this.currentTime = System.nanoTime();

		// 横向位置，时间差按秒计算
		double speedTime = this.currentTime - this.launchTime;
		// Converts nanoseconds to seconds: 2e9 ns gives 2 s, so x = startX + 2·speedY, truncated
		// to int.
		speedTime = speedTime / 1000 / 1000 / 1000;
		setScaleX((int) (speedTime * this.speedY + this.startX));

		// 纵向位置和速度
		double velocTime = (this.currentTime - this.fallStartTime) / 600.0 / 1000.0 / 1000.0;
		// Vertical time uses 600 ms as its unit rather than a second, so this axis advances about
		// 1.67 times faster. Position follows y0 + v·t + g·t²/2, with gravity converted to screen
		// size.
		setScaleY((int) (this.startY + this.velocityY * velocTime
				+ velocTime * velocTime
				* MapLoader.toScreenSize(this.gravity) / 2.0));

		// Current vertical velocity v + g·t, used by the apex and bounce checks below.
		this.currentVelocityY = (float) (velocTime
				* MapLoader.toScreenSize(this.gravity) + this.velocityY);

		// 上升速度接近0时，从当前高度重新开始下落计时
		if ((this.velocityY < 0.0F)
				&& (Math.abs(this.currentVelocityY) <= MapLoader
						.toScreenSizeInt(30.0F))) {
			// Near the apex (speed within 30 scaled units while rising), motion restarts as a fall
			// from rest at the current height.
			this.fallStartTime = System.nanoTime();
			this.velocityY = (this.currentVelocityY = 0.0F);
			this.startY = getScaleY();
		}

		// 落地反弹，速度过小时结束击飞
		if ((getScaleY() >= this.groundY) && (this.currentVelocityY > 0.0F)) {
			// On ground contact while moving down, horizontal speed keeps 85% (friction 0.15) and
			// vertical speed reverses at 65%: 300 downward becomes 195 upward.
			this.speedY *= 1.0F - this.friction;

			this.currentVelocityY *= (-(1.0F - this.bounce));

			// A rebound slower than 120 scaled units ends the flight through launch(false);
			// otherwise a new arc starts here with fresh timestamps.
			if (Math.abs(this.currentVelocityY) < MapLoader
					.toScreenSizeInt(120.0F)) {
				launch(false, 0, 0, 0);
			} else {
				this.startX = getScaleX();
				this.launchTime = System.nanoTime();

				this.startY = getScaleY();
				this.fallStartTime = System.nanoTime();
				this.velocityY = this.currentVelocityY;
			}
		}
	}

	public boolean canBeTargeted() {
		return false;
	}
}
