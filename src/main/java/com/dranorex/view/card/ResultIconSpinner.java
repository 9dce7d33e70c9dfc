/*
 * Animates the icon above MoraView's outcome message, stepping frames 0, 1, 2, 3 and back to 0
 * every 120 ms. Status 0 picks the good frames and every other status, including the draw status
 * 2, the bad ones; the loop ends once the view is no longer shown.
 */
package com.dranorex.view.card;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.CompoundSide;
import com.dranorex.util.BattleImages;

final class ResultIconSpinner
  implements Runnable
{
  final MoraView owner;

  ResultIconSpinner(MoraView moraView)
  {
    this.owner = moraView;
  }

  public final void run()
  {
    this.owner.spinFrame = ((1 + this.owner.spinFrame) % 4);
    if (this.owner.gridData.getStatus() == 0)
      this.owner.messageView.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgGood" + this.owner.spinFrame + ".png"), MHJZActivity.getUniformScale());
    else
      this.owner.messageView.setIcon(CompoundSide.TOP, BattleImages.getCardImage("ui/mapUI/eventUI/imgBad" + this.owner.spinFrame + ".png"), MHJZActivity.getUniformScale());
    if (this.owner.isShown())
      this.owner.activity.uiHandler.postDelayed(this.owner.spinRunnable, 120L);
  }
}
