/*
 * Handles taps on a squad slot image. For a filled slot other than the sixth, it finds that slot's
 * card in userCardDatas by serial and selects it in the card list. Empty slots and the sixth slot
 * only play the sound.
 */
package com.dranorex.view.city;

import android.view.View;

import com.dranorex.db.UserCardData;

class SlotClickListener implements View.OnClickListener {
	private final GeneralView generalView;
	private final int index;

	SlotClickListener(GeneralView generalView, int i) {
		this.generalView = generalView;
		this.index = i;
	}

	public void onClick(View v) {
		generalView.father.getEngine().playSound(0);
		if (index != generalView.cardImgs.length - 1
				&& generalView.slotSerialIDs[index].length() != 0) {
			for (int i = 0; i < GeneralView.userCardDatas.size(); i++) {
				UserCardData temp = GeneralView.userCardDatas.get(i);
				if (temp.getSerialID() == generalView.cardImgs[index]
						.getUserCardData().getSerialID()
						|| temp.getSerialID().equals(
								generalView.cardImgs[index].getUserCardData()
										.getSerialID())) {
					generalView.cardListView.selectItem(i, true, false);
					return;
				}
			}
		}
	}
}
