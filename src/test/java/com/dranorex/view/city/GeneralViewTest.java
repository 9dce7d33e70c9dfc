/*
 * Tests the generals page: building the squad within leadership, equipping and selling a weapon,
 * and a level-limited weapon, a pendant and a skill, each on a fresh character. The public static
 * helpers are shared with the other screen tests. home drives a fresh install through title,
 * character creation and popups to the home screen; shortcut and page open a home page and return
 * its content; get, of, all, button and click find and tap views through reflection and tree
 * walks. Every tap is followed by idle, which runs the main looper while the game's threads work,
 * so the assertions see the settled state.
 */
package com.dranorex.view.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.db.WeaponsData;
import com.dranorex.view.CharacterCreateView;
import com.dranorex.view.control.GeneralCardImg;
import com.dranorex.view.control.PendantSmallIcon;
import com.dranorex.view.control.SkillSmallIcon;
import com.dranorex.view.control.WeaponsCardImg;
import com.dranorex.view.control.WeaponsSmallIcon;
import com.dranorex.view.MainMenuView2;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.MenuView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Generals and squad (page 100); its static helpers reach the home screen as a new player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GeneralViewTest {
	/**
	 * Walks from the object's class up through its superclasses, so a private field declared in a
	 * parent is found. It throws only when no class in the chain declares the name.
	 */
	public static Object get(Object o, String name) throws Exception {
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

	/**
	 * Runs the main looper in 50 ms slices with 10 ms sleeps between them until the wall-clock
	 * time is spent, which gives other threads time to post their work.
	 */
	public static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/**
	 * The walk is depth-first in preorder: the view itself, then each child's subtree in child
	 * order.
	 */
	public static List<View> all(View v) {
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(all(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/**
	 * The list is copied so that windows added or removed while the caller iterates don't disturb
	 * it.
	 */
	@SuppressWarnings("unchecked")
	public static List<View> windows() throws Exception {
		Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		return new ArrayList<View>((List<View>) get(g, "mViews"));
	}

	/** The views of class c under root, in order. */
	@SuppressWarnings("unchecked")
	public static <T extends View> List<T> of(View root, Class<T> c) {
		// Keeps the preorder of all, so get(0) is the outermost match.
		List<T> l = new ArrayList<T>();
		for (View v : all(root))
			if (c.isInstance(v))
				l.add((T) v);
		return l;
	}

	/** The clickable view with the given id under the first view of class parent under root. */
	public static View button(View root, Class<?> parent, int id) {
		// Parents are tried in tree order. The first one holding a view with that id and a click
		// listener gives the result, and null is returned if none does.
		for (View p : of(root, View.class))
			if (parent.isInstance(p))
				for (View w : all(p))
					if (w.getId() == id && w.hasOnClickListeners())
						return w;
		return null;
	}

	public static void click(View v) throws Exception {
		// performClick returns true only when a listener ran, so the assert fails for a disabled
		// view or one with no listener. The 300 ms idle lets the click's effects settle.
		assertTrue(v.isEnabled() && v.performClick());
		idle(300);
	}

	/** The text of the last message toast (ToastUtil.showMessage). */
	public static String toast() throws Exception {
		Field f = ToastUtil.class.getDeclaredField("toastText");
		f.setAccessible(true);
		// Returns an empty string when no message toast has been shown yet.
		return f.get(null) == null ? "" : ((TextView) f.get(null)).getText().toString();
	}

	/** The card image of the general at position i of the list, scrolled into view. */
	public static GeneralCardImg card(GeneralView g, int i) throws Exception {
		((TDHorizontalListView) get(g, "cardListView")).selectItem(i, false, false);
		// Scrolling builds the item's view. The card is then matched by identity with the list
		// entry at i, since several generals may be on screen.
		idle(300);
		for (GeneralMsgView v : of(g, GeneralMsgView.class))
			if (v.getUserCardData() == GeneralView.userCardDatas.get(i))
				return v.getGeneralCardImg();
		throw new AssertionError("card " + i);
	}

	/**
	 * The shown page is the first child of the screen's content layout.
	 */
	public static View page(MenuScreen m) throws Exception {
		return ((ViewGroup) get(m, "contentLayout")).getChildAt(0);
	}

	/** From a fresh install: title, Start, character creation, the intro dialogue and the welcome gift. */
	public static MenuScreen home() throws Exception {
		Host.freshInstall();
		MHJZActivity a = Host.start();
		assertTrue(Host.runUntil(a, MenuView.class, 60000));
		// The title's start button leads to character creation, where a nickname is entered before
		// the second start button is pressed.
		click((View) get(a.getCurrentView(), "startButton"));
		assertTrue(Host.runUntil(a, CharacterCreateView.class, 20000));
		((EditText) get(a.getCurrentView(), "nickNameInput")).setText("j10");
		click((View) get(a.getCurrentView(), "startButton"));
		assertTrue(Host.runUntil(a, MenuScreen.class, 20000));
		// The intro dialogue and the welcome gift are tapped away, so the returned screen takes
		// input.
		passPopups();
		return (MenuScreen) a.getCurrentView();
	}

	/** Taps through the dialogues and guides shown over the screen. */
	public static void passPopups() throws Exception {
		idle(300);
		// Makes up to 30 taps while any window besides the activity's remains. Each tap goes to
		// the last clickable TDBitmapButton in the top window, or else to that window's first
		// child.
		for (int n = 0; n < 30 && windows().size() > 1; n++) {
			View top = windows().get(windows().size() - 1), next = ((ViewGroup) top).getChildAt(0);
			for (View w : all(top))
				if (w instanceof com.dranorex.control.TDBitmapButton && w.hasOnClickListeners())
					next = w;
			click(next);
		}
	}

	/** One of the six shortcuts of the home page (1 fight, 2 general, 3 build, 4 warehouse, 5 update, 6 sign). */
	public static View shortcut(MenuScreen m, int id) throws Exception {
		// Switches to page 0 first, since the shortcuts are found by id under MainMenuView2 there.
		m.switchPage(0, false);
		click(button(m, MainMenuView2.class, id));
		return page(m);
	}

	public static String uid() {
		return MHJZActivity.getCurrentUserId();
	}

	public static String squad() {
		SquadData d = SquadData.getSquadData(uid(), "squadID = 0");
		// The five slot serials are joined by "|". An empty squad reads "||||", and general A in
		// slot 0 with B in slot 1 reads "A|B|||".
		return d.getSlotSerial0() + "|" + d.getSlotSerial1() + "|" + d.getSlotSerial2() + "|" + d.getSlotSerial3() + "|" + d.getSlotSerial4();
	}

	@Test
	public void squadByLeadershipAndSlotsThenFight() throws Exception {
		MenuScreen m = home();
		// Adds a third general with card id 2 (the second argument is the sort, 0 for generals),
		// and it appears at list position 2.
		UserCardData.InsertUserCardData(uid(), 0, 2, 1);
		GeneralView g = (GeneralView) shortcut(m, 2);
		click((View) get(g, "squadFightButton"));
		// With nothing in the squad, the fight button only shows the empty-squad toast.
		assertEquals("出战队伍为空，请先编排队伍！", toast());
		List<UserCardData> generals = GeneralView.userCardDatas;
		assertEquals(2, generals.get(2).getCardID());
		// The page left open: the same card goes in, out and in again.
		click(card(g, 0));
		assertTrue(card(g, 0).isSquad());
		click(card(g, 0));
		// Removing the only member empties every slot, and leadership use drops to 0.
		assertEquals("||||", squad());
		assertEquals(0, MHJZActivity.getCurrentUser().getMinLeaderValue());
		click(card(g, 0));
		click(card(g, 1));
		assertEquals(generals.get(0).getSerialID() + "|" + generals.get(1).getSerialID() + "|||", squad());
		// Each of the first two generals costs 3 leadership, 6 in all. The third is refused with
		// the leadership toast and the squad stays as it was.
		assertEquals(3 + 3, MHJZActivity.getCurrentUser().getMinLeaderValue());
		click(card(g, 2));
		assertEquals("统率力不足，无法上阵！", toast());
		click(card(g, 0));
		// Removing general 0 frees slot 0 without moving general 1 up, and adding general 0 back
		// fills slot 0 again.
		assertEquals("|" + generals.get(1).getSerialID() + "|||", squad());
		assertEquals(3, MHJZActivity.getCurrentUser().getMinLeaderValue());
		click(card(g, 0));
		assertEquals(generals.get(0).getSerialID() + "|" + generals.get(1).getSerialID() + "|||", squad());
		assertEquals(3 + 3, MHJZActivity.getCurrentUser().getMinLeaderValue());
		click((View) get(g, "squadFightButton"));
		// With a squad set, the fight button leads to the board within 60 s.
		assertTrue(Host.runUntil(m.activity, com.dranorex.view.MainMenuView.class, 60000));
	}

	@Test
	public void equipWeaponThenSellIt() throws Exception {
		MenuScreen m = home();
		GeneralView g = (GeneralView) shortcut(m, 2);
		GeneralMsgView main = of(g, GeneralMsgView.class).get(0);
		int attack = main.getUserCardData().getGeneralData().getPaValue();
		// The first general's weapon icon opens the weapons page, where button id 5 equips the
		// selected weapon.
		click(of(main, WeaponsSmallIcon.class).get(0));
		WeaponsCardView w = (WeaponsCardView) page(m);
		click(button(w, WeaponsCardView.class, 5));
		String serial = main.getUserCardData().getSerialID();
		assertEquals(1, DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 1 and usedInSerialID = '" + serial + "'"));
		// The equipped weapon adds 20 attack to the general's stored data.
		assertEquals(attack + 20, UserCardData.getUserCardData(uid(), "serialID = '" + serial + "'").getGeneralData().getPaValue());
		assertEquals(11000, MHJZActivity.getCurrentUser().getGoldValue());
		assertEquals(1, MHJZActivity.getCurrentUser().getNoviceGuideID());
		// the next guide shows 100 above the bottom; a card's tip after it sits at the bottom again
		Field f = ToastUtil.class.getDeclaredField("viewToast");
		f.setAccessible(true);
		// The shared toast's y offset is 100 for the guide and 0 for a card's tip.
		assertEquals(100, ((Toast) f.get(null)).getYOffset());
		of(w, WeaponsCardImg.class).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0, ((Toast) f.get(null)).getYOffset());
		// Pressing id 5 again unequips the weapon. Id 6 then sells it for 100 gold, so 11000
		// becomes 11100 and 4 weapon rows remain.
		click(button(w, WeaponsCardView.class, 5));
		assertEquals(0, DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 1 and usedInSerialID = '" + serial + "'"));
		click(button(w, WeaponsCardView.class, 6));
		assertEquals("出售成功，获得100金币！", toast());
		assertEquals(11100, MHJZActivity.getCurrentUser().getGoldValue());
		assertEquals(4, DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 1"));
	}

	@Test
	public void levelLimitPendantAndSkill() throws Exception {
		MenuScreen m = home();
		// Adds a weapon (sort 1, card id 1). The list is scrolled to its last item, where exactly
		// one weapon needing level 5 must be on screen.
		UserCardData.InsertUserCardData(uid(), 1, 1, 1);
		GeneralView g = (GeneralView) shortcut(m, 2);
		GeneralMsgView main = of(g, GeneralMsgView.class).get(0);
		String serial = main.getUserCardData().getSerialID();
		click(of(main, WeaponsSmallIcon.class).get(0));
		WeaponsCardView w = (WeaponsCardView) page(m);
		TDHorizontalListView list = (TDHorizontalListView) get(w, "cardListView");
		list.selectItem(list.getAdapter().getCount() - 1, false, false);
		idle(300);
		int needLevel5 = 0;
		for (WeaponsCardImg img : of(list, WeaponsCardImg.class))
			if (((WeaponsData) get(img, "weaponsData")).getNeedLevel() == 5 && ++needLevel5 > 0)
				click(img);
		assertEquals(1, needLevel5);
		// With that weapon selected, the new character's equip button stays disabled.
		assertFalse(button(w, WeaponsCardView.class, 5).isEnabled());

		m.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		idle(300);
		// After the back key, the general's view is looked up again from the current page.
		main = of(page(m), GeneralMsgView.class).get(0);
		int attack = main.getUserCardData().getGeneralData().getPaValue();
		click(of(main, PendantSmallIcon.class).get(0));
		click(button(page(m), PendantCardView.class, 5));
		UserCardData pendant = UserCardData.getUserCardData(uid(), "sortID = 2 and usedInSerialID = '" + serial + "'");
		// Equipping the pendant adds exactly the pendant's attack to the general.
		assertEquals(attack + pendant.getPendantData().getPaValue(), UserCardData.getUserCardData(uid(), "serialID = '" + serial + "'").getGeneralData().getPaValue());

		m.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		idle(300);
		main = of(page(m), GeneralMsgView.class).get(0);
		click(of(main, SkillSmallIcon.class).get(0));
		click(button(page(m), SkillCardView.class, 5));
		// Learning the skill with button 5 returns to the generals page, links one skill row to
		// the general and sets achievement 103 to 1.
		assertTrue(page(m) instanceof GeneralView);
		assertEquals(1, DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 3 and usedInSerialID = '" + serial + "'"));
		assertEquals(1, AchievementData.getAchievementData(uid(), 103).getNowValue());
	}
}
