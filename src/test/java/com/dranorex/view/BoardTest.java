/*
 * Drives the game under Robolectric from a fresh install to the dice board of map 0-0-0. It checks
 * walking, the fork choice, event cards, props, squad editing and action costs against the current
 * user's database rows. The helpers pump the main looper in real time, find views by listener or
 * class, and follow the path home, squad, stage, board. roll combines the die-chooser prop, the
 * walk and any fork taps, and returns the dialog that opens. Tests rely on that order: a general
 * must be in the squad before a stage opens, and a prop's popup grid is read only after useProp
 * shows it.
 */
package com.dranorex.view;

import static com.dranorex.view.city.GeneralViewTest.get;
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
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.GridData;
import com.dranorex.db.QuestionData;
import com.dranorex.db.UserData;
import com.dranorex.db.UserCardData;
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


	/**
	 * Loops on the wall clock rather than on looper time. Each pass runs main-looper work due
	 * within the next 50 ms, then sleeps 10 ms so other threads can post more, until ms real
	 * milliseconds have passed.
	 */
	static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/**
	 * performClick returns true only when a click listener ran, so the assert fails on a view with
	 * no listener. The 300 ms idle lets posted work and animations land before the caller checks
	 * state.
	 */
	static void click(View v) throws Exception {
		assertTrue(v.performClick());
		idle(300);
	}

	/** The text of the last message toast (ToastUtil.showMessage). */
	static String toast() throws Exception {
		Field f = ToastUtil.class.getDeclaredField("toastText");
		f.setAccessible(true);
		// The field is static, hence get(null). Before any message toast it is null and the empty
		// string comes back, so a comparison with a message fails instead of throwing.
		return f.get(null) == null ? "" : ((TextView) f.get(null)).getText().toString();
	}

	/** The first visible view under v whose click listener is of the given class. */
	static View button(View v, Class<?> listener) {
		// Depth-first in child order. Visibility gates only the match, so the children of a hidden
		// view are still searched; the listener is read through the Robolectric shadow.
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
		// Same walk as button but with no visibility check, and the root itself can match.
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
		// The latest popup window the shadow application recorded, which may already be dismissed;
		// tests compare it by identity to tell a new popup from an old one.
		return ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
	}

	/** From a fresh install: title, Start, character creation, home, the welcome gifts taken. */
	static MenuScreen home() throws Exception {
		return (MenuScreen) TitleTest.home("j11").getCurrentView();
	}

	/** Page 1, tap a chapter, then (if it opens) the stage at that position of the first page. */
	static void pickStage(MenuScreen m, int chapter, int stage) throws Exception {
		// Menu button 1 opens the stage map page; its chapter button then opens a popup holding
		// the stage grid.
		click(((View[]) get(m, "menuButtons"))[1]);
		click(((StageMapView) get(m, "formationPage")).stageButtons[chapter]);
		GridView g = find(popup(), GridView.class);
		// Only chapter 0 gets a stage tap; for other chapters the caller checks the refusal toast
		// instead. getChildAt needs the grid laid out, and stage is used as both child index and
		// adapter position.
		if (chapter == 0) {
			g.performItemClick(g.getChildAt(stage), stage, 0);
			idle(300);
		}
	}

	/** Home: the first general goes into the squad on the generals page, then back home. */
	static void squad(MenuScreen m) throws Exception {
		// The home page shortcut with id 2 opens the generals page. Its adapter builds the first
		// card with no convert view, and tapping the card's image puts that general into the
		// squad.
		click(((View) get(m, "homePage")).findViewById(2));
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) get(get(m, "generalView"), "cardListView");
		click(((GeneralMsgView) list.getAdapter().getView(0, null, list)).getGeneralCardImg());
		// Back, with a null key event, leaves the generals page for home.
		m.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		idle(300);
	}

	/** The board of chapter 0 stage 0 with the piece waiting. */
	static MainMenuView board() throws Exception {
		MenuScreen m = home();
		squad(m);
		return board(m, 0);
	}

	/** From home, the board of chapter 0 at that stage with the piece waiting. */
	static MainMenuView board(MenuScreen m, int stage) throws Exception {
		pickStage(m, 0, stage);
		assertTrue(Host.runUntil(m.activity, MainMenuView.class, 30000));
		MainMenuView w = (MainMenuView) m.activity.getCurrentView();
		// Polls up to 100 times with 100 ms idles, about ten seconds, for the piece to reach
		// WAITING. It returns the view either way, so the caller's asserts catch a board that
		// never settles.
		for (int i = 0; i < 100 && w.getGameView().getEventHandler().getState() != BattleState.WAITING; i++)
			idle(100);
		return w;
	}

	static void waitWhile(BattleActor p, BattleState s) throws Exception {
		// Idles up to 200 times for 50 ms (about ten seconds) while the state stays s, then 200 ms
		// more so whatever the next state opens is shown. It never fails by itself.
		for (int i = 0; i < 200 && p.getState() == s; i++)
			idle(50);
		idle(200);
	}

	static void assertAt(BattleActor p, int[] cell) {
		// pivotY is the row and pivotX the column, matching ROAD's (row, column) order. Both sides
		// are joined as "row,col" so a failure shows the whole cell.
		assertEquals(cell[0] + "," + cell[1], p.getPivotY() + "," + p.getPivotX());
	}

	static String uid() {
		return MHJZActivity.getCurrentUserId();
	}

	static int props() {
		// Props are the user's card rows with sortID 5; a new player starts with five of them from
		// the welcome gifts.
		return UserCardData.getUserCardDataList(uid(), "sortID = 5").size();
	}

	/** The activity's window gets the focus back, as when a popup closes on a device. */
	static void refocus(MHJZActivity a) {
		a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
	}

	/** Props button, then Use on the first prop of the bag. */
	static void useProp(MainMenuView w) throws Exception {
		// The first visible Use listener in the bag popup belongs to the first prop, so the prop
		// used depends on the bag's order.
		click(button(w, PropsButtonListener.class));
		click(button(popup(), UsePropClickListener.class));
		refocus(w.activity);
	}

	/** Taps the fork's arrow in the given slot and waits for the walk. */
	static void tap(MapView map, int slot) throws Exception {
		// Draws one 960 by 640 frame, the configured screen size, so that the arrow slots have
		// bounds; the tap then goes at the centre of the slot's bounds.
		map.draw(new Canvas(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		float x = map.slots[slot].getBounds().centerX(), y = map.slots[slot].getBounds().centerY();
		// A down and an up at the same time and point make a tap; the walk it starts is awaited
		// before returning.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		waitWhile(map.getEventHandler(), BattleState.MOVING);
	}

	/** The die-chooser prop (the welcome gift first in the bag) thrown on a face, taking the given arrow at forks; returns the event opened. */
	static android.app.Dialog roll(MainMenuView w, int face, int arrow) throws Exception {
		BattleActor p = w.getGameView().getEventHandler();
		useProp(w);
		GridView g = find(popup(), GridView.class);
		// The chooser grid lists faces from 1, so face f is position f - 1, and face 6 is position
		// 5. The adapter-built item's own click listener picks the face.
		click(g.getAdapter().getView(face - 1, null, g));
		// Waits for the throw to start, then for the walk to end; a fork halts the walk in SELDIR.
		waitWhile(p, BattleState.WAITING);
		waitWhile(p, BattleState.MOVING);
		// Every fork reached is answered with the same arrow slot, and walking on may reach
		// another fork.
		while (p.getState() == BattleState.SELDIR)
			tap(w.getGameView(), arrow);
		// A fight cell runs its battle in FIGHT_GRID_EVENT first, then 500 ms more lets the event
		// card open. The latest dialog is returned even if this walk opened none, so it may be an
		// earlier one.
		waitWhile(p, BattleState.FIGHT_GRID_EVENT);
		idle(500);
		return ShadowDialog.getLatestDialog();
	}

	static void close(MainMenuView w, EventDialog d) throws Exception {
		View close = (View) get(d, "closeButton");
		// The close button stays hidden for a while after the card shows, so it is polled for up
		// to about ten seconds; refocus afterwards lets the board take input again.
		for (int i = 0; i < 100 && close.getVisibility() != View.VISIBLE; i++)
			idle(100);
		click(close);
		refocus(w.activity);
	}

	@Test
	public void aFightEventHurtsTheSquadAndAllDeadLeavesTheBoard() throws Exception {
		MainMenuView w = board();
		// Every squad card is left at 1 life, so the fight at the end of face 6 with arrow slot 2,
		// row 8 column 8, empties the squad.
		for (Object c : w.userCards)
			((UserCardData) c).getGeneralData().setNowLifeValue(1);
		close(w, (EventDialog) roll(w, 6, 2));
		assertAt(w.getGameView().getEventHandler(), new int[] { 8, 8 });
		assertEquals(0, ((UserCardData) w.userCards.get(0)).getGeneralData().getNowLifeValue());
		// With the squad dead, the latest dialog's confirm button sends the player back to the
		// home screen.
		click((View) get(ShadowDialog.getLatestDialog(), "confirmButton"));
		assertTrue(Host.runUntil(w.activity, MenuScreen.class, 20000));
	}

	@Test
	public void moraPlaysThreeRoundsAndAWinCountsForAchievement8() throws Exception {
		MainMenuView w = board();
		// Gold is read before the roll so the change applied on closing can be checked.
		int gold = MHJZActivity.getCurrentUser().getGoldValue();
		EventDialog d = (EventDialog) roll(w, 5, 2);
		com.dranorex.view.card.MoraView m = (com.dranorex.view.card.MoraView) ((ViewGroup) get(d, "container")).getChildAt(0);
		// Each round picks a hand through its choice listener, then a tap on the mora view plays
		// it out.
		for (int r = 0; r < 3; r++) {
			click(button(m, Class.forName("com.dranorex.view.card.ChoiceClickListener")));
			click(m);
		}
		boolean[][] o = (boolean[][]) get(m, "outcomes");
		int me = 0;
		for (int r = 0; r < 3; r++)
			me += (o[0][r] ? 1 : 0) - (o[1][r] ? 1 : 0);
		GridData row = m.getGridData();
		assertEquals(me > 0 ? 0 : me < 0 ? 1 : 2, row.getStatus());
		assertEquals(me > 0 ? 1 : 0, com.dranorex.db.AchievementData.getAchievementData(uid(), 8).getNowValue());
		close(w, d);
		// The gold change is applied only when the card closes.
		assertEquals(gold + (me > 0 ? row.getCount() : me < 0 ? -row.getCount() : 0), MHJZActivity.getCurrentUser().getGoldValue());
	}

	/** The right answer's button on the given page of the quiz. */
	static View answer(View v, int page) throws Exception {
		Object l = Shadows.shadowOf(v).getOnClickListener();
		String n = l == null ? "" : l.getClass().getSimpleName();
		// Matches listener classes named Option, one character, Listener. Character 6 is the
		// option letter, so OptionCListener means option 2; a view counts only when its listener
		// is for this page and that option is the question's answer.
		if (n.matches("Option.Listener") && (int) get(l, "index") == page && ((QuestionData) get(l, "question")).getAnswer() == n.charAt(6) - 'A')
			return v;
		// Otherwise the first child, in child order, that holds a match gives the answer.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (answer(((ViewGroup) v).getChildAt(i), page) != null)
				return answer(((ViewGroup) v).getChildAt(i), page);
		return null;
	}

	@Test
	public void quizCountsRightAnswersForAchievement7() throws Exception {
		MainMenuView w = board();
		// Face 6 with arrow slot 0 walks the upper branch to ROAD[6]; face 3 with slot 2 then
		// reaches the quiz cell at row 6, column 9.
		roll(w, 6, 0);
		EventDialog d = (EventDialog) roll(w, 3, 2);
		assertAt(w.getGameView().getEventHandler(), new int[] { 6, 9 });
		com.dranorex.view.card.QuizView q = (com.dranorex.view.card.QuizView) ((ViewGroup) get(d, "container")).getChildAt(0);
		// Right answers: the next question, then the result once all three are answered.
		for (int i = 0; i < 3; i++) {
			// Each right answer shows its toast at once, and after the third the result text
			// replaces the questions.
			click(answer(q, i));
			assertEquals("正确", toast());
		}
		assertEquals(3, com.dranorex.db.AchievementData.getAchievementData(uid(), 7).getNowValue());
		assertTrue(((TextView) get(q, "messageText")).getText().toString().startsWith("答题奖励3"));
		// Action is set to 100 in the table and reloaded into the activity, so the reward added on
		// closing shows as 130, which is 30 more.
		DBManager.updateData("UserData" + uid(), "minActionValue", 100);
		w.activity.loadUserData(UserData.getUserData(uid()));
		close(w, d);
		assertEquals(130, MHJZActivity.getCurrentUser().getMinActionValue());
	}

	@Test
	public void theDieChooserPropWalksTheChosenFaceAndIsUsedUp() throws Exception {
		MainMenuView w = board();
		BattleActor p = w.getGameView().getEventHandler();
		assertEquals(5, props());
		useProp(w);
		GridView g = find(popup(), GridView.class);
		// Position 2 is face 3. The prop row is spent at once, and one action point is taken from
		// 300.
		click(g.getAdapter().getView(2, null, g));
		assertEquals(4, props());
		assertEquals(299, MHJZActivity.getCurrentUser().getMinActionValue());
		waitWhile(p, BattleState.WAITING);
		// The chosen face becomes the steps left, and three steps from the start end on ROAD[3],
		// whose event card is closed before Back.
		assertEquals(3, p.getStepsLeft());
		waitWhile(p, BattleState.MOVING);
		assertAt(p, ROAD[3]);
		close(w, (EventDialog) ShadowDialog.getLatestDialog());
		// Back, then Back to main: home.
		w.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		idle(300);
		// Back on the board opens a pause popup, and its back-to-main button returns home.
		click(button(popup(), BackMainClickListener.class));
		assertTrue(Host.runUntil(w.activity, MenuScreen.class, 20000));
	}

	@Test
	public void healActionAndTwoDiceProps() throws Exception {
		MainMenuView w = board();
		// With all props removed, each inserted row is alone in the bag and so is the one useProp
		// uses.
		DBManager.delete("UserCardData" + uid(), "sortID = 5");
		GeneralData g = ((UserCardData) w.squadCards.get(0)).getGeneralData();
		g.setNowLifeValue(1);
		UserCardData.InsertUserCardData(uid(), 5, 4, 1);
		useProp(w);
		// The heal prop adds a fifth of the general's maximum life, rounded down, to the 1 left: a
		// maximum of 103 gives 1 + 20 = 21.
		assertEquals(1 + g.getLifeValue() / 5, g.getNowLifeValue());
		// Action props add their count, up to the maximum, in the user row.
		DBManager.updateData("UserData" + uid(), "minActionValue", 100);
		w.activity.loadUserData(UserData.getUserData(uid()));
		UserCardData.InsertUserCardData(uid(), 5, 9, 1);
		useProp(w);
		// Starting from 100, the first action prop gives 150 and the second ends at 300.
		assertEquals(150, UserData.getUserData(uid()).getMinActionValue());
		UserCardData.InsertUserCardData(uid(), 5, 11, 1);
		useProp(w);
		assertEquals(300, UserData.getUserData(uid()).getMinActionValue());
		// Two dice: both thrown, the piece walks their sum.
		UserCardData.InsertUserCardData(uid(), 5, 3, 1);
		useProp(w);
		// Every prop row is spent, and both thrown dice sit in the map's cached items.
		assertEquals(0, props());
		assertEquals(2, w.getGameView().getCachedItems().size());
		BattleActor p = w.getGameView().getEventHandler();
		waitWhile(p, BattleState.WAITING);
		int n = p.getStepsLeft();
		// Two dice of 1 to 6 sum to anything from 2 to 12.
		assertTrue(n >= 2 && n <= 12);
	}

	@Test
	public void stageMapLocksChaptersAndNeedsASquad() throws Exception {
		MenuScreen m = home();
		// Chapter 1 is locked for a new player, and with no general in the squad chapter 0 stage 0
		// is refused while the screen stays on home.
		pickStage(m, 1, 0);
		assertEquals("未解锁！", toast());
		pickStage(m, 0, 0);
		assertEquals("出战队伍为空，请先编排队伍！", toast());
		assertTrue(m.activity.getCurrentView() instanceof MenuScreen);
		// Its dialog closed and the focus back, the chapter opens again.
		View dialog = popup();
		// After the stage dialog closes and focus returns, the chapter button must open a fresh
		// popup, checked by identity against the closed one.
		click(button(dialog, StageDialogCloseListener.class));
		refocus(m.activity);
		click(((StageMapView) get(m, "formationPage")).stageButtons[0]);
		assertTrue(popup() != dialog);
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
		// The map reports 3 while paused and 2 while running, as these asserts expect.
		assertEquals(3, map.getState());
		click(button(popup(), ContinueClickListener.class));
		assertEquals(2, map.getState());

		click(button(w, GoButtonListener.class));
		// GO takes one action point from 300.
		assertEquals(299, MHJZActivity.getCurrentUser().getMinActionValue());
		waitWhile(p, BattleState.WAITING);
		int n = p.getStepsLeft();
		assertTrue(n >= 1 && n <= 6);
		waitWhile(p, BattleState.MOVING);
		// The fork, ROAD[4], is four steps from the start, so only throws of 5 or 6 stop there
		// with n - 4 steps left. Slots 0 and 2 hold the two arrows, and slot 0 follows ROAD's
		// upper branch.
		if (n > 4) {
			// The fork: two arrows; tapping the upper one walks on.
			assertEquals(BattleState.SELDIR, p.getState());
			assertAt(p, ROAD[4]);
			assertEquals(n - 4, p.getStepsLeft());
			assertEquals("true,false,true,false", (map.slots[0] != null) + "," + (map.slots[1] != null) + "," + (map.slots[2] != null) + "," + (map.slots[3] != null));
			tap(map, 0);
		}
		// n is 1 to 6 and ROAD holds cells 0 to 6, so ROAD[n] is the end cell on either path: a
		// throw of 3 ends on ROAD[3], and a throw of 6 ends past the fork on ROAD[6].
		assertAt(p, ROAD[n]);
		// The object layer is indexed row then column. 0 means no event, and the piece simply
		// waits again.
		int v = map.getObjectLayer()[ROAD[n][0]][ROAD[n][1]];
		if (v == 0) {
			assertEquals(BattleState.WAITING, p.getState());
			return;
		}
		// An event cell: its card opens; closing it applies the row and the piece waits again.
		assertEquals(BattleState.EVENT, p.getState());
		idle(500);
		EventDialog d = (EventDialog) ShadowDialog.getLatestDialog();
		// The card's grid row is read before closing, because closing applies it.
		GridData row = ((GridCellBase) ((ViewGroup) get(d, "container")).getChildAt(0)).getGridData();
		int gold = MHJZActivity.getCurrentUser().getGoldValue();
		View close = (View) get(d, "closeButton");
		for (int i = 0; i < 100 && close.getVisibility() != View.VISIBLE; i++)
			idle(100);
		click(close);
		assertEquals(BattleState.WAITING, p.getState());
		assertEquals(2, map.getState());
		// As asserted, type 16 adds its count to gold and type 17 takes it away without going
		// below zero; other types are not checked.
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
		// On the board's squad panel, tapping the only entry takes it out and leaves slot 0 empty.
		click(panel.squadList.getAdapter().getView(0, null, panel.squadList));
		assertEquals("", panel.slotSerials[0]);
		// Dismissing with an empty squad is refused with a toast and the panel stays up. With the
		// general put back it closes, and the board keeps one squad card.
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
