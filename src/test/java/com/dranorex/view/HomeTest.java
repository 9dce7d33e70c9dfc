/*
 * Checks the home screen's navigation, the novice guide step shown on re-entering home, and the
 * settings toggles, for a user made through TitleTest.home. Views are found by id among direct
 * children only, because ids repeat at different depths. The bottom bar, the page container (id 5)
 * and the shortcut strip (id 1 of the page) are all reached that way. Re-entering home goes Back
 * to the title and then through title control 7, with the guide step written to the user row
 * first.
 */
package com.dranorex.view;

import static com.dranorex.view.TitleTest.click;
import static com.dranorex.view.TitleTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.SelectionListener;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserData;
import com.dranorex.view.city.GeneralUpgradeView;
import com.dranorex.view.city.GeneralView;
import com.dranorex.view.city.SyntheticCardView;
import com.dranorex.view.city.WareHouseView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen (J6), its home page shortcuts (J7), the novice guide's step (J25) and the settings page (J22). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class HomeTest {
	/** The direct child of v with that id (the screens reuse ids at every level). */
	private static View child(View v, int id) {
		// Searches only direct children, and v must be a ViewGroup. Returns null when no child has
		// the id.
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			if (((ViewGroup) v).getChildAt(i).getId() == id) {
				return ((ViewGroup) v).getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the bottom bar's button i, after its two backgrounds (the bar shares its id with button 4). */
	private static void bottomButton(MHJZActivity a, int i) throws Exception {
		((ViewGroup) child(a.getCurrentView(), 7)).getChildAt(2 + i).performClick();
		TitleTest.idle(100);
	}

	private static View page(MHJZActivity a) {
		// The page shown is the first child of the container with id 5.
		return ((ViewGroup) child(a.getCurrentView(), 5)).getChildAt(0);
	}

	private static void shortcut(MHJZActivity a, int id) throws Exception {
		// Shortcuts sit under the page's child with id 1.
		child(child(page(a), 1), id).performClick();
		TitleTest.idle(100);
	}

	private static void back(MHJZActivity a) throws Exception {
		// Sends a real up event for Back, where BoardTest passes null.
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TitleTest.idle(100);
	}

	/** The novice-guide dialog shown on entering the home screen from the title, or null. */
	private static Dialog guideAfterRestart(MHJZActivity a, int step) throws Exception {
		// The guide step is written to the user row before home is entered again, so the home
		// screen sees it when it opens.
		DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "noviceGuideID", step);
		Dialog before = ShadowDialog.getLatestDialog();
		back(a);
		assertTrue(Host.runUntil(a, MenuView.class, 5000));
		click(a.getCurrentView(), 7);
		assertTrue(Host.runUntil(a, MenuScreen.class, 5000));
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog counts only if it is new since before the trip and is showing.
		return d != before && d.isShowing() ? d : null;
	}

	@Test
	public void bottomButtonsAndShortcutsOpenThePagesAndBackLeadsHome() throws Exception {
		MHJZActivity a = TitleTest.home("Hero");
		MenuScreen s = (MenuScreen) a.getCurrentView();
		// A new user's home shows 10000 gold and 300/300 action.
		assertTrue(Host.texts(s).containsAll(Arrays.asList("0/10", "10000", "Lv 1", "行动力 300/300", "Hero")));
		Class<?>[] pages = {MainMenuView2.class, StageMapView.class, BackpackPanel.class, AchievementPanel.class,
				StoreView.class, SettingsView.class};
		// Walking from button 5 down to 0 leaves the home page, index 0, open, which the shortcuts
		// below need.
		for (int i = 5; i >= 0; i--) {
			bottomButton(a, i);
			assertEquals(pages[i], page(a).getClass());
		}
		// Shortcut 1 refuses with the empty-squad toast. Shortcuts 2 to 5 open the four sub-pages,
		// and Back returns to the home page after each.
		shortcut(a, 1);
		assertEquals(a.getString(R.string.squadIsNullTip), toast());
		Class<?>[] subPages = {GeneralView.class, SyntheticCardView.class, WareHouseView.class, GeneralUpgradeView.class};
		for (int i = 0; i < 4; i++) {
			shortcut(a, 2 + i);
			assertEquals(subPages[i], page(a).getClass());
			back(a);
			assertEquals(MainMenuView2.class, page(a).getClass());
		}

		// Step 5 shows guide six, and at step 6 no new dialog opens.
		Dialog guide = guideAfterRestart(a, 5);
		assertTrue(Host.texts(guide.getWindow().getDecorView()).contains("新手引导六"));
		guide.dismiss();
		assertEquals(null, guideAfterRestart(a, 6));
	}

	private static boolean musicPlaying(MHJZActivity a) throws Exception {
		Field f = SelectionListener.class.getDeclaredField("mediaPlayers");
		f.setAccessible(true);
		// Reads key 3 of the engine's media player map as the music player; a missing player
		// counts as not playing.
		MediaPlayer mp = (MediaPlayer) ((Map<?, ?>) f.get(a.getEngine())).get(3);
		return mp != null && mp.isPlaying();
	}

	@Test
	public void settingsTurnMusicAndSoundOffAndOn() throws Exception {
		MHJZActivity a = TitleTest.home("Hero");
		String table = "UserData" + MHJZActivity.getCurrentUserId();
		bottomButton(a, 5);
		View settings = page(a);
		assertTrue(musicPlaying(a));
		// Id 5 toggles background music: off clears isOpenBgSound and stops the player, and on
		// starts it again and stores 1. Id 6 does the same for game sound.
		click(settings, 5);
		assertFalse(UserData.getUserData(MHJZActivity.getCurrentUserId()).isOpenBgSound());
		assertFalse(musicPlaying(a));
		click(settings, 5);
		assertTrue(musicPlaying(a));
		assertEquals(1, DBManager.getTableRecordCount(table, "isOpenBgSound = 1"));
		click(settings, 6);
		assertEquals(1, DBManager.getTableRecordCount(table, "isOpenGameSound = 0"));
		assertFalse(a.isSoundEnabled());
		click(settings, 6);
		assertTrue(a.isSoundEnabled() && MHJZActivity.getCurrentUser().isOpenGameSound());
	}
}
