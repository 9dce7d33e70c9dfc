/*
 * A meteor spell that flies along a parabola from off the left edge of the map to a target point.
 * On landing it damages nearby units once and spawns a blast, then replays its bounce frames
 * before fading out. Every logic tick, onStart moves it, switches it to the BOTTOM layer on
 * arrival, applies damage and fades it. Animation ticks call nextFrame to choose the frame. draw
 * updates the bounds that onStart uses for its distance checks, so damage relies on the position
 * from the last draw.
 */
package com.dranorex.battle.skill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.action.SoldierDeathEffect;
import com.dranorex.battle.projectile.Blast;
import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.EnemyActor;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.FloatPoint;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 隕石法術(拋物線)
 */
public final class MeteorSprite extends BattleSprite {
	private FloatPoint target = null;

	/** 反彈 */
	private int bounces = 2;

	/** 拋物線方程式 y = parabolaA * x² + parabolaB * x + parabolaC */
	private float parabolaA, parabolaB, parabolaC;
	/**
	 * The horizontal distance moved on each logic tick, so the flight takes getMoveSpeed() ticks.
	 * For example, a distance of 720 with a speed of 72 gives a step of 10.
	 */
	private float xStep;

	public MeteorSprite(FightMapView scene, UserCardData userCard, Fighter battleUnit) {
		super(scene, userCard, battleUnit);
		setMoveSpeed(MapLoader.toScreenSize(72.0F));
		setLayer(Layer.MIDDLE);

		// ========== 載入動畫圖 ==========
		Bitmap[] frames = new Bitmap[9];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = BattleImages.getCardImage("actor/effect/201" + i + ".png");
		}
		setFrames(frames);

		// 起始位置(地圖外側)
		setScaleX((float) -getViewWidth());
		// The start y is iconOffsetX plus a random multiple of 20 below the span. If iconOffsetX
		// is 100 and iconOffsetY is 500, the result is one of 100, 120, and so on up to 480.
		setScaleY((float) (MapLoader.iconOffsetX + new Random().nextInt(
				( MapLoader.iconOffsetY - MapLoader.iconOffsetX
				) / 20) * 20));

		float x1, y1, x2, y2;

		// ========== 計算拋物線 ==========
		if (battleUnit == null) {
			// With no caster, the target x is in the right half of the screen, snapped to 20. The
			// peak x is half of the target x. The peak y is 150 to 430 (scaled) above the start y.
			x1 = MapLoader.screenWidth / 2
					+ new Random().nextInt((MapLoader.screenWidth / 2) / 20) * 20;
			y1 = MapLoader.iconOffsetX
					+ new Random().nextInt(
							(MapLoader.iconOffsetY - MapLoader.iconOffsetX
							) / 20) * 20;
			x2 = x1 / 2;
			y2 = getScaleY() - MapLoader.toScreenSize(new Random()
					.nextInt(15) * 20 + 150);
		} else {
			// 中間點
			x2 = battleUnit.getBounds().centerX() / 2;
			y2 = getScaleY() - MapLoader.toScreenSize(new Random()
					.nextInt(15) * 20 + 150);

			// 終點
			x1 = battleUnit.getBounds().centerX();
			y1 = battleUnit.getBounds().centerY();
		}

		// 目標
		target = new FloatPoint(x1, y1);

		// 由起點、中間點、終點三點求二次方程式 y = ax² + bx + c 的 a, b, c
		parabolaA = ((y2 - scaleY) * (x1 - x2) - (y1 - y2) * (x2 - scaleX))
				/ ((x2 * x2 - scaleX * scaleX) * (x1 - x2) - (x1 * x1 - x2 * x2) * (x2 - scaleX));
		// Subtracting the two point equations removes c, and then b is solved from the start and
		// middle points. For example, points (0,0), (1,1) and (2,0) give a = -1, b = 2 and c = 0,
		// which is y = -x² + 2x.
		parabolaB = ((y2 - scaleY - parabolaA * (x2 * x2 - scaleX * scaleX)) / (x2 - scaleX));
		parabolaC = scaleY - parabolaA * scaleX * scaleX - parabolaB * scaleX;

		xStep = (x1 - scaleX) / getMoveSpeed();

		// A heading of 1 makes onStart detect arrival when x reaches or passes target.x, and means
		// draw does not mirror the image.
		setHeading(1);
	}

	@Override
	public final void nextFrame() {
		// frameIndex alternates 0 and 1, so the frame changes only on every second call.
		frameIndex = (frameIndex + 1) % 2;
		if (frameIndex == 0) {
			if (getLayer() != Layer.BOTTOM) {
				// 飛行中(幀數0~2不斷重複)
				frameCounter = (frameCounter + 1) % 3;
			} else {
				// 反彈
				if (getFrameCounter() == getFrameCount() - 1) {
					// On the last frame, one bounce is counted and playback jumps back to frame 3.
					// Frames 3 to 8 replay, and after two passes bounces reaches 0, which starts
					// the fade.
					bounces--;
					frameCounter = 3;
				} else {
					super.nextFrame();
				}
			}
		}
	}

	@Override
	public final void draw(Canvas canvas, float stageX, float stageY, Paint paint) {
		DefaultPaint dpaint = new DefaultPaint();

		dpaint.setAlpha(alpha);

		// 縮放
		canvas.save();
		// The scale, the mirroring and the rotation all pivot on the sprite's centre offset by the
		// stage. Each save is matched by a restore below.
		canvas.scale(scene.activity.getUniformScale(), scene.activity.getUniformScale(),
				getScaleX() + getViewWidth() / 2 + stageX,
				getScaleY() + getViewHeight() / 2 + stageY);

		canvas.save();

		// 左右翻轉
		if (getHeading() == 0) {
			canvas.scale(-1, 1,
					getScaleX() + getViewWidth() / 2 + stageX,
					getScaleY() + getViewHeight() / 2 + stageY);
		}

		// 旋轉
		canvas.rotate((float) getAngle(),
				getScaleX() + getViewWidth() / 2 + stageX,
				getScaleY() + getViewHeight() / 2 + stageY);

		// ========== 繪製圖片 ==========
		BattleImages.drawBitmap(
				canvas,
				getFrames()[getFrameCounter()],
				stageX + getScaleX(), stageY + getScaleY(), dpaint);
		canvas.restore();
		canvas.restore();

		super.draw(canvas, stageX, stageY, paint);

		dpaint.reset();

		float left = getScaleX();
		float top = getScaleY();
		float right = left + getViewWidth();
		float bottom = top + getViewHeight();
		// These bounds use map coordinates without the stage offset, so onStart's distance checks
		// are independent of scrolling.
		getBounds().set(left, top, right, bottom);

	}

	// 動畫、邏輯
	@Override
	public final void onStart() {
		super.onStart();

		// ========== 邏輯 ==========
		// 尚未落地: 沿拋物線前進
		if (getLayer() != Layer.BOTTOM) {
			float oX = getScaleX();
			float oY = getScaleY();

			scaleX += xStep;
			// y comes from the fitted parabola and is truncated to an int.
			scaleY = (int) (parabolaA * scaleX * scaleX + parabolaB * scaleX + parabolaC);

			// 依移動方向設定角度
			setAngle(getAngle(oX, oY, getScaleX(), getScaleY()));

			// 到達目標後變成BOTTOM
			if (getHeading() == 0) {
				if (getScaleX() <= target.x) {
					setLayer(Layer.BOTTOM);
				}
			}
			else {
				if (getScaleX() >= target.x) {
					setLayer(Layer.BOTTOM);
				}
			}
		}

		// 落地後造成一次傷害
		if (getLayer() == Layer.BOTTOM && finished == false) {
			// 對範圍內的敵人造成傷害
			if (getCounter() == 0) {
				// Enemies are hit only if they are not flying, not DEAD or NOTPLAY, and within a
				// scaled 100 of the meteor's centre. Hits have no attacker and deal the general's
				// pa value.
				for (BaseActor enemy : (CopyOnWriteArrayList<BaseActor>) scene.getAllEnemies()) {
					if (!enemy.isFlying() && enemy.getState() != UnitState.DEAD &&
							enemy.getState() != UnitState.NOTPLAY &&
							getCenterDistance(getBounds(), enemy.getBounds()) <= MapLoader.toScreenSize(100.0F)) {
						enemy.receiveAttack((Fighter) null, getGeneralData().getPaValue());

						enemy.getEffects().add(new SoldierDeathEffect(scene, enemy, getUserCard().getActiveSkillData().getHurtType()));

						if (!(enemy instanceof EnemyActor)) {
							if (enemy.getState() != UnitState.DEAD) {
								// A surviving non-EnemyActor target is launched toward the
								// opposite heading, assuming headings are 0 or 1.
								enemy.launch(true, 120, 200, 1 - enemy.getHeading());
							}
						}
					}
				}
			}
			// 計數不為0時改對另一組單位造成範圍傷害
			else {
				for (Fighter2 unit : (CopyOnWriteArrayList<Fighter2>) scene.getAllActors()) {
					if (!unit.isFlying() && unit.getState() != UnitState.DEAD &&
							getCenterDistance(getBounds(), unit.getBounds()) <= MapLoader.toScreenSize(100.0F)) {
						unit.receiveAttack((Fighter) null, getGeneralData().getPaValue());
					}
				}
			}

			// The blast is placed at the bottom centre of the sprite.
			scene.getExplosions().add(new Blast(scene, getGeneralData().getSoldierLevel(),
					getScaleX() + getViewWidth() / 2, getScaleY() + getViewHeight()));

			// This flag keeps the damage and the blast to a single tick.
			finished = true;
		}

		// 反彈結束後淡出, 完全透明時移除
		if (bounces <= 0) {
			if (alpha <= 0) {
				// Removal is checked before the decrement, so from 255 it takes 51 ticks to reach
				// 0 and the sprite is removed on the next tick.
				scene.getTerrains().remove(this);
			}

			if (alpha - 5 <= 0) {
				alpha = 0;
			} else {
				alpha -= 5;
			}
		}
	}
}
