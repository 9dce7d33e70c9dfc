package com.dranorex.view.battle;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.BattleState;
import com.dranorex.control.PeriodicThread;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.StageData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.Avatar;
import com.dranorex.view.FightView;
import com.dranorex.view.MainMenuView;
import com.dranorex.view.MapView;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.MenuView;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.GeneralFightCardImg;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** The tower battle (FightView over FightMapView), won and lost, from a new character's first board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi", shadows = BattleTest.ScreenSurface.class)
public class BattleTest {
	/** The Android host's surface: lockCanvas gives a canvas, as on a device (the battle's hit boxes are set while drawing). */
	@Implements(SurfaceView.class)
	public static class ScreenSurface extends ShadowSurfaceView {
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas();
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	private MHJZActivity a;

	@Test
	public void deployStartPauseSpeedAndWinPaysRewardsUnlocksTheNextStageAndReturnsToTheBoard() throws Exception {
		FightView fv = toBattle(0);
		View card = fv.cardRow.getChildAt(0);
		assertFalse(fv.startButton.isEnabled());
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
		assertTrue(untilState(fv, 2, 10000));
		assertNotNull(fv.skillBar);

		PeriodicThread logic = (PeriodicThread) fv.fightController.getForegroundThreads().get(1);
		int interval = logic.getInterval();
		((View) get(fv, "speedButton")).performClick();
		assertEquals((int) (interval / 1.65f), logic.getInterval());

		int enemies = fv.fightController.getAllEnemies().size();
		((View) get(fv, "pauseButton")).performClick();
		assertEquals(3, fv.fightController.getState());
		View resume = anyRoot(Class.forName("com.dranorex.view.ResumeClickListener"));
		idle(3000);
		assertEquals(enemies, fv.fightController.getAllEnemies().size());
		resume.performClick();
		assertEquals(2, fv.fightController.getState());

		boolean bossIntro = false;
		boolean hurt = false;
		long end = System.currentTimeMillis() + 90000;
		while (fv.fightController.getState() == 2 && System.currentTimeMillis() < end) {
			idle(200);
			bossIntro |= rootTexts().contains("黑骑士");
			for (Object o : fv.fightController.getAllEnemies()) {
				hurt |= ((com.dranorex.battle.unit.Fighter) o).getStats().getNowLifeValue() < ((com.dranorex.battle.unit.Fighter) o).getStats().getLifeValue();
			}
			enemies = Math.max(enemies, fv.fightController.getAllEnemies().size());
		}
		assertTrue(enemies > 1 && hurt && bossIntro);
		assertEquals(6, fv.getTicks());
		// the frontier stage's end dialogue, then the win
		for (int i = 0; i < 20 && fv.fightController.getState() == 13; i++) {
			anyRoot(com.dranorex.view.DialogueDialog.class).performClick();
		}
		assertEquals(6, fv.fightController.getState());
		View ok = null;
		for (int i = 0; i < 50 && ok == null; i++) {
			idle(100);
			ok = anyRoot(Class.forName("com.dranorex.view.ConfirmClickListener"));
		}
		String uid = MHJZActivity.getCurrentUserId();
		assertEquals(1, MHJZActivity.getCurrentUser().getStageID());
		assertTrue(StageData.getStageData(uid, "stageID = 0").getStar() >= 1);
		assertEquals(10000 + fv.getGoldCap(), MHJZActivity.getCurrentUser().getGoldValue());
		assertTrue(fv.getGoldCap() > 0);
		assertEquals((int) (fv.getFightPoints() * 1.1f / 2), MHJZActivity.getCurrentUser().getNowExp());
		assertEquals(1, AchievementData.getAchievementData(uid, 100).getNowValue());
		assertEquals(1, AchievementData.getAchievementData(uid, 4).getNowValue());
		UserCardData general = UserCardData.getUserCardData(uid, "sortID = 0");
		assertTrue(general.getLevel() > 1);
		Object win = get(Shadows.shadowOf(ok).getOnClickListener(), "owner");
		int loot = 0;
		for (String list : new String[] { "newCardList", "newWeaponList", "pendantList", "skillList" }) {
			loot += ((List<?>) get(win, list)).size();
		}
		assertEquals(1 + loot, DBManager.getTableRecordCount("UserCardData" + uid));

		ok.performClick();
		if (loot > 0) {
			View back = anyRoot(Class.forName("com.dranorex.view.DialogCloseClickListener"));
			back.performClick();
		}
		assertTrue(Host.runUntil(a, MainMenuView.class, 10000));
		assertEquals(BattleState.MOVEEND, get(a.worldView.getGameView().getEventHandler(), "state4"));
	}

	@Test
	public void ultimateSkillWhenTheBarCoversItsCostThenAllOwnUnitsDeadShowsTheLoseBannerAndBackGoesHome() throws Exception {
		FightView fv = toBattle(2);
		GeneralFightCardImg card = (GeneralFightCardImg) fv.cardRow.getChildAt(0);
		card.performClick();
		fv.startButton.performClick();
		((View) get(fv, "speedButton")).performClick();
		long end = System.currentTimeMillis() + 30000;
		while (card.getStatus() != CardStatus.SKILL && System.currentTimeMillis() < end) {
			idle(100);
		}
		int bar = fv.skillBar.getProgress();
		assertTrue(bar >= 60);
		card.performClick();
		assertEquals(16, fv.fightController.getState());
		assertEquals(bar - 60, fv.skillBar.getProgress());
		assertTrue(untilState(fv, 17, 10000));
		assertTrue(untilState(fv, 2, 20000));
		assertTrue(untilState(fv, 4, 90000));
		View back = null;
		for (int i = 0; i < 100 && back == null; i++) {
			idle(100);
			back = anyRoot(Class.forName("com.dranorex.view.ResultCloseListener"));
		}
		assertEquals(0, fv.fightController.getAllActors().size());
		assertEquals(2, MHJZActivity.getCurrentUser().getStageID());
		assertEquals(10000, MHJZActivity.getCurrentUser().getGoldValue());
		assertNull(anyRoot(Class.forName("com.dranorex.view.ConfirmClickListener")));
		back.performClick();
		assertTrue(Host.runUntil(a, MenuScreen.class, 20000));
	}

	/** A new character puts its general in the squad, fights the frontier stage, the piece stops beside the tower. */
	private FightView toBattle(int frontier) throws Exception {
		Host.freshInstall();
		a = Host.start();
		assertTrue(Host.runUntil(a, MenuView.class, 60000));
		((View) get(a.getCurrentView(), "startButton")).performClick();
		assertTrue(Host.runUntil(a, com.dranorex.view.CharacterCreateView.class, 20000));
		((EditText) get(a.getCurrentView(), "nickNameInput")).setText("Tester");
		((View) get(a.getCurrentView(), "startButton")).performClick();
		assertTrue(Host.runUntil(a, MenuScreen.class, 30000));
		View home = a.getCurrentView();
		Class<?> menu = Class.forName("com.dranorex.view.MainMenuClickListener");
		find(home, menu, 2).performClick();
		idle(1000);
		AdapterView<?> list = (AdapterView<?>) get(get(home, "generalView"), "cardListView");
		find(list.getAdapter().getView(0, null, list), Class.forName("com.dranorex.view.city.CardImgClickListener"), -1).performClick();
		a.getCurrentView().onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
		idle(500);
		if (frontier > 0) {
			// preconditions: a later frontier stage, and the general has learned the gift skill 0 (as SkillCardView's Learn does)
			String uid = MHJZActivity.getCurrentUserId();
			String skill = UserCardData.InsertUserCardData(uid, 3, 0, 1);
			DBManager.updateData("UserCardData" + uid, "usedInSerialID", UserCardData.getUserCardData(uid, "sortID = 0").getSerialID(), "serialID = '" + skill + "'");
			DBManager.updateData("UserData" + uid, "stageID", frontier);
			a.loadUserData(com.dranorex.db.UserData.getUserData(MHJZActivity.getCurrentUserId()));
		}
		find(home, menu, 1).performClick();
		assertTrue(Host.runUntil(a, MainMenuView.class, 30000));
		idle(2000);
		// what BattleActor.engageAdjacentTower does when the piece stops beside the tower
		MapView map = a.worldView.getGameView();
		Avatar tower = null;
		for (Avatar[] row : map.getTiles()) {
			for (Avatar t : row) {
				tower = t != null ? t : tower;
			}
		}
		map.refreshArmyFlags(tower);
		map.getEventHandler().setState(BattleState.TOWER_FIGHT);
		assertTrue(Host.runUntil(a, FightView.class, 30000));
		// the loading dialog is gone: the window has the focus again
		a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		idle(2000);
		assertEquals(12, a.cardView.fightController.getState());
		return a.cardView;
	}

	private static boolean untilState(FightView fv, int state, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (fv.fightController.getState() != state && System.currentTimeMillis() < end) {
			idle(100);
		}
		return fv.fightController.getState() == state;
	}


	/** The first visible view under v with a click listener of that class (or, for a dialog class, its own), id -1 for any. */
	private static View find(View v, Class<?> listener, int id) {
		if (v.getVisibility() == View.VISIBLE && (id == -1 || v.getId() == id)
				&& listener.isInstance(Shadows.shadowOf(v).getOnClickListener())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), listener, id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	private static List<View> roots() throws Exception {
		Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		return new ArrayList<View>((List<View>) get(g, "mViews"));
	}

	private static View anyRoot(Class<?> listener) throws Exception {
		List<View> r = roots();
		for (int i = r.size() - 1; i >= 0; i--) {
			View v = find(r.get(i), listener, -1);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static List<String> rootTexts() throws Exception {
		List<String> texts = new ArrayList<String>();
		for (View r : roots()) {
			texts.addAll(Host.texts(r));
		}
		return texts;
	}

	private static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}
}
