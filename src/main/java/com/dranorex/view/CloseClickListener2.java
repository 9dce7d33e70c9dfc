package com.dranorex.view;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	final HomePanelView panel;

	CloseClickListener2(HomePanelView panel) {
		super();
		this.panel = panel;
	}

	public final void onClick(View v) {
		this.panel.activity.getEngine().playSound(0);
		this.panel.dismiss();
	}
}
