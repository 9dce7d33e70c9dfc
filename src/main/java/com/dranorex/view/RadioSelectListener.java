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
			BackpackPanel.access$800(this.host);
		} else {
			BackpackPanel.access$1100(this.host, paramInt);
			BackpackPanel.access$1300(this.host, paramInt);
		}
	}
}
