package com.dranorex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.BattleActor;
import com.dranorex.battle.BattleState;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.GridData;
import com.dranorex.view.card.EventDialog;
import com.dranorex.view.card.GridCellBase;
import com.dranorex.view.city.GeneralMsgView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The stage map and the dice board (map 0-0-0), reached from a fresh install as a new player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class BoardTest {
	/** The road of map 0-0-0 from the start cell (row, column) up to the fork, then the upper branch. */
	static final int[][] ROAD = { { 10, 4 }, { 10, 5 }, { 9, 5 }, { 9, 6 }, { 8, 6 }, { 7, 6 }, { 6, 6 } };

	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	static void click(View v) throws Exception {
		assertTrue(v.performClick());
		idle(300);
	}

	/** The text of the last message toast (ToastUtil.showMessage). */
	static String toast() throws Exception {
		Field f = ToastUtil.class.getDeclaredField("toastText");
		f.setAccessible(true);
		return f.get(null) == null ? "" : ((TextView) f.get(null)).getText().toString();
	}

	/** The first visible view under v whose click listener is of the given class. */
	static View button(View v, Class<?> listener) {
		if (v.getVisibility() == View.VISIBLE && listener.isInstance(Shadows.shadowOf(v).getOnClickListener()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = button(((ViewGroup) v).getChildAt(i), listener);
				if (r != null)
					return r;
			}
		return null;
	}

	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v))
			return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null)
					return t;
			}
		return null;
	}

	static View popup() {
		return ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
	}

	/** From a fresh install: title, Start, character creation, home. */
	static MenuScreen home() throws Exception {
		Host.freshInstall();
		MHJZActivity a = Host.start();
		assertTrue(Host.runUntil(a, MenuView.class, 60000));
		click((View) get(a.getCurrentView(), "startButton"));
		assertTrue(Host.runUntil(a, CharacterCreateView.class, 20000));
		((EditText) get(a.getCurrentView(), "nickNameInput")).setText("j11");
		click((View) get(a.getCurrentView(), "startButton"));
		assertTrue(Host.runUntil(a, MenuScreen.class, 20000));
		return (MenuScreen) a.getCurrentView();
	}

	/** Page 1, tap a chapter, then (if it opens) the stage at that position of the first page. */
	static void pickStage(MenuScreen m, int chapter, int stage) throws Exception {
		click(((View[]) get(m, "menuButtons"))[1]);
		click(((StageMapView) get(m, "formationPage")).stageButtons[chapter]);
		GridView g = find(popup(), GridView.class);
		if (chapter == 0) {
			g.performItemClick(g.getChildAt(stage), stage, 0);
			idle(300);
		}
	}

	/** Home: the first general goes into the squad on the generals page, then back home. */
	static void squad(MenuScreen m) throws Exception {
		click(((View) get(m, "homePage")).findViewById(2));
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) get(get(m, "generalView"), "cardListView");
		click(((GeneralMsgView) list.getAdapter().getView(0, null, list)).getGeneralCardImg());
		m.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		idle(300);
	}

	/** The board of chapter 0 stage 0 with the piece waiting. */
	static MainMenuView board() throws Exception {
		MenuScreen m = home();
		squad(m);
		pickStage(m, 0, 0);
		assertTrue(Host.runUntil(m.activity, MainMenuView.class, 30000));
		MainMenuView w = (MainMenuView) m.activity.getCurrentView();
		for (int i = 0; i < 100 && w.getGameView().getEventHandler().getState() != BattleState.WAITING; i++)
			idle(100);
		return w;
	}

	static void waitWhile(BattleActor p, BattleState s) throws Exception {
		for (int i = 0; i < 200 && p.getState() == s; i++)
			idle(50);
		idle(200);
	}

	static void assertAt(BattleActor p, int[] cell) {
		assertEquals(cell[0] + "," + cell[1], p.getPivotY() + "," + p.getPivotX());
	}

	@Test
	public void stageMapLocksChaptersAndNeedsASquad() throws Exception {
		MenuScreen m = home();
		pickStage(m, 1, 0);
		assertEquals("未解锁！", toast());
		pickStage(m, 0, 0);
		assertEquals("出战队伍为空，请先编排队伍！", toast());
		assertTrue(m.activity.getCurrentView() instanceof MenuScreen);
		squad(m);
		pickStage(m, 0, 0);
		assertTrue(Host.runUntil(m.activity, MainMenuView.class, 30000));
		assertEquals(0, m.activity.getGameSound());
	}

	@Test
	public void goRollsTheDieAndWalksTheRoadAskingAtTheFork() throws Exception {
		MainMenuView w = board();
		MapView map = w.getGameView();
		BattleActor p = map.getEventHandler();
		assertAt(p, ROAD[0]);
		// Back: the pause dialog; Continue resumes the board.
		w.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		idle(300);
		assertEquals(3, map.getState());
		click(button(popup(), ContinueClickListener.class));
		assertEquals(2, map.getState());

		click(button(w, GoButtonListener.class));
		assertEquals(299, MHJZActivity.getCurrentUser().getMinActionValue());
		waitWhile(p, BattleState.WAITING);
		int n = p.getStepsLeft();
		assertTrue(n >= 1 && n <= 6);
		waitWhile(p, BattleState.MOVING);
		if (n > 4) {
			// The fork: two arrows; tapping the upper one walks on.
			assertEquals(BattleState.SELDIR, p.getState());
			assertAt(p, ROAD[4]);
			assertEquals(n - 4, p.getStepsLeft());
			assertEquals("true,false,true,false", (map.slots[0] != null) + "," + (map.slots[1] != null) + "," + (map.slots[2] != null) + "," + (map.slots[3] != null));
			map.draw(new Canvas(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888)));
			long t = SystemClock.uptimeMillis();
			float x = map.slots[0].getBounds().centerX(), y = map.slots[0].getBounds().centerY();
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			waitWhile(p, BattleState.MOVING);
		}
		assertAt(p, ROAD[n]);
		int v = map.getObjectLayer()[ROAD[n][0]][ROAD[n][1]];
		if (v == 0) {
			assertEquals(BattleState.WAITING, p.getState());
			return;
		}
		// An event cell: its card opens; closing it applies the row and the piece waits again.
		assertEquals(BattleState.EVENT, p.getState());
		idle(500);
		EventDialog d = (EventDialog) ShadowDialog.getLatestDialog();
		GridData row = ((GridCellBase) ((ViewGroup) get(d, "container")).getChildAt(0)).getGridData();
		int gold = MHJZActivity.getCurrentUser().getGoldValue();
		View close = (View) get(d, "closeButton");
		for (int i = 0; i < 100 && close.getVisibility() != View.VISIBLE; i++)
			idle(100);
		click(close);
		assertEquals(BattleState.WAITING, p.getState());
		assertEquals(2, map.getState());
		if (row != null && row.getType() == 16)
			assertEquals(gold + row.getCount(), MHJZActivity.getCurrentUser().getGoldValue());
		if (row != null && row.getType() == 17)
			assertEquals(Math.max(0, gold - row.getCount()), MHJZActivity.getCurrentUser().getGoldValue());
	}

	@Test
	public void squadOnTheBoardRefusesToCloseEmptyAndGoNeedsAction() throws Exception {
		MainMenuView w = board();
		click(button(w, SquadButtonListener.class));
		SquadPanel panel = w.activity.menuView;
		click(panel.squadList.getAdapter().getView(0, null, panel.squadList));
		assertEquals("", panel.slotSerials[0]);
		click(button(popup(), DismissClickListener.class));
		assertEquals("出战队伍为空，请先编排队伍！", toast());
		assertTrue(panel.isShowing());
		click(panel.squadList.getAdapter().getView(0, null, panel.squadList));
		click(button(popup(), DismissClickListener.class));
		assertTrue(!panel.isShowing());
		assertEquals(1, w.squadCards.size());
		// GO with no action left: refused, nothing is thrown.
		com.dranorex.db.DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "minActionValue", 0);
		w.activity.loadUserData(com.dranorex.db.UserData.getUserData(MHJZActivity.getCurrentUserId()));
		click(button(w, GoButtonListener.class));
		assertEquals("行动力不足！", toast());
		assertEquals(0, w.getGameView().getCachedItems().size());
	}
}
