/*
 * Adds a card to the dialog's squad or removes it when the bound view is tapped. It adds when the
 * message view's card image is not yet in the squad, after a leadership check and a slot count,
 * and removes otherwise. Each change writes the slotSerial column for that slot in the user's
 * SquadData table. It then refreshes stats and the leader text, rebuilds the squad view expanded
 * and reselects the card in the squad list.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;
import com.dranorex.view.city.GeneralMsgView;

final class CardSlotClickListener implements View.OnClickListener{

	private final UserCardData card;
	private final GeneralMsgView msgView;
	
	CardSlotClickListener(SquadCardAdapter parent, GeneralMsgView msgView,
		UserCardData card) {
		super();
		this.parent = parent;
		this.msgView = msgView;
		this.card = card;
	}

	final SquadCardAdapter parent;

	
	
	
	public final void onClick(View v) {
		// Does nothing unless the dialog has focus; focus is cleared at once so a second tap is
		// ignored until this handler restores it, which it does on every path below.
		ToastUtil.cancel();
		if(parent.dialog.isHasFocus()){
			
			int i = 0;
			int j = 0;
			
			parent.dialog.setHasFocus(false);
			this.parent.dialog.activity.getEngine().playSound(0);
			
			//上阵
			if(!this.msgView.getGeneralCardImg().isSquad()){
				// Free leadership is max minus min: with max 30 and min 22, a general needing 10
				// is rejected and one needing 8 fits.
				int scr = this.card.getGeneralData()
						.getNeedLeaderValue();
				int tar = MHJZActivity.getCurrentUser()
						.getMaxLeaderValue()
						- MHJZActivity.getCurrentUser()
								.getMinLeaderValue();
				if (scr > tar) {
					ToastUtil
							.showMessage(
									this.parent.dialog.activity,
									this.parent.dialog.activity
											.getResources()
											.getString(
													R.string.leaderUnEnoughTip),
									0);
					parent.dialog.setHasFocus(true);
					return;
				}
				for(int l = 0; l < 5; l++){
					if(parent.dialog.slotSerials[l].length() != 0){
						j++;
					}
				}
				// An empty serial string marks an empty slot. At four filled slots the message
				// shows yet the fifth is still filled below; at five the squad view is refreshed
				// and no empty slot is found.
				if(j >= 4){
					ToastUtil.showMessage(parent.dialog.activity, "你的上阵人数已达到上限！", 0);
					if(j == 5){
						parent.dialog.refreshSquad(false);
					}
				}
				// The first empty slot gets the card's serial, and the write only touches the row
				// whose squadID matches the dialog's squad.
				for(i = 0; i < 5; i++){
					if(parent.dialog.slotSerials[i].length() == 0){

						DBManager.updateData(
								"SquadData"
										+ MHJZActivity.getCurrentUserId(),
								"slotSerial"
										+ i,
								this.card.getSerialID(),
								"squadID = "
										+ parent.dialog.squadData.getSquadID());
						parent.dialog.activity.worldView.refreshStats(true);
						
						// 刷新统领
						parent.dialog.leaderText
								.setText(MHJZActivity
										.getCurrentUser()
										.getMinLeaderValue()
										+ "/"
										+ MHJZActivity
												.getCurrentUser()
												.getMaxLeaderValue());
						
						parent.dialog.expanded = true;
						
						parent.dialog.refreshSquad(false);

						// Reselects the message view's card in the rebuilt list by matching serial
						// IDs, stopping at the first match.
						for (j = 0; j < parent.dialog.userCards
								.size(); j++) {
							UserCardData userCardData = (UserCardData) parent.dialog.userCards
									.get(j);
							if (userCardData.getSerialID() == msgView
									.getUserCardData().getSerialID()
									|| userCardData.getSerialID()
											.equals(msgView
													.getUserCardData()
													.getSerialID())) {
								parent.dialog.squadList
										.selectItem(j, true,
												true);
								break;
							}
						}
						parent.dialog.setHasFocus(true);
						return;
					}
				}
			}
			//下阵
			else{
				// Clears the slot holding this card's serial by writing an empty string, the same
				// marker the slot count treats as empty.
				for(i = 0; i < 5; i++){
					if(parent.dialog.slotSerials[i].equals(this.card.getSerialID())){

						DBManager.updateData(
								"SquadData"
										+ MHJZActivity.getCurrentUserId(),
								"slotSerial"
										+ i, "",
								"squadID = "
										+ parent.dialog.squadData.getSquadID());
						parent.dialog.activity.worldView.refreshStats(true);
						parent.dialog.leaderText
								.setText(MHJZActivity
										.getCurrentUser()
										.getMinLeaderValue()
										+ "/"
										+ MHJZActivity
												.getCurrentUser()
												.getMaxLeaderValue());

						for (j = 0; j < parent.dialog.userCards
								.size(); j++) {
							UserCardData userCardData = (UserCardData) parent.dialog.userCards
									.get(j);
							if (userCardData.getSerialID() == msgView
									.getUserCardData().getSerialID()
									|| userCardData.getSerialID()
											.equals(msgView
													.getUserCardData()
													.getSerialID())) {
								parent.dialog.squadList
										.selectItem(j, true,
												true);
							}
						}
						
						parent.dialog.expanded = true;
						
						parent.dialog.refreshSquad(false);
						parent.dialog.setHasFocus(true);
						return;
					}
				}
				
			}
			// Reached when no slot was empty to add into or no slot held the card to remove;
			// nothing is written then.
			parent.dialog.setHasFocus(true);
		}
	}

}
