/*
 * Closes the won-cards dialog on the UI handler: plays sound 0, resets the parent FightView, sends
 * message 10, sets the battle event state to MOVEEND and refreshes the activity before dismissing.
 */
package com.dranorex.view;

import com.dranorex.battle.BattleState;

final class DialogDismissTask implements Runnable {

	final DialogCloseClickListener clickListener;

	DialogDismissTask(DialogCloseClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		clickListener.dialog.activity.getEngine().playSound(0);
		clickListener.dialog.parent.reset();
		clickListener.dialog.activity.uiHandler
				.sendEmptyMessage(10);
		clickListener.dialog.activity.worldView.getGameView().getEventHandler()
				.setState(BattleState.MOVEEND);
		clickListener.dialog.activity.onUpdate();
		clickListener.dialog.dismiss();
	}
}
