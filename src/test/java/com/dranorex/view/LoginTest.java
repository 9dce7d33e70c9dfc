/*
 * Exercises the title's login and register dialog: validation messages for the login button (id
 * 8), registering with button 9, a duplicate registration, and logging back in. press fills name
 * (id 5) and password (id 7), clicks, and reads the message line (id 3). again goes from character
 * creation back to the title to reopen the dialog, because a successful register or login moves on
 * to creation.
 */
package com.dranorex.view;

import static com.dranorex.view.TitleTest.click;
import static com.dranorex.view.TitleTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log in / register through the title's round button (J3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class LoginTest {
	/** Types name and password into the dialog, presses the button and returns the message shown. */
	private static String press(View d, int button, String name, String password) throws Exception {
		((EditText) d.findViewById(5)).setText(name);
		((EditText) d.findViewById(7)).setText(password);
		click(d, button);
		return ((TextView) d.findViewById(3)).getText().toString();
	}

	/** From character creation back to the title, and its round button. */
	private static View again(MHJZActivity a) throws Exception {
		assertTrue(Host.runUntil(a, CharacterCreateView.class, 5000));
		// Back on the creation view returns to the title, and control 4 opens the dialog again.
		a.getCurrentView().onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertTrue(Host.runUntil(a, MenuView.class, 5000));
		click(a.getCurrentView(), 4);
		return popup();
	}

	@Test
	public void theRoundButtonRegistersAndLogsInWithValidation() throws Exception {
		MHJZActivity a = TitleTest.title();
		String guest = MHJZActivity.getCurrentUserId();
		String[] errors = a.getResources().getStringArray(R.array.loginErrors);
		click(a.getCurrentView(), 4);
		View d = popup();
		// Each case changes one thing from the one before, so each error index pins one check in
		// turn: empty name, a name with no @, empty password, a five-character password, then a
		// well-formed pair with no account.
		assertEquals(errors[0], press(d, 8, "", "123456"));
		assertEquals(errors[1], press(d, 8, "hero", "123456"));
		assertEquals(errors[2], press(d, 8, "hero@mail.cn", ""));
		assertEquals(errors[3], press(d, 8, "hero@mail.cn", "12345"));
		assertEquals(errors[4], press(d, 8, "hero@mail.cn", "123456"));

		// Register with empty fields only shows the register hint. A valid pair closes the dialog,
		// moves on to creation and switches to a new user id with its own user row.
		assertEquals(a.getString(R.string.registerMsg), press(d, 9, "", ""));
		press(d, 9, "hero@mail.cn", "1234567");
		assertEquals(null, popup());
		assertTrue(Host.runUntil(a, CharacterCreateView.class, 5000));
		String hero = MHJZActivity.getCurrentUserId();
		assertNotEquals(guest, hero);
		assertEquals("hero@mail.cn", DBManager.getLocalUserData().getUserName());
		assertEquals(1, DBManager.getTableRecordCount("UserData" + hero));
		// The per-user tables are only queried; their counts are not asserted.
		for (String table : new String[] {"UserCardData", "WHUserCardData", "SquadData"}) {
			DBManager.getTableRecordCount(table + hero);
		}

		d = again(a);
		press(d, 9, "", "");
		// Registering the same name again gives errors[5], and a second account then registers.
		assertEquals(errors[5], press(d, 9, "hero@mail.cn", "7654321"));
		press(d, 9, "ann@mail.cn", "7654321");
		d = again(a);
		assertNotEquals(hero, MHJZActivity.getCurrentUserId());
		// The three rows include at least one from before the two registrations.
		assertEquals(3, DBManager.getTableRecordCount("RegisterUserData"));
		// A wrong password gives errors[6], and the right one switches back to hero's id.
		assertEquals(errors[6], press(d, 8, "hero@mail.cn", "7654321"));
		press(d, 8, "hero@mail.cn", "1234567");
		assertTrue(Host.runUntil(a, CharacterCreateView.class, 5000));
		assertEquals(hero, MHJZActivity.getCurrentUserId());
	}
}
