/*
 * Switches the backpack panel's content when a radio tab is chosen. Index 4 shows the item grid,
 * and any other index shows the card grid and selection panel for that index.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.view.control.TDRadioGroup;

final class RadioSelectListener implements TDRadioGroup.OnItemClickListener {
	final BackpackPanel host;

	RadioSelectListener(BackpackPanel paramBackpackPanel) {
		this.host = paramBackpackPanel;
	}

	public final void onSelectItem(View paramView, int paramInt) {
		if (paramInt == 4) {
			BackpackPanel.showItemGrid(this.host);
		} else {
			BackpackPanel.showCardGrid(this.host, paramInt);
			BackpackPanel.showSelectionPanel(this.host, paramInt);
		}
	}
}
