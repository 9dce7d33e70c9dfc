/*
 * Animates the icon above QuizView's result message, stepping frames 0 to 3 every 120 ms while the
 * view is shown. Status 0 uses the good frames and status 1 the bad ones; any other status leaves
 * the icon unchanged while the loop keeps running.
 */
package com.dranorex.view.card;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.CompoundSide;
import com.dranorex.util.BattleImages;

final class QuizIconSpinner
  implements Runnable
{
	final QuizView owner;

	QuizIconSpinner(QuizView quizView)
	{
		this.owner = quizView;
	}

	public final void run()
	{
		this.owner.frame = ((1 + this.owner.frame) % 4);
		if (this.owner.gridData.getStatus() == 0)
			this.owner.messageText.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgGood" + this.owner.frame + ".png"), MHJZActivity.getUniformScale());
		else if (this.owner.gridData.getStatus() == 1)
			this.owner.messageText.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgBad" + this.owner.frame + ".png"), MHJZActivity.getUniformScale());
		if (this.owner.isShown())
			this.owner.activity.uiHandler.postDelayed(this.owner.frameRunnable, 120L);
	}
}
