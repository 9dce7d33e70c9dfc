/*
 * Cycles the gold-event actor sprite above a GoldView's message through frames 0 to 3 and reposts
 * itself every 120 ms while the view is shown.
 */
package com.dranorex.view.card;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.CompoundSide;
import com.dranorex.util.BattleImages;

final class GoldTicker implements Runnable {
	final GoldView owner;

	GoldTicker(GoldView c) {
		owner = c;
	}

	@Override
	public final void run() {
		owner.frame = (owner.frame + 1) % 4;
		// No status check here: the same sprite sequence is used whatever the grid data holds.
		owner.messageView.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgGoldEventActor" + owner.frame + ".png"), MHJZActivity.getUniformScale());
		if (owner.isShown())
			owner.activity.uiHandler.postDelayed(owner.ticker, 120);
	}
}
