/*
 * Takes a fresh install through character creation and the intro into the home screen. It checks
 * the creation view's choices, the name checks, the rows written for the new user and the welcome
 * gifts. The steps run in this one order because each screen or popup opens only from the previous
 * one; popups are taken as the latest one shown and are advanced by tapping child ids.
 */
package com.dranorex.view;

import static com.dranorex.view.TitleTest.click;
import static com.dranorex.view.TitleTest.idle;
import static com.dranorex.view.TitleTest.popup;
import static com.dranorex.view.TitleTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.UserData;
import com.dranorex.view.card.NoviceGuideDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Character creation (J5), the intro dialogue and the welcome guide with its gifts (J26), the novice guide's start (J25). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class CharacterCreateTest {
	@Test
	public void createsTheCharacterThenTellsTheStoryAndGivesTheWelcomeGifts() throws Exception {
		MHJZActivity a = TitleTest.title();
		Resources r = a.getResources();
		String uid = MHJZActivity.getCurrentUserId();
		// Title control 7 opens character creation.
		click(a.getCurrentView(), 7);
		assertTrue(Host.runUntil(a, CharacterCreateView.class, 5000));
		CharacterCreateView c = (CharacterCreateView) a.getCurrentView();
		((ViewGroup) c.getChildAt(2)).findViewById(1).performClick();
		// Clicking child id 1 of the creation view's third child sets sexId to 0.
		assertEquals(0, c.sexId);

		// Id 10 opens the profession dialog. Its tab strip is the first child of id 4, and tab 2
		// shows that profession's title, text and life from USER_ACTOR_ATTR[2][0].
		click(c, 10);
		View dialog = popup();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) dialog.findViewById(4)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		idle(300);
		assertTrue(Host.texts(dialog).containsAll(Arrays.asList(r.getStringArray(R.array.professionTitles)[2],
				r.getStringArray(R.array.professionMsgs)[2], r.getString(R.string.lifeTitle) + "：" + GeneralData.USER_ACTOR_ATTR[2][0])));
		// Id 10 inside the dialog confirms, closes it and keeps profession 2.
		click(dialog, 10);
		assertEquals(null, popup());
		assertEquals(2, c.professionId);

		EditText name = (EditText) c.findViewById(7);
		// Id 6 submits the name. Empty gives the default-nickname toast, and "gm" is refused with
		// the word upper-cased in the message and nothing saved; "Hero" goes on to the home
		// screen.
		click(c, 6);
		assertEquals(r.getString(R.string.defaultNickName), toast());
		name.setText("gm");
		click(c, 6);
		assertEquals(r.getString(R.string.sensitiveWord, "GM"), toast());
		assertEquals(null, UserData.getUserData(uid).getNickName());
		name.setText("Hero");
		click(c, 6);
		assertTrue(Host.runUntil(a, MenuScreen.class, 20000));
		idle(300);
		assertEquals("欢迎 Hero，向新世界迈进吧", toast());
		UserData user = UserData.getUserData(uid);
		assertEquals("Hero", user.getNickName());
		assertEquals(0, user.getSexID());
		// The user's general at (0, 0) takes the chosen profession, and the stage and achievement
		// tables are filled.
		assertEquals(2, GeneralData.getGeneralData(0, 0).getProfessionalID());
		assertTrue(DBManager.getTableRecordCount("StageData" + uid) > 0);
		assertTrue(DBManager.getTableRecordCount("AchievementData" + uid) > 0);
		assertEquals(1, DBManager.getTableRecordCount("UserCardData" + uid, "sortID = 0 and cardID = 0"));

		assertEquals(Arrays.asList("雷恩：\n你终于醒了，Hero。迷雾森林里的魔物越来越多了。"), Host.texts(popup()));
		// Three taps on id 1 step through the intro dialogue.
		for (int i = 0; i < 3; i++) {
			click(popup(), 1);
		}
		assertTrue(Host.texts(a.getCurrentView()).contains("Hero"));
		// Taps id 5 at most ten times to take the welcome guide to its end.
		for (int i = 0; i < 10 && popup() != null; i++) {
			click(popup(), 5);
		}
		assertEquals(null, popup());
		assertEquals(r.getString(R.string.newGameGifTip), toast());
		// 27 card rows: the first general, five gift kinds at five rows each, and one more
		// general, so 1 + 25 + 1.
		assertEquals(27, DBManager.getTableRecordCount("UserCardData" + uid));
		for (String kind : new String[] {"sortID = 1 and cardID = 0", "sortID = 2 and cardID = 0", "sortID = 3 and cardID = 0",
				"sortID = 4 and cardID = 0", "sortID = 5 and cardID = 2"}) {
			assertEquals(5, DBManager.getTableRecordCount("UserCardData" + uid, kind));
		}
		assertEquals(1, DBManager.getTableRecordCount("UserCardData" + uid, "sortID = 0 and cardID = 1"));
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof NoviceGuideDialog && guide.isShowing());
		assertTrue(Host.texts(guide.getWindow().getDecorView()).contains("新手引导一"));
	}
}
