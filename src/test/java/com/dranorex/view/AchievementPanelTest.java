/*
 * Uses GeneralViewTest's helpers to reach the home MenuScreen. It pushes two achievements to
 * completion, claims both from page 3's list, then checks the gold, the reset of achievement 5 and
 * that 106 stays received.
 */
package com.dranorex.view;

import static com.dranorex.view.city.GeneralViewTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.AchievementData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Achievements (page 3): a completed one is claimed once; endless ones roll forward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class AchievementPanelTest {
	/**
	 * Clicks the first view under the page's listView, other than the list itself, that has a
	 * click listener, in the order all() yields them, and fails if there is none.
	 */
	private static void claimFirst(MenuScreen m) throws Exception {
		View list = (View) get(page(m), "listView");
		for (View v : all(list))
			if (v != list && v.hasOnClickListeners()) {
				click(v);
				return;
			}
		throw new AssertionError("nothing to claim");
	}

	@Test
	public void claimEndlessAndOnceOnlyAchievements() throws Exception {
		MenuScreen m = home();
		String uid = MHJZActivity.getCurrentUserId();
		AchievementData.updateAchievementValue(uid, 5, 10);
		idle(300);
		assertEquals("成就“物尽其用”达成，快去领取奖励吧！", toast());
		AchievementData.updateAchievementValue(uid, 106, 1);
		m.switchPage(0, false);
		assertNotNull(get(m, "tipIcon"));
		click(((View[]) get(m, "menuButtons"))[3]);
		claimFirst(m);
		claimFirst(m);
		// Starting gold of 10000 plus the two claimed rewards of 500 and 1000.
		assertEquals(10000 + 500 + 1000, MHJZActivity.getCurrentUser().getGoldValue());
		AchievementData props = AchievementData.getAchievementData(uid, 5);
		assertEquals(0, props.getNowValue());
		assertEquals(20, props.getMaxValue());
		assertEquals(1000, props.getRewardValue());
		assertTrue(AchievementData.getAchievementData(uid, 106).isReceive());
		AchievementData.updateAchievementValue(uid, 106, 1);
		assertEquals(1, AchievementData.getAchievementData(uid, 106).getNowValue());
		m.switchPage(0, false);
		// Once 106 is received, further progress on it does not make the tip icon return on a page
		// switch.
		assertNull(get(m, "tipIcon"));
	}
}
