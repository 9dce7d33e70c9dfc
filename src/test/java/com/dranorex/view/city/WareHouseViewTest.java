/*
 * Tests moving weapon cards between the backpack and the warehouse, selling from each, and using
 * stamina props, all on a fresh character from GeneralViewTest.home. The backpack table is
 * UserCardData plus the user id, and the warehouse table is WHUserCardData plus the id. Each step
 * is checked by row counts with sortID 1 and by the user's gold. Props are found by the card held
 * in each grid cell's click listener, read through reflection.
 */
package com.dranorex.view.city;

import static com.dranorex.view.city.GeneralViewTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.dranorex.activity.mhjz.mms.Host;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;
import com.dranorex.view.BackpackPanel;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.CardImg;
import com.dranorex.view.control.TDRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Backpack (page 2) and warehouse (page 103): select, store, take back, sell. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class WareHouseViewTest {
	/**
	 * Tabs are the page's TDRadioButtons in tree order. The sortID 1 counts below change after
	 * picks on tab 1.
	 */
	private static void tab(View page, int i) throws Exception {
		click(of(page, TDRadioButton.class).get(i));
	}

	/** Taps the i-th card of the grid held in the page's field. */
	private static void pick(View page, String grid, int i) throws Exception {
		click(of((View) get(page, grid), CardImg.class).get(i));
	}

	@Test
	public void storeInTheWarehouseTakeBackAndSell() throws Exception {
		MenuScreen m = home();
		String bp = "UserCardData" + uid(), wh = "WHUserCardData" + uid();
		// Menu button 2 opens the backpack page.
		click(((View[]) get(m, "menuButtons"))[2]);
		BackpackPanel b = (BackpackPanel) page(m);
		pick(b, "cardGrid", 0);
		pick(b, "cardGrid", 1);
		// On the first tab the second pick is refused, because at least one general must stay.
		assertEquals("至少需要保留一名武将！", toast());
		tab(b, 1);
		pick(b, "cardGrid", 0);
		pick(b, "cardGrid", 1);
		pick(b, "cardGrid", 2);
		click((View) get(b, "saveButton"));
		// The save runs on a worker thread, and 1.5 s of idle lets it finish and post its toast.
		idle(1500);
		assertEquals("已成功存入仓库！", toast());
		assertFalse(Host.running("com.dranorex.view.SaveToWarehouseThread"));
		assertEquals(3, DBManager.getTableRecordCount(wh, "sortID = 1"));
		// The backpack starts with five weapons, so moving three leaves two.
		assertEquals(2, DBManager.getTableRecordCount(bp, "sortID = 1"));
		pick(b, "cardGrid", 0);
		click((View) get(b, "sellButton"));
		idle(1500);
		// The sold weapon pays 100 gold and leaves one weapon in the backpack.
		assertEquals(10000 + 100, MHJZActivity.getCurrentUser().getGoldValue());
		assertEquals(1, DBManager.getTableRecordCount(bp, "sortID = 1"));

		WareHouseView w = (WareHouseView) shortcut(m, 4);
		tab(w, 1);
		pick(w, "cardImgGridView", 0);
		// In the warehouse the save button moves the picked weapon back, leaving two rows in each
		// table.
		click((View) get(w, "saveButton"));
		idle(500);
		assertEquals(2, DBManager.getTableRecordCount(wh, "sortID = 1"));
		assertEquals(2, DBManager.getTableRecordCount(bp, "sortID = 1"));
		pick(w, "cardImgGridView", 0);
		click((View) get(w, "sellButton"));
		idle(500);
		// Selling from the warehouse also pays 100, for 10200 in all.
		assertEquals(10000 + 100 + 100, MHJZActivity.getCurrentUser().getGoldValue());
		assertEquals(1, DBManager.getTableRecordCount(wh, "sortID = 1"));
	}

	/** Taps the prop of the given id on the backpack's props tab. */
	private static void useProp(BackpackPanel b, int id) throws Exception {
		for (View v : of((View) get(b, "cardGrid"), View.class))
			if (v.hasOnClickListeners()) {
				// mListenerInfo and mOnClickListener are View's private fields. The listener's
				// card field gives the prop that each cell stands for.
				Object l = get(get(v, "mListenerInfo"), "mOnClickListener");
				if (((UserCardData) get(l, "card")).getCardID() == id) {
					click(v);
					return;
				}
			}
		throw new AssertionError("prop " + id);
	}

	@Test
	public void staminaPropsRestoreActionUpToTheMaximum() throws Exception {
		MenuScreen m = home();
		UserCardData.InsertUserCardData(uid(), 5, 9, 1);
		UserCardData.InsertUserCardData(uid(), 5, 9, 1);
		// Stamina is set to 200 and the status is refreshed, so the prop has room to act.
		DBManager.updateData("UserData" + uid(), "minActionValue", 200);
		m.refreshStatus(false);
		click(((View[]) get(m, "menuButtons"))[2]);
		BackpackPanel b = (BackpackPanel) page(m);
		tab(b, 4);
		useProp(b, 2);
		// Prop 2 is refused with the toast.
		assertEquals("该道具现在无法使用！", toast());
		// the back key closes the prop's dialog, and the prop can be tapped again
		useProp(b, 9);
		// Closing the dialog with back must leave the prop unused.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		idle(300);
		// Each confirmed prop adds 50 here, so 200 becomes 250. From 280, 330 would pass the
		// limit, so the value stops at 300.
		for (int expected : new int[] {250, 300}) {
			useProp(b, 9);
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
			assertEquals(expected, MHJZActivity.getCurrentUser().getMinActionValue());
			DBManager.updateData("UserData" + uid(), "minActionValue", 280);
			m.refreshStatus(false);
		}
		// Two props were inserted and two uses were confirmed, so none are left.
		assertEquals(0, DBManager.getTableRecordCount("UserCardData" + uid(), "sortID = 5 and cardID = 9"));
	}
}
