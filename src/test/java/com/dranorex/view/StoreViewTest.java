/*
 * Buys goods in the home store page and in the store opened from the board, checking gold, card
 * rows and toasts. SMSPurchase's paid flag decides whether a billed purchase goes through; a test
 * sets it for one step and it is reset after every test. buy selects a list position and finds the
 * Buy button whose goods id equals it. refocus replays the focus loss and gain of a closed billing
 * dialog before the next purchase.
 */
package com.dranorex.view;

import static com.dranorex.view.city.GeneralViewTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.DBManager;
import com.dranorex.view.control.TDRadioButton;

import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Store (page 4): props for gold; gold and general packs through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class StoreViewTest {
	@After
	public void unpaid() {
		// Resets the flag so the next test starts with billed purchases failing.
		SMSPurchase.setPaidForTest(false);
	}

	/** The Buy button of the goods at position i of the current tab. */
	private static View buy(View store, int i) throws Exception {
		((android.widget.AdapterView<?>) of(store, android.widget.AbsListView.class).get(0)).setSelection(i);
		// Selecting position i brings that goods row into the first list of the store so its
		// button exists.
		idle(200);
		for (View v : of(store, View.class))
			if (v.hasOnClickListeners()) {
				// The click listener is read through View's private listener info. Goods id is
				// matched against the position, so this relies on the tab's ids following list
				// order.
				Object l = get(get(v, "mListenerInfo"), "mOnClickListener");
				if (l instanceof BuyClickListener && ((com.dranorex.db.StoreData) get(l, "goods")).getId() == i)
					return v;
			}
		// If no Buy button matches, the test fails and the error names the goods.
		throw new AssertionError("goods " + i);
	}

	/** The store window loses and regains focus, as when the billing dialog closes. */
	private static void refocus(MHJZActivity a) throws Exception {
		a.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		idle(300);
	}

	@Test
	public void buyPropsForGoldAndPacksThroughBilling() throws Exception {
		MenuScreen m = home();
		String cards = "UserCardData" + uid();
		click(((View[]) get(m, "menuButtons"))[4]);
		StoreView s = (StoreView) page(m);
		// Goods 0 on the first tab is billed, so with the paid flag off it fails and gold stays
		// 10000.
		click(buy(s, 0));
		assertEquals("购买失败，请重试！", toast());
		assertEquals(10000, MHJZActivity.getCurrentUser().getGoldValue());
		refocus(m.activity);

		// Tab 1 sells props for gold. Goods 9 costs 500 and is confirmed with id 6 in its dialog;
		// it adds one prop row with cardID 9 and, as the first spend, completes an achievement.
		click(of(s, TDRadioButton.class).get(1));
		click(buy(s, 9));
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm.getWindow().getDecorView().findViewById(6));
		assertEquals("成就“初次消费”达成，快去领取奖励吧！", toast());
		assertEquals(10000 - 500, MHJZActivity.getCurrentUser().getGoldValue());
		assertEquals(1, DBManager.getTableRecordCount(cards, "sortID = 5 and cardID = 9"));
		refocus(m.activity);

		SMSPurchase.setPaidForTest(true);
		click(buy(s, 0));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(6));
		refocus(m.activity);
		// With paid on, goods 0 adds a general pack: two earlier general rows plus five from the
		// pack.
		assertEquals(2 + 5, DBManager.getTableRecordCount(cards, "sortID = 0"));
		assertEquals("购买成功，获得武将礼包！", toast());
	}

	@Test
	public void boardMapStoreSellsPropsForGold() throws Exception {
		MenuScreen m = home();
		// Putting the first general in the squad lets shortcut 1 enter the board.
		com.dranorex.view.city.GeneralView g = (com.dranorex.view.city.GeneralView) shortcut(m, 2);
		click(of(g, com.dranorex.view.control.GeneralCardImg.class).get(0));
		shortcut(m, 1);
		assertTrue(Host.runUntil(m.activity, MainMenuView.class, 60000));
		passPopups();
		View store = null;
		// The last view whose listener is the store button's is kept.
		for (View v : of(m.activity.getCurrentView(), View.class))
			if (v.hasOnClickListeners() && get(get(v, "mListenerInfo"), "mOnClickListener") instanceof StoreButtonListener)
				store = v;
		// Taps until a second window appears, at most 100 times, and the newest window holds the
		// store.
		for (int n = 0; n < 100 && windows().size() == 1; n++) {
			store.performClick();
			idle(200);
		}
		View dialog = windows().get(windows().size() - 1);
		StoreView s = of(dialog, StoreView.class).get(0);
		click(of(s, TDRadioButton.class).get(1));
		// Goods 2 on tab 1 costs 500 here, and the store's own text shows the new gold, 9500.
		click(buy(s, 2));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(6));
		assertEquals(10000 - 500, MHJZActivity.getCurrentUser().getGoldValue());
		assertTrue(Host.texts(dialog).contains("9500"));
	}
}
