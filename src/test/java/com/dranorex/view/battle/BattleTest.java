package com.dranorex.view.battle;

import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.view.MenuView;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.MainMenuView;
import com.dranorex.view.FightView;
import com.dranorex.view.CharacterCreateView;

import java.lang.reflect.Field;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi", shadows = BattleTest.ScreenSurface.class)
public class BattleTest {
	/** The Android host's surface: lockCanvas gives a canvas, as the compositor does on a device. */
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

	static View find(View v, Class<?> listener) {
		if (v.getVisibility() == View.VISIBLE && listener.isInstance(Shadows.shadowOf(v).getOnClickListener())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = find(((ViewGroup) v).getChildAt(i), listener);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	static View findId(View v, Class<?> listener, int id) {
		if (v.getVisibility() == View.VISIBLE && v.getId() == id && listener.isInstance(Shadows.shadowOf(v).getOnClickListener())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = findId(((ViewGroup) v).getChildAt(i), listener, id);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	static void dump(View v, String ind) {
		System.out.println("@@" + ind + v + " " + Shadows.shadowOf(v).getOnClickListener());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), ind + " ");
			}
		}
	}

	static void units(String side, Object o) {
		com.dranorex.battle.unit.Fighter f = (com.dranorex.battle.unit.Fighter) o;
		System.out.println("@@   " + side + " " + o.getClass().getSimpleName() + " st=" + f.getState() + " x=" + (int) f.getScaleX() + " y=" + (int) f.getScaleY()
			+ " life=" + f.getStats().getNowLifeValue() + "/" + f.getStats().getLifeValue());
	}

	static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	@Test
	public void explore() throws Exception {
		Host.freshInstall();
		MHJZActivity a = Host.start();
		assertTrue(Host.runUntil(a, MenuView.class, 60000));
		((View) get(a.getCurrentView(), "startButton")).performClick();
		System.out.println("after start: " + Host.runUntil(a, CharacterCreateView.class, 20000) + " " + a.getCurrentView());
		View cc = a.getCurrentView();
		((EditText) get(cc, "nickNameInput")).setText("Tester");
		((View) get(cc, "startButton")).performClick();
		System.out.println("home: " + Host.runUntil(a, MenuScreen.class, 30000) + " " + a.getCurrentView());
		idle(2000);
		View root = a.getCurrentView();
		View b = findId(root, Class.forName("com.dranorex.view.MainMenuClickListener"), 2);
		System.out.println("@@ general btn " + b);
		b.performClick();
		idle(1500);
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) get(get(root, "generalView"), "cardListView");
		View card = find(list.getAdapter().getView(0, null, list), Class.forName("com.dranorex.view.city.CardImgClickListener"));
		System.out.println("@@ card " + card);
		card.performClick();
		idle(500);
		System.out.println("@@ squad " + com.dranorex.db.SquadData.getSquadData(MHJZActivity.getCurrentUserId(), "squadID = 0").getSlotSerial0());
		a.getCurrentView().onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
		idle(1000);
		b = findId(root, Class.forName("com.dranorex.view.MainMenuClickListener"), 1);
		System.out.println("@@ fight btn " + b);
		b.performClick();
		System.out.println("@@ world: " + Host.runUntil(a, MainMenuView.class, 30000) + " " + a.getCurrentView());
		idle(3000);
		com.dranorex.view.MapView map = a.worldView.getGameView();
		com.dranorex.util.Avatar tower = null;
		for (com.dranorex.util.Avatar[] row : map.getTiles()) {
			for (com.dranorex.util.Avatar t : row) {
				tower = t != null ? t : tower;
			}
		}
		System.out.println("@@ tower " + tower + " state " + map.getState());
		map.refreshArmyFlags(tower);
		map.getEventHandler().setState(com.dranorex.battle.BattleState.TOWER_FIGHT);
		System.out.println("@@ fight: " + Host.runUntil(a, FightView.class, 30000) + " " + a.getCurrentView());
		a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		idle(3000);
		FightView fv = a.cardView;
		View c = fv.cardRow.getChildAt(0);
		c.performClick();
		System.out.println("@@ deploy squads=" + fv.fightController.getSquads().size() + " start=" + fv.startButton.isEnabled());
		c.performClick();
		System.out.println("@@ withdraw squads=" + fv.fightController.getSquads().size() + " start=" + fv.startButton.isEnabled());
		c.performClick();
		fv.startButton.performClick();
		idle(3000);
		((View) get(fv, "speedButton")).performClick();
		for (int i = 0; i < 120; i++) {
			idle(1000);
			System.out.println("@@ t" + i + " state=" + fv.fightController.getState() + " actors=" + fv.fightController.getAllActors().size()
				+ " enemies=" + fv.fightController.getAllEnemies().size() + " ticks=" + fv.getTicks() + " gold=" + fv.getGoldCap() + " fp=" + fv.getFightPoints()
				+ " view=" + a.getCurrentView().getClass().getSimpleName());
			if (i % 10 == 9) {
				for (Object o : fv.fightController.getAllActors()) units("A", o);
				for (Object o : fv.fightController.getAllEnemies()) units("E", o);
			}
			if (fv.fightController.getState() == 4 || fv.fightController.getState() == 6) { idle(3000); System.out.println("@@ end " + Host.texts(a.getWindow().getDecorView()) + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog()); break; }
		}
	}
}
