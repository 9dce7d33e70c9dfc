/*
 * Handles the start button once: it locks the button, plays a sound, and queues a PulsingEffect on
 * the effect layer. It then removes the button and calls rebuildFightUi to switch into the battle
 * layout.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.action.PulsingEffect;

final class StartButtonListener implements View.OnClickListener {
	final FightView view;

	StartButtonListener(FightView fightView) {
		this.view = fightView;
	}

	@Override
	public void onClick(View v) {
		// 出站!
		if (!this.view.startButton.isLocked()) {
			this.view.startButton.lock();
			this.view.activity.getEngine().playSound(0);

			// 出站按钮动画效果
			PulsingEffect successAction = new PulsingEffect(
					this.view.actionQueue);
			this.view.actionQueue.getEffects().add(successAction);
			this.view.fightLayer.removeView(this.view.startButton);
			this.view.rebuildFightUi();
		}
	}
}
