/*
 * Selects three pendant cards, confirms the synthesis, and checks the outcome from the pendant
 * rows of the user's card table. Success is random, so the final assertions accept either outcome
 * and tell them apart by the count of level 2 pendants.
 */
package com.dranorex.view.city;

import static com.dranorex.view.city.GeneralViewTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.DBManager;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.PendantCardImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Synthesise three one-star pendants (page 101): 200 gold, 55 %; the three go, a two-star one comes on success. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class SyntheticCardViewTest {
	@Test
	public void threeOneStarPendants() throws Exception {
		MenuScreen m = home();
		SyntheticCardView s = (SyntheticCardView) shortcut(m, 3);
		for (int i = 0; i < 3; i++)
			for (PendantCardImg p : of((View) get(s, "cardListView"), PendantCardImg.class))
				if (p.getStatus() == CardStatus.NORMAL) {
					click(p);
					break;
				}
		assertEquals("已选满三张饰品，可以合成了！", toast());
		click((View) get(s, "syntheticButton"));
		// The confirmation dialog is the newest window.
		View tip = windows().get(windows().size() - 1);
		click(button(tip, View.class, 6));
		assertEquals(10000 - 200, MHJZActivity.getCurrentUser().getGoldValue());
		String table = "UserCardData" + uid();
		// Starts from five pendants and polls up to 20 s until that count changes.
		for (int n = 0; n < 200 && DBManager.getTableRecordCount(table, "sortID = 2") == 5; n++)
			idle(100);
		idle(500);
		int twoStars = DBManager.getTableRecordCount(table, "sortID = 2 and level = 2");
		// The three picks are consumed, so 5 - 3 = 2 remain, plus one more when the synthesis
		// succeeded.
		assertEquals(2 + twoStars, DBManager.getTableRecordCount(table, "sortID = 2"));
		if (twoStars == 0)
			assertEquals("很遗憾，合成失败了！", toast());
		else
			assertEquals(1, of(windows().get(windows().size() - 1), PendantCardImg.class).size());
	}
}
