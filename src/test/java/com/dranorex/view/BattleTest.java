/*
 * Drives a new character across the board to a tower fight under Robolectric and plays the fight
 * out, checking the fight controller's numeric states as it goes. toBattle prepares the character
 * and walks the board. Each test then deploys the general, starts, and polls with idle, untilState
 * and untilStatus while the game's own threads run. Windows shown over the activity are found
 * through WindowManagerGlobal's view list by roots, anyRoot and rootTexts, and tapped as a player
 * would. The field a holds the current test's activity, which toBattle sets.
 */
package com.dranorex.view;

import static com.dranorex.view.BoardTest.button;
import static com.dranorex.view.BoardTest.idle;
import static com.dranorex.view.city.GeneralViewTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.BattleState;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.control.PeriodicThread;
import com.dranorex.db.AchievementData;
import com.dranorex.db.ActiveSkillData;
import com.dranorex.db.DBManager;
import com.dranorex.db.StageData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.GeneralFightCardImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The tower battle (FightView over FightMapView), won and lost, from a new character's first board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi", shadows = BattleTest.ScreenSurface.class)
public class BattleTest {
	/** The Android host's surface: lockCanvas gives a canvas, as on a device (the battle's hit boxes are set while drawing). */
	@Implements(SurfaceView.class)
	public static class ScreenSurface extends ShadowSurfaceView {
		/**
		 * There is one holder per shadowed surface, and each lockCanvas returns a new Canvas with
		 * no bitmap, so the drawing code runs and sets hit boxes without a real surface.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas();
			}
		};

		/**
		 * Overriding getHolder makes every SurfaceView in these tests hand out the fake holder
		 * above.
		 */
		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/**
	 * toBattle sets this, so each test must call toBattle before using a.
	 */
	private MHJZActivity a;

	@Test
	public void deployStartPauseSpeedAndWinPaysRewardsUnlocksTheNextStageAndReturnsToTheBoard() throws Exception {
		// Frontier 0 is the first stage, the one a fresh character is on.
		FightView fv = toBattle(0);
		// This is the card-row count before the fight, and the loot check at the end compares
		// against it.
		int cards = DBManager.getTableRecordCount("UserCardData" + MHJZActivity.getCurrentUserId());
		View card = fv.cardRow.getChildAt(0);
		assertFalse(fv.startButton.isEnabled());
		// Clicking the same card toggles it. The first click puts one squad in slot 0, selects
		// slot 1 and enables start. The second click removes it and puts everything back to zero.
		// The third click adds it again for the real start.
		card.performClick();
		assertEquals(1, fv.fightController.getSquads().size());
		assertTrue(fv.fightController.getSquadReady()[0]);
		assertEquals(1, fv.fightController.getSelectedSlot());
		assertTrue(fv.startButton.isEnabled());
		card.performClick();
		assertEquals(0, fv.fightController.getSquads().size());
		assertFalse(fv.fightController.getSquadReady()[0]);
		assertEquals(0, fv.fightController.getSelectedSlot());
		assertFalse(fv.startButton.isEnabled());
		card.performClick();
		fv.startButton.performClick();
		// State 2 is the state reached after start, and the one that resume goes back to.
		assertTrue(untilState(fv, 2, 10000));
		assertNotNull(fv.skillBar);

		// The second foreground thread is taken as the logic loop whose interval the speed button
		// changes.
		PeriodicThread logic = (PeriodicThread) fv.fightController.getForegroundThreads().get(1);
		int interval = logic.getInterval();
		((View) get(fv, "speedButton")).performClick();
		// Speeding up divides the interval by 1.65 and truncates it, so an interval of 50 ms
		// becomes (int) 30.30 = 30.
		assertEquals((int) (interval / 1.65f), logic.getInterval());

		// The enemy count is taken before pausing. While state 3 holds, three seconds of looper
		// time must not add an enemy.
		int enemies = fv.fightController.getAllEnemies().size();
		((View) get(fv, "pauseButton")).performClick();
		assertEquals(3, fv.fightController.getState());
		// The resume control is found by its listener class in the topmost window that has one.
		View resume = anyRoot(ResumeClickListener.class);
		idle(3000);
		assertEquals(enemies, fv.fightController.getAllEnemies().size());
		resume.performClick();
		assertEquals(2, fv.fightController.getState());

		// Polls every 200 ms for up to 90 s while the fight stays in state 2. It records whether
		// the boss name appeared in any window, whether any enemy lost life, and the largest
		// number of enemies seen at once.
		boolean bossIntro = false;
		boolean hurt = false;
		long end = System.currentTimeMillis() + 90000;
		while (fv.fightController.getState() == 2 && System.currentTimeMillis() < end) {
			idle(200);
			bossIntro |= rootTexts().contains("黑骑士");
			for (Object o : fv.fightController.getAllEnemies()) {
				hurt |= ((Fighter) o).getStats().getNowLifeValue() < ((Fighter) o).getStats().getLifeValue();
			}
			enemies = Math.max(enemies, fv.fightController.getAllEnemies().size());
		}
		assertTrue(enemies > 1 && hurt && bossIntro);
		// The ticks are expected to stand at 6 once the fight has left state 2.
		assertEquals(6, fv.getTicks());
		// the frontier stage's end dialogue, then the win
		for (int i = 0; i < 50 && fv.fightController.getState() == 13; i++) {
			idle(200);
			// State 13 is left only after the end dialogue has been tapped through, so up to 50
			// rounds of 200 ms tap any dialogue line found.
			View line = anyRoot(DialogueDialog.class);
			if (line != null) {
				line.performClick();
			}
		}
		assertEquals(6, fv.fightController.getState());
		View ok = null;
		// The win's confirm button can appear some time after state 6, so this polls 100 ms at a
		// time for up to about 5 s.
		for (int i = 0; i < 50 && ok == null; i++) {
			idle(100);
			ok = anyRoot(ConfirmClickListener.class);
		}
		String uid = MHJZActivity.getCurrentUserId();
		assertEquals(1, MHJZActivity.getCurrentUser().getStageID());
		assertTrue(StageData.getStageData(uid, "stageID = 0").getStar() >= 1);
		// Gold goes from the new character's 10000 up by exactly the gold cap, so a cap of 350
		// would give 10350.
		assertEquals(10000 + fv.getGoldCap(), MHJZActivity.getCurrentUser().getGoldValue());
		assertTrue(fv.getGoldCap() > 0);
		// Experience is the fight points times 1.1, halved and truncated: 200 points give (int)
		// 110.0 = 110, and 15 points give (int) 8.25 = 8.
		assertEquals((int) (fv.getFightPoints() * 1.1f / 2), MHJZActivity.getCurrentUser().getNowExp());
		assertEquals(1, AchievementData.getAchievementData(uid, 100).getNowValue());
		assertEquals(1, AchievementData.getAchievementData(uid, 4).getNowValue());
		UserCardData general = UserCardData.getUserCardData(uid, "sortID = 0");
		assertTrue(general.getLevel() > 1);
		// The confirm listener's owner field holds the result object, and the sizes of its four
		// reward lists are summed as loot.
		Object win = get(Shadows.shadowOf(ok).getOnClickListener(), "owner");
		int loot = 0;
		for (String list : new String[] { "newCardList", "newWeaponList", "pendantList", "skillList" }) {
			loot += ((List<?>) get(win, list)).size();
		}
		// Each looted card, weapon, pendant or skill adds one row to the card table.
		assertEquals(cards + loot, DBManager.getTableRecordCount("UserCardData" + uid));

		ok.performClick();
		// When there is loot, a second dialog listing it must be closed before the board comes
		// back.
		if (loot > 0) {
			View back = anyRoot(DialogCloseClickListener.class);
			back.performClick();
		}
		assertTrue(Host.runUntil(a, MainMenuView.class, 10000));
		// Back on the board, the event handler must report that the move has ended before the walk
		// goes on to the stage's end.
		assertEquals(BattleState.MOVEEND, get(a.worldView.getGameView().getEventHandler(), "battleState"));
		// on to the road's end, where the stage closes
		assertTrue(Host.runUntil(a, MenuScreen.class, 30000));
	}

	@Test
	public void eachUltimateSkillFiresWhenTheBarCoversItsCostThenAllOwnUnitsDeadShowsTheLoseBannerAndBackGoesHome() throws Exception {
		// Frontier 2 also gives the general skill 1, so its card can reach the SKILL status.
		FightView fv = toBattle(2);
		GeneralFightCardImg card = (GeneralFightCardImg) fv.cardRow.getChildAt(0);
		card.performClick();
		fv.startButton.performClick();
		((View) get(fv, "speedButton")).performClick();
		// The speed-up shortens the wait for the bar to fill.
		assertTrue(untilStatus(card, CardStatus.SKILL));
		assertTrue(fv.skillBar.getProgress() >= 100);
		boolean hurt = fire(fv, card, false);
		// the other seven, each as if the general had learned it, with a full bar: each plays out and the fight goes on;
		// skill 3 heals the own side, the others aim at where enemies stand (7 at random spots) and hurt them
		for (int k = 0; k < 8; k++) {
			// k 1 is the learned skill that was already fired above.
			if (k != 1) {
				// Swapping in the card's skill data and refilling the bar to 100 lets each skill
				// be fired in turn.
				card.getUserCardData().setActiveSkillData(ActiveSkillData.getSkillData(k));
				fv.skillBar.setProgress(100);
				assertTrue(untilStatus(card, CardStatus.SKILL));
				boolean done = fire(fv, card, k == 3);
				// The heal at k 3 must show a rise in life. A damage skill may miss, but across
				// the loop at least one must hurt.
				assertTrue(done || k != 3);
				hurt |= done && k != 3;
			}
		}
		assertTrue(hurt);
		// State 4 comes once no own unit remains, within up to 90 s.
		assertTrue(untilState(fv, 4, 90000));
		View back = null;
		for (int i = 0; i < 100 && back == null; i++) {
			idle(100);
			back = anyRoot(ResultCloseListener.class);
		}
		// No actors, the stage still at 2 and gold still at 10000 show that a loss pays nothing
		// and unlocks nothing, and no win confirm is shown.
		assertEquals(0, fv.fightController.getAllActors().size());
		assertEquals(2, MHJZActivity.getCurrentUser().getStageID());
		assertEquals(10000, MHJZActivity.getCurrentUser().getGoldValue());
		assertNull(anyRoot(ConfirmClickListener.class));
		back.performClick();
		assertTrue(Host.runUntil(a, MenuScreen.class, 20000));
	}

	/** Taps the card's skill, plays it out, and tells whether it hurt an enemy (or, for a heal, raised a halved own unit's life). */
	private boolean fire(FightView fv, GeneralFightCardImg card, boolean heal) throws Exception {
		// A heal is watched on own units, and a damage skill on enemies.
		List<?> side = heal ? fv.fightController.getAllActors() : fv.fightController.getAllEnemies();
		Map<Fighter, Integer> life = new HashMap<Fighter, Integer>();
		for (Object o : side) {
			Fighter f = (Fighter) o;
			if (heal) {
				// Halving first leaves room for a heal to show: a life of 800 becomes 400, so any
				// healing reads above 400.
				f.getStats().setNowLifeValue(f.getStats().getLifeValue() / 2);
			}
			life.put(f, f.getStats().getNowLifeValue());
		}
		// Damage skills first wait up to about 10 s for an enemy on screen, so there is a target.
		for (int i = 0; i < 100 && !heal && !inPlay(fv); i++) {
			idle(100);
		}
		int bar = fv.skillBar.getProgress();
		card.performClick();
		assertEquals(16, fv.fightController.getState());
		// The tap spends the skill's cost at once, so a bar of 100 and a cost of 60 leave 40.
		assertEquals(bar - card.getUserCardData().getActiveSkillData().getConsumptionValue(), fv.skillBar.getProgress());
		assertTrue(untilState(fv, 17, 10000));
		boolean done = false;
		// Polls for up to about 30 s. A damage skill counts as done when a tracked enemy lost life
		// or left the enemy list, and the loop also stops once the fight is back in state 2.
		for (int i = 0; i < 300 && !done; i++) {
			idle(100);
			for (Map.Entry<Fighter, Integer> e : life.entrySet()) {
				int now = e.getKey().getStats().getNowLifeValue();
				done |= heal ? now > e.getValue() : now < e.getValue() || !side.contains(e.getKey());
			}
			if (!heal && fv.fightController.getState() == 2) {
				break;
			}
		}
		// Every skill must end with the fight back in state 2 within 20 s.
		assertTrue(untilState(fv, 2, 20000));
		// the skill dialog is gone: the window has the focus again
		BoardTest.refocus(a);
		return done;
	}

	/** Whether an enemy has come on the screen. */
	private static boolean inPlay(FightView fv) {
		for (Object o : fv.fightController.getAllEnemies()) {
			Fighter f = (Fighter) o;
			// An enemy counts only when it is neither NOTPLAY nor DEAD and its getScaleX is below
			// MapLoader.screenWidth.
			if (f.getState() != UnitState.NOTPLAY && f.getState() != UnitState.DEAD && f.getScaleX() < MapLoader.screenWidth) {
				return true;
			}
		}
		return false;
	}

	private static boolean untilStatus(GeneralFightCardImg card, CardStatus status) throws Exception {
		// Up to 300 rounds of idle(100), about 30 s, returning at the first round where the status
		// matches.
		for (int i = 0; i < 300 && card.getStatus() != status; i++) {
			idle(100);
		}
		return card.getStatus() == status;
	}

	/** A new character puts its general in the squad and walks the frontier stage's board with the die chooser to the tower. */
	private FightView toBattle(int frontier) throws Exception {
		MenuScreen m = BoardTest.home();
		a = m.activity;
		BoardTest.squad(m);
		if (frontier > 0) {
			// preconditions: a later frontier stage, and the general has learned skill 1 (as SkillCardView's Learn does)
			String uid = MHJZActivity.getCurrentUserId();
			// The second argument of InsertUserCardData is the sort (3 for a skill, as the sortID
			// queries use) and the third is the card id. The new row's serial is then linked to
			// the general, whose sortID is 0.
			String skill = UserCardData.InsertUserCardData(uid, 3, 1, 1);
			DBManager.updateData("UserCardData" + uid, "usedInSerialID", UserCardData.getUserCardData(uid, "sortID = 0").getSerialID(), "serialID = '" + skill + "'");
			// stageID is set to the frontier, and reloading the user data makes the activity see
			// the new stage and skill.
			DBManager.updateData("UserData" + uid, "stageID", frontier);
			a.loadUserData(com.dranorex.db.UserData.getUserData(uid));
		}
		MainMenuView w = BoardTest.board(m, frontier);
		// six steps up the fork to an empty cell, five more (straight on where the branches meet) to the marked cell beside the tower
		BoardTest.roll(w, 6, 0);
		BoardTest.assertAt(w.getGameView().getEventHandler(), new int[] { 6, 6 });
		BoardTest.roll(w, 5, 2);
		// The second roll ends on the cell that starts the tower fight.
		assertEquals(BattleState.TOWER_FIGHT, w.getGameView().getEventHandler().getState());
		assertTrue(Host.runUntil(a, FightView.class, 30000));
		// The loading worker must have ended by the time the fight view is current.
		assertFalse(Host.running("com.dranorex.view.LoadingThread"));
		// the loading dialog is gone: the window has the focus again
		BoardTest.refocus(a);
		idle(2000);
		// State 12 is the one the fight holds before any card is deployed.
		assertEquals(12, a.cardView.fightController.getState());
		return a.cardView;
	}

	/**
	 * Polls in rounds of about 100 ms until the state matches or time runs out. It then checks
	 * once more, so a state reached right at the deadline still counts.
	 */
	private static boolean untilState(FightView fv, int state, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (fv.fightController.getState() != state && System.currentTimeMillis() < end) {
			idle(100);
		}
		return fv.fightController.getState() == state;
	}

	private static List<View> roots() throws Exception {
		// WindowManagerGlobal is a hidden class, so it is reached by reflection. Its mViews list
		// holds each window's root view, and copying it keeps windows added or removed later from
		// disturbing the caller's loop.
		Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		return new ArrayList<View>((List<View>) get(g, "mViews"));
	}

	private static View anyRoot(Class<?> listener) throws Exception {
		List<View> r = roots();
		// Scans from the last window back, so a dialog on top is found before the activity beneath
		// it.
		for (int i = r.size() - 1; i >= 0; i--) {
			View v = button(r.get(i), listener);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Collects the visible texts of every window, so a banner shown in a dialog is seen too.
	 */
	private static List<String> rootTexts() throws Exception {
		List<String> texts = new ArrayList<String>();
		for (View r : roots()) {
			texts.addAll(Host.texts(r));
		}
		return texts;
	}
}
