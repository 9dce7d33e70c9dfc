/*
 * Drives the title screen through Robolectric and supplies steps that other tests reuse. title()
 * installs and starts the app fresh, and home() goes on through character creation to the home
 * screen. idle() advances the main looper between clicks so that posted work can run. popup() and
 * toast() read the topmost popup window and the latest toast that a click leaves behind. The test
 * checks the About dialog's message and that confirming Exit calls System.exit(0), which a
 * temporary security manager catches.
 */
package com.dranorex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The title screen's About and Exit (J4); its static helpers serve the other tests of this package. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class TitleTest {
	static MHJZActivity title() throws Exception {
		Host.freshInstall();
		MHJZActivity a = Host.start();
		// Fails the test unless the title's MenuView appears within 60000 ms.
		assertTrue(Host.runUntil(a, MenuView.class, 60000));
		return a;
	}

	static void idle(long ms) throws Exception {
		// The loop is bounded by wall-clock time, so background threads get real time to finish;
		// each pass runs the main looper's tasks due within 50 ms, then sleeps 10 ms.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/** The content of the popup dialog on top, or null. */
	static View popup() {
		PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A window that was created but has since been dismissed counts as no popup, which the
		// Exit check relies on after cancelling.
		return w != null && w.isShowing() ? w.getContentView() : null;
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns an empty string rather than null when no toast has been shown, so callers can
		// compare text either way; otherwise it joins the texts Host.texts collects from the
		// toast's view, with no separator.
		return t == null ? "" : String.join("", Host.texts(t.getView()));
	}

	static void click(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		// Waits 100 ms after the click so the handler's posted work is done before the next
		// assertion.
		idle(100);
	}

	/** A new character named nick on the home screen, its intro dialogue and welcome guide tapped through. */
	static MHJZActivity home(String nick) throws Exception {
		MHJZActivity a = title();
		click(a.getCurrentView(), 7);
		assertTrue(Host.runUntil(a, CharacterCreateView.class, 5000));
		((EditText) a.getCurrentView().findViewById(7)).setText(nick);
		click(a.getCurrentView(), 6);
		assertTrue(Host.runUntil(a, MenuScreen.class, 20000));
		// Taps until no popup shows, choosing id 5 when the popup has it and id 1 otherwise; the
		// cap of 20 stops a popup that never closes from looping forever.
		for (int i = 0; i < 20 && popup() != null; i++) {
			click(popup(), popup().findViewById(5) != null ? 5 : 1);
		}
		return a;
	}

	@Test
	public void aboutShowsTheVersionAndExitAsksBeforeEnding() throws Exception {
		MHJZActivity a = title();
		click(a.getCurrentView(), 9);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本：1.0\n感谢您的支持！", Shadows.shadowOf(about).getMessage().toString());
		about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(100);
		assertFalse(about.isShowing());

		click(a.getCurrentView(), 10);
		assertTrue(Host.texts(popup()).contains("退出游戏？"));
		click(popup(), 6);
		assertEquals(null, popup());
		click(a.getCurrentView(), 10);
		// Keeps the previous manager so the finally block can restore it for later tests.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission lets the finally block set the old manager back; only
			// exits are intercepted.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing turns the exit into an exception that carries its status, so the
				// program's System.exit(0) surfaces as "exit 0" instead of stopping the JVM.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			popup().findViewById(5).performClick();
			// Reached only if tapping Yes returned without exiting.
			fail("Yes does not end the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
