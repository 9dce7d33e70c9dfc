/*
 * Carries out the purchase when the buy button in StoreConfirmDialog is tapped, choosing a branch
 * by the goods' sort ID. Sort 1 with an ID under 2 goes to the activity's purchase. Other sort 1
 * goods cost gold and add a user card, and sort 0 adds gold. Sort 2 and unknown sorts change
 * nothing. Unless the gold check fails, achievements 106 and 6 are then raised and the novice
 * guide may finish. Every path ends by dismissing the dialog.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.StoreData;
import com.dranorex.db.UserCardData;

final class ConfirmBuyClickListener implements View.OnClickListener {
	final StoreConfirmDialog dialog;
	private final StoreData goods;

	ConfirmBuyClickListener(StoreConfirmDialog paramStoreConfirmDialog,
			StoreData paramStoreData) {
		this.dialog = paramStoreConfirmDialog;
		this.goods = paramStoreData;
	}

	public final void onClick(View paramView) {
		this.dialog.store.activity.getEngine().playSound(0);
		boolean isBuy = true;
		// dialog.goods and goods hold the same StoreData, because the dialog passes its own goods
		// when it builds this listener.
		switch (this.dialog.goods.getSortID()) {
		case 1: {
			// These IDs return early, so they skip the achievement and novice-guide steps below.
			if (this.goods.getId() < 2) {
				this.dialog.store.activity.purchase(goods);
				this.dialog.dismiss();
				return;
			}
			// Example: 500 gold with a price of 300 stores 200. With 200 gold against 300, the
			// shortfall toast shows instead and isBuy is cleared.
			if (MHJZActivity.getCurrentUser().getGoldValue() >= goods.getGoldValue()) {
				UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), 5, this.goods.getId(),
						1);
				ToastUtil.showMessage(
						dialog.store.activity,
						dialog.store.activity.getResources().getString(
								R.string.buyPropsSuccessTip, this.goods.getName()),
						1);
				DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", Integer
						.valueOf(MHJZActivity.getCurrentUser().getGoldValue()
								- this.goods.getGoldValue()));
				// Only one host is refreshed, and the dialog host takes priority over the screen
				// host.
				if (dialog.store.hostDialog != null) {
					this.dialog.store.hostDialog.refreshStatus(false);
					break;
				}
				if (this.dialog.store.hostScreen != null) {
					this.dialog.store.hostScreen.refreshStatus();
					break;
				}
				break;
			}
			ToastUtil.showMessage(this.dialog.store.activity,
					this.dialog.store.activity.getResources().getString(
							R.string.goldUnEnoughTip), 0);
			isBuy = false;
			break;
		}
		case 0: {
			int i = 0;
			// Credits the goods' count without charging gold; for example, 500 gold plus a count
			// of 1000 stores 1500.
			i = MHJZActivity.getCurrentUser().getGoldValue() + this.goods.getCount();
			DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", Integer
					.valueOf(i));
			ToastUtil.showMessage(
					this.dialog.store.activity,
					this.dialog.store.activity.getResources().getString(
							R.string.buyGoldSuccessTip, this.goods.getCount()),
					1);
			if (this.dialog.store.hostDialog != null) {
				this.dialog.store.hostDialog.refreshStatus(false);
				break;
			}
			if (this.dialog.store.hostScreen != null) {
				this.dialog.store.hostScreen.refreshStatus();
				break;
			}
		}
		// Sort 2 lands here, and so does sort 0 when neither host is set; isBuy stays true in both
		// cases.
		case 2: {
			break;
		}
		}
		if (isBuy) {
			AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 106, 1);
			AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 6, 1);
			// Any counted purchase during guide step 2 completes it. 1000 gold is added, the step
			// moves to 3, and the dialog host refreshes and hides its guide.
			if (MHJZActivity.getCurrentUser().getNoviceGuideID() == 2) {
				DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue",
						Integer.valueOf(1000 + MHJZActivity.getCurrentUser().getGoldValue()));
				DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "noviceGuideID",
						Integer.valueOf(3));
				ToastUtil.showMessage(this.dialog.store.activity, "完成新手指引，奖励1000金币", 0);
				if (dialog.store.hostDialog != null) {
					this.dialog.store.hostDialog.refreshStatus(false);
					this.dialog.store.hostDialog.showNoviceGuide(false);
				}
			}
		}
		this.dialog.dismiss();
	}
}
