/*
 * Marks the soldier's squad card as lost; Soldier posts it to the UI handler once its squad's last
 * member is gone.
 */
package com.dranorex.battle.unit;

import com.dranorex.view.control.CardImg.CardStatus;

final class DefeatTask implements Runnable {
	final Soldier soldier;

	DefeatTask(Soldier soldier) {
		this.soldier = soldier;
	}

	@Override
	public final void run() {
		soldier.getManager().getCard().setStatus(CardStatus.LOSE);
	}
}
