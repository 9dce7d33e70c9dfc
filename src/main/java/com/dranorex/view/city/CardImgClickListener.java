/*
 * Moves a card into or out of the squad when its image in the card list is tapped. It writes the
 * change to the user's SquadData table and rebuilds the squad panel through
 * GeneralView.showSquadView. It then re-selects the tapped card in the list by serial ID.
 * GeneralView's busy flag (setDestory) is set for the whole handler so repeated taps are ignored,
 * and each return path clears it again.
 */
package com.dranorex.view.city;

import android.view.View;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;

class CardImgClickListener implements View.OnClickListener {
	final CardListAdapter adapter;

	private final GeneralMsgView generalMsgView;
	private final UserCardData userCardData;

	CardImgClickListener(CardListAdapter adapter, GeneralMsgView generalMsgView,
						 UserCardData userCardData) {
		this.adapter = adapter;
		this.generalMsgView = generalMsgView;
		this.userCardData = userCardData;
	}

	public void onClick(View v) {
		if (!adapter.generalView.isDestory()) {
			adapter.generalView.setDestory(true);
			adapter.generalView.father.getEngine().playSound(0);
			// Cards already in a slot are removed; others are added. Before adding, the card's
			// leader need is compared with max minus min leader value: with max 100 and min 70, a
			// card needing 35 is refused and a card needing 30 passes.
			if (!generalMsgView.getGeneralCardImg().isSquad()) {
				// 上阵
				if (userCardData.getGeneralData().getNeedLeaderValue() > MHJZActivity
						.getCurrentUser().getMaxLeaderValue()
						- MHJZActivity.getCurrentUser().getMinLeaderValue()) {
					// 统率不够提示
					ToastUtil.showMessage(
							adapter.generalView.father,
							adapter.generalView.getResources().getString(
									R.string.leaderUnEnoughTip),
							Toast.LENGTH_SHORT);
					// The busy flag must be cleared before this early return, or later taps would
					// all be ignored.
					adapter.generalView.setDestory(false);
					return;
				} else {
					// Counts filled slots among the five squad slots; an empty string marks an
					// empty slot, so two filled slots give count 2.
					int count = 0;
					for (int i = 0; i < 5; i++) {
						if (adapter.generalView.slotSerialIDs[i].length() != 0) {
							count++;
						}
					}
					// The toast shows at four or more. With exactly four, one slot is still empty
					// and the loop below fills it. With five, no slot is empty, so the panel is
					// refreshed and the handler falls through to the final flag reset.
					if (count >= 4) {
						ToastUtil.showMessage(adapter.generalView.father,
								"你的上阵人数已达到上限！", Toast.LENGTH_SHORT);
						if (count == 5) {
							adapter.generalView.showSquadView(false);
						}
					}
					// The card goes into the lowest-numbered empty slot, stored in column
					// slotSerial0 to slotSerial4 of the current squad's row.
					for (int i = 0; i < 5; i++) {
						if (adapter.generalView.slotSerialIDs[i].length() == 0) {
							DBManager.updateData("SquadData"
											+ MHJZActivity.getCurrentUserId(),
									"slotSerial" + i,
									userCardData.getSerialID(),
									"squadID = "
											+ adapter.generalView.squadData
											.getSquadID());
							adapter.generalView.mainView.refreshStatus(true);
							// Requests the panel open; showSquadView reloads the squad row and
							// rebuilds the slot images so the new card appears.
							adapter.generalView.isShowSquad = true;
							adapter.generalView.showSquadView(false);
							for (int k = 0; k < GeneralView.userCardDatas
									.size(); k++) {
								UserCardData temp = GeneralView.userCardDatas
										.get(k);
								// Serials match either by reference or by equals.
								if (temp.getSerialID() == generalMsgView
										.getUserCardData().getSerialID()
										|| temp.getSerialID().equals(
												generalMsgView
														.getUserCardData()
														.getSerialID())) {
									adapter.generalView.cardListView
											.selectItem(k, true, true);
									adapter.generalView.setDestory(false);
									return;
								}
							}
							adapter.generalView.setDestory(false);
							return;
						}
					}
				}
			} else {// 下阵
				// Finds the slot holding this card's serial and writes an empty string there to
				// free it.
				for (int i = 0; i < 5; i++) {
					if (adapter.generalView.slotSerialIDs[i]
							.equals(userCardData.getSerialID())) {
						DBManager.updateData("SquadData"
										+ MHJZActivity.getCurrentUserId(),
								"slotSerial" + i, "",
								"squadID = "
										+ adapter.generalView.squadData
										.getSquadID());
						adapter.generalView.mainView.refreshStatus(true);
						for (int k = 0; k < GeneralView.userCardDatas.size(); k++) {
							UserCardData temp = GeneralView.userCardDatas.get(k);
							if (temp.getSerialID() == generalMsgView
									.getUserCardData().getSerialID()
									|| temp.getSerialID().equals(
											generalMsgView.getUserCardData()
													.getSerialID())) {
								adapter.generalView.cardListView.selectItem(k,
										true, true);
							}
						}
						adapter.generalView.isShowSquad = true;
						adapter.generalView.showSquadView(false);
						adapter.generalView.setDestory(false);
						return;
					}
				}
			}
			adapter.generalView.setDestory(false);
		}
	}
}
