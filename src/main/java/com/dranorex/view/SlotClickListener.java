/*
 * Selects a squad slot's card in the panel's squad list when the slot is tapped, after playing
 * sound 0.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.db.UserCardData;

final class SlotClickListener implements View.OnClickListener {

	private final int slotIndex; // 槽位序号
	final SquadPanel panel;

	SlotClickListener(SquadPanel panel, int slotIndex) {
		super();
		this.panel = panel;
		this.slotIndex = slotIndex;
	}

	public final void onClick(View v) {
		
		this.panel.activity.getEngine().playSound(0);
		
		// 最后一个槽位和空槽位不响应点击
		if (this.slotIndex != (this.panel.cardSlots.length - 1)
				&& this.panel.slotSerials[this.slotIndex].length() != 0) {
			// Finds the list entry whose serial ID matches the slot's card and selects the first
			// one; if none matches, nothing is selected.
			for (int j = 0; j < this.panel.userCards.size(); j++) {
				UserCardData card = (UserCardData) this.panel.userCards
						.get(j);
				if (card.getSerialID() == this.panel.cardSlots[this.slotIndex]
						.getUserCardData().getSerialID()
						|| card.getSerialID().equals(
								this.panel.cardSlots[this.slotIndex]
										.getUserCardData()
										.getSerialID())) {
					this.panel.squadList.selectItem(j, true, false);
					break;
				}
			}
		} 
	}
}
