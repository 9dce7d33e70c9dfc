/*
 * Animates the icon above an EventView's message by cycling frames 0 to 3 and choosing good or bad
 * sprites from the grid status.
 */
package com.dranorex.view.card;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.CompoundSide;
import com.dranorex.util.BattleImages;

final class EventTicker implements Runnable {
	final EventView owner;

	EventTicker(EventView c) {
		owner = c;
	}

	@Override
	public final void run() {
		owner.frame = (owner.frame + 1) % 4;
		// Status 0 uses imgGood frames and 1 uses imgBad; other statuses keep the current icon.
		if(owner.gridData.getStatus() == 0)
			owner.messageView.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgGood" + owner.frame + ".png"), MHJZActivity.getUniformScale());
		else if(owner.gridData.getStatus() == 1)
			owner.messageView.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgBad" + owner.frame + ".png"), MHJZActivity.getUniformScale());
		// The 120 ms reposting ends once the view is no longer shown.
		if (owner.isShown())
			owner.activity.uiHandler.postDelayed(owner.ticker, 120);
	}
}
