/*
 * Animates the top icon of a TreasureHintView: each run advances a four-step frame counter, swaps
 * in the matching good or bad image, and reposts itself after 120 ms while the view is shown.
 */
package com.dranorex.view.card;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.CompoundSide;
import com.dranorex.util.BattleImages;

final class HintAnimator implements Runnable {
	final TreasureHintView owner;
	
	HintAnimator(TreasureHintView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Frame cycles 0, 1, 2, 3, 0; a status other than 0 or 1 still advances it but leaves the
		// icon as it was.
		this.owner.frame = (this.owner.frame + 1) % 4;
		
		if (this.owner.gridData.getStatus() == 0) {
			this.owner.tipView.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgGood" + this.owner.frame + ".png"), MHJZActivity.getUniformScale());
		} else if (this.owner.gridData.getStatus() == 1) {
			this.owner.tipView.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgBad" + this.owner.frame + ".png"), MHJZActivity.getUniformScale());
		}
		
		if (this.owner.isShown()) {
			this.owner.activity.uiHandler.postDelayed(this.owner.animator, 120);
		}
	}
}
