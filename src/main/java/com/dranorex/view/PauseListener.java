/*
 * Handles the pause button: if the view's destory flag is clear, it sets the flag, plays a sound
 * and puts the controller into state 3.
 */
package com.dranorex.view;

import android.view.View;

final class PauseListener implements View.OnClickListener {
	final FightView view;

	PauseListener(FightView fightView) {
		this.view = fightView;
	}

	@Override
	public void onClick(View v) {
		// 暂停
		if (!this.view.isDestory()) {
			// 一旦点击，立刻锁定其它按钮
			this.view.setDestory(true);
			this.view.activity.getEngine().playSound(0);
			this.view.fightController
					.setState(3);
		}
	}
}
