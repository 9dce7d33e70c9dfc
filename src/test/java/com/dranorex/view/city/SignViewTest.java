/*
 * Tests the weekly sign-in against a time server that the test runs itself. A loopback
 * ServerSocket answers every connection with one fixed HTTP response, and the mhjz.timeUrl
 * property points the app at it before home() starts. After each test the property is cleared and
 * the socket closed, which ends the server thread. A second test points at a port where nothing
 * answers and expects no sign page.
 */
package com.dranorex.view.city;

import static com.dranorex.view.city.GeneralViewTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.DBManager;
import com.dranorex.view.MainMenuView2;
import com.dranorex.view.MenuScreen;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Weekly sign-in (page 104): the weekday comes from the Date header of the time server named by mhjz.timeUrl. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class SignViewTest {
	/**
	 * Null in tests that start no server; stop() checks for that.
	 */
	private ServerSocket server;

	@After
	public void stop() throws IOException {
		System.clearProperty("mhjz.timeUrl");
		if (server != null)
			server.close();
	}

	private View sign(MenuScreen m) throws Exception {
		shortcut(m, 6);
		// Opening the page waits on the network, so this polls up to 100 times 50 ms while the
		// home page is still shown.
		for (int n = 0; n < 100 && !(page(m) instanceof SignView) && page(m) instanceof MainMenuView2; n++)
			idle(50);
		return page(m);
	}

	@Test
	public void claimMondaysRewardOnce() throws Exception {
		// a time server answering a Monday (the JDK's HttpServer would stamp its own Date)
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true)
				try (Socket c = server.accept()) {
					// Reads the request only to consume it; its content is ignored.
					c.getInputStream().read(new byte[4096]);
					c.getOutputStream().write("HTTP/1.1 200 OK\r\nDate: Mon, 07 Dec 2026 12:00:00 GMT\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
				} catch (IOException e) {
					// Once the server socket is closed, accept throws and the thread ends.
					return;
				}
		}).start();
		// getLocalPort returns the port the system picked for port 0.
		System.setProperty("mhjz.timeUrl", "http://127.0.0.1:" + server.getLocalPort() + "/");
		MenuScreen m = home();
		SignView s = (SignView) sign(m);
		assertEquals(1, m.activity.getPendingStage());
		click(button(s, SignView.class, 6));
		assertEquals("签到成功，奖励已领取！", toast());
		// Claiming adds 2000 gold, 10000 to 12000, and 4 more sortID 5 records.
		assertEquals(12000, MHJZActivity.getCurrentUser().getGoldValue());
		assertEquals(1, MHJZActivity.getCurrentUser().getWeekID());
		assertEquals(5 + 4, DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 5"));
		assertFalse(button(s, SignView.class, 6).isEnabled());
		m.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
		s = (SignView) sign(m);
		// The button is still disabled after reopening, so the claim is stored and not just shown.
		assertFalse(button(s, SignView.class, 6).isEnabled());
	}

	@Test
	public void noTimeServerNoSignIn() throws Exception {
		// Nothing is expected to listen on this loopback port, so the time request fails.
		System.setProperty("mhjz.timeUrl", "http://127.0.0.1:9/");
		MenuScreen m = home();
		assertTrue(sign(m) instanceof MainMenuView2);
		idle(500);
		assertEquals("连网后才可以进行签到！", toast());
	}
}
