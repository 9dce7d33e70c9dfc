/*
 * Builds and draws an enemy team, which is a group of SoldierActor members spawned around one map
 * exit and led by a GeneralData leader. Within the class, only the static create method calls the
 * private constructor. create fills the member list, links each soldier back to the team with
 * setBattlefield, and only then adds the team to the view's enemy squad list. drawTeamPanel reads
 * the leader's current and maximum life on every call, so the life bar and portrait it draws above
 * the team position always reflect the latest values.
 */
package com.dranorex.battle.unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.FloatPoint;
import com.dranorex.db.GeneralData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Enemy rank
 */
public final class ActorTeam {

	/** Rank position */
	protected FloatPoint position = null;

	/** Center position */
	protected FloatPoint centerPosition = null;

	/**
	 * Holds the spawned SoldierActor members. A CopyOnWriteArrayList lets callers iterate it while
	 * members are added or removed without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList members = new CopyOnWriteArrayList();

	private GeneralData generalData = null;

	private int teamIndex = -1;

	/** Map control */
	protected FightMapView view = null;

	/**
	 * Constructor
	 * 
	 * @param battleView
	 */
	private ActorTeam(final FightMapView battleView) {
		view = battleView;
	}

	/**
	 * Create an enemy group
	 * 
	 * @param battleView
	 *            Container components
	 * @param leader
	 *            Leader
	 * @param teamIndex
	 *            Number of team
	 */
	public static void create(final FightMapView battleView, final GeneralData leader, final int teamIndex) {
		final ActorTeam enemySquad = new ActorTeam(battleView);
		// Team size comes from the leader's profession and also selects the offset layout row, so
		// a team of 3 reads unitOffsets[2][0..2].
		final int numOfGroups = MapLoader.unitCounts[leader.getProfessionalID()];
		final float enemyX = MapLoader.toScreenSize(MapLoader.exitPositions[0][teamIndex][0]);
		final float enemyY = MapLoader.toScreenSize(MapLoader.exitPositions[0][teamIndex][1]);
		enemySquad.position = new FloatPoint(enemyX, enemyY);
		enemySquad.centerPosition = new FloatPoint(enemyX, enemyY);
		for (int i = 0; i < numOfGroups; i++) {
			final float ex = enemyX + MapLoader.toScreenSize(MapLoader.unitOffsets[numOfGroups - 1][i][0]);
			final float ey = enemyY + MapLoader.toScreenSize(MapLoader.unitOffsets[numOfGroups - 1][i][1]);
			final SoldierActor soldierActor = new SoldierActor(battleView, leader.getProfessionalID(),
					leader.getSoldierLevel());
			// Places each soldier so the bottom centre of its view lands on (ex, ey). For example,
			// a 40 by 60 view at (300, 200) gets its top-left at (280, 140).
			soldierActor.setPosition(new FloatPoint(ex - soldierActor.getViewWidth() / 2, ey
					- soldierActor.getViewHeight()));
			soldierActor.setPartnerData(leader, numOfGroups);
			soldierActor.setBattlefield(enemySquad);
			enemySquad.members.add(soldierActor);
		}
		enemySquad.teamIndex = teamIndex;
		enemySquad.generalData = leader;
		// The view sees the team only from here on, after every member exists and points back to
		// it.
		battleView.getEnemySquads().add(enemySquad);
	}

	/**
	 * Get team position
	 * 
	 * @return Team position
	 */
	public final FloatPoint getPosition() {
		return position;
	}

	/**
	 * Draw the team life bar and the leader portrait
	 * 
	 * @param canvas
	 *            Canvas component
	 * @param offsetX
	 *            Center offset X
	 * @param offsetY
	 *            Center offset Y
	 * @param hitboxPaint
	 *            Paint used for drawing
	 */
	public final void drawTeamPanel(final Canvas canvas, final float offsetX, final float offsetY,
			final Paint hitboxPaint) {
		final Bitmap b = BattleImages.getMapImage("ui/mapUI/fightUI/imgActorIconBg.png");
		// The portrait background sits 70 map units left of the team position, and 80 map units
		// plus its own height above it.
		float left = position.x - MapLoader.toScreenSizeInt(70.0F);
		float top = position.y - b.getHeight() - MapLoader.toScreenSize(80.0F);

		// Health item panel dimensions
		final float nowHP = generalData.getNowLifeValue();
		final float maxHP = generalData.getLifeValue();
		final Bitmap hpbg = BattleImages.getMapImage("ui/mapUI/fightUI/imgTeamLifeBarBg.png");
		final Bitmap hpfg = BattleImages.getMapImage("ui/mapUI/fightUI/imgEnemyTeamLifeBarFg.png");
		// The bar starts four fifths of the way across the background and is vertically centred on
		// it. The background is drawn after the bar, so it covers the bar's left end.
		final float hpX = left + b.getWidth() * 4 / 5;
		final float hpY = top + (b.getHeight() - hpbg.getHeight()) / 2;

		BattleImages.drawBitmap(canvas, hpbg, hpX + offsetX, hpY + offsetY, hitboxPaint);
		canvas.save();
		// Only the left fraction nowHP / maxHP of the foreground shows. With 50 of 200 HP and a
		// 120-pixel bar, the clip is 30 pixels wide.
		canvas.clipRect(hpX + offsetX, hpY + offsetY, hpX + offsetX + nowHP * hpbg.getWidth() / maxHP, hpY + offsetY
				+ hpbg.getHeight());
		BattleImages.drawBitmap(canvas, hpfg, hpX + offsetX, hpY + offsetY, hitboxPaint);
		canvas.restore();
		BattleImages.drawBitmap(canvas, b, left + offsetX, top + offsetY, hitboxPaint);
		canvas.save();

		// Heroic portrait
		final Bitmap p = BattleImages.getMapImage("actor/general/icon/" + generalData.getCardID() + ".png");
		left = left + (b.getWidth() - p.getWidth()) / 2;
		top = top + (b.getHeight() - p.getHeight()) / 2;

		// Scales the portrait to the background's height, less 0.1 of scale, about the portrait's
		// centre. The save just before the portrait lets the final restore undo this scale.
		final float scaleX = (float) b.getHeight() / (float) p.getHeight() - 0.1f;
		canvas.scale(scaleX, scaleX, left + p.getWidth() / 2 + offsetX, top + p.getHeight() / 2 + offsetY);
		BattleImages.drawBitmap(canvas, p, left + offsetX, top + offsetY, hitboxPaint);
		canvas.restore();
	}

	/**
	 * Get center of position
	 * 
	 * @return Center position
	 */
	public final FloatPoint getCenterPosition() {
		return centerPosition;
	}

	/**
	 * Get a list of team members
	 * 
	 * @return team member list
	 */
	public final CopyOnWriteArrayList getMembers() {
		// Returns the team's own list rather than a copy, so a caller's additions or removals
		// change the team.
		return members;
	}
}
