/*
 * Starts the game twice on one fresh data folder. The first start must reach the title view, end
 * the loading worker, show the initialization toast and create the guest user with one user row
 * and an empty card table. The second start must find that same user again.
 */
package com.dranorex.activity.mhjz.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranorex.db.DBManager;
import com.dranorex.view.MenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The landscape 960 by 640 dp screen at mdpi is the same qualifier set the other screen tests run
 * with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class StartTest {
	private static final String GUEST = "GUEST@SAMPLE.EXAMPLE";

	@Test
	public void firstRunCreatesTheGuestAndASecondStartLoadsIt() throws Exception {
		Host.freshInstall();
		MHJZActivity first = Host.start();
		assertTrue(Host.runUntil(first, MenuView.class, 60000));
		// the loading screen's worker ends once the title is shown
		assertFalse(Host.running("com.dranorex.view.LoadingThread2"));
		assertTrue(ShadowToast.showedToast("初始化：初始化结果：初始化成功"));
		String uid = first.getRegisterData().getUserID();
		assertEquals(GUEST, DBManager.getLocalUserData().getUserName());
		assertEquals(1, DBManager.getTableRecordCount("UserData" + uid));
		assertEquals(0, DBManager.getTableRecordCount("UserCardData" + uid));
		first.finish();

		MHJZActivity second = Host.start();
		assertTrue(Host.runUntil(second, MenuView.class, 60000));
		// One registration row after two starts shows that the second start reused the stored user
		// instead of adding one.
		assertEquals(1, DBManager.getTableRecordCount("RegisterUserData"));
		assertEquals(uid, MHJZActivity.getCurrentUserId());
		assertNotNull(MHJZActivity.getCurrentUser());
	}
}
