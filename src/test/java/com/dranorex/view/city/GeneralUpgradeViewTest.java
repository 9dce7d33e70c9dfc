/*
 * Tests upgrading a general: a main general is chosen, another general is selected to feed it, and
 * the upgrade is confirmed, all through GeneralViewTest's helpers. It checks the toast refusing to
 * feed the first-created general, the gold check before upgrading, the gold charged, the removal
 * of the fed card, and the level and defence of the result. setGold writes gold straight into the
 * user table so the confirm step sees the new amount.
 */
package com.dranorex.view.city;

import static com.dranorex.view.city.GeneralViewTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.UserCardData;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.GeneralFightCardImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Upgrade a general by feeding it others (page 102). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GeneralUpgradeViewTest {
	/** Picks the general at position i of GeneralCardSelView. */
	private static void pick(View chooser, int i) throws Exception {
		click(chooser);
		GridView grid = of(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).get(0);
		// Clicks the grid child at position i, passing i also as the item id.
		grid.performItemClick(grid.getChildAt(i), i, i);
		idle(300);
	}

	private static void setGold(MenuScreen m, int gold) {
		DBManager.updateData("UserData" + uid(), "goldValue", gold);
		// The database is written directly, so the menu screen is told to refresh its status
		// afterwards.
		m.refreshStatus(false);
	}

	@Test
	public void feedTheGiftGeneralToTheMainOne() throws Exception {
		MenuScreen m = home();
		GeneralUpgradeView u = (GeneralUpgradeView) shortcut(m, 5);
		pick((View) get(u, "changeButton"), 1);
		click(of(u, GeneralFightCardImg.class).get(0));
		assertEquals("首创建的主将只能强化，无法被吞噬！", toast());
		pick((View) get(u, "changeButton"), 0);
		UserCardData main = u.nowSelUserCardData;
		assertEquals(0, main.getCardID());
		click(of(u, GeneralFightCardImg.class).get(0));
		// 199 is one short of the 200 gold that the later 9800 check shows the upgrade charges.
		setGold(m, 199);
		click((View) get(u, "confirmButton"));
		Dialog tip = ShadowDialog.getLatestDialog();
		click(tip.getWindow().getDecorView().findViewById(6));
		assertEquals("金币不足，无法强化！", toast());
		setGold(m, 10000);
		// With 10000 gold, the same confirm button now goes through.
		click(tip.getWindow().getDecorView().findViewById(6));
		// Expected gold: 10000 - (1 + 1) * 100 = 9800.
		assertEquals(10000 - (1 + 1) * 100, MHJZActivity.getCurrentUser().getGoldValue());
		// The feeding finishes after the click returns, so this polls up to 200 times 100 ms until
		// only one sortID 0 row is left.
		for (int n = 0; n < 200 && DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 0") > 1; n++)
			idle(100);
		assertEquals(1, DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 0"));
		assertEquals(2, UserCardData.getUserCardData(uid(), "sortID = 0").getLevel());
		// defence grows with the level once, as the other stats do
		assertEquals((int) (GeneralData.getGeneralData(0, 1).getPdValue() * 1.1f), UserCardData.getUserCardData(uid(), "sortID = 0").getGeneralData().getPdValue());
	}
}
