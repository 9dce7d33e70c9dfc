/*
 * Cycles the CPU icon through the three choice images every 30 ms, from frame 0 to 1 to 2 and back
 * to 0, and stops rescheduling once the view is no longer shown or a choice has been made.
 */
package com.dranorex.view.card;

import com.dranorex.util.BattleImages;

final class MoraIconCycler
  implements Runnable
{
  final MoraView owner;

  MoraIconCycler(MoraView moraView)
  {
    this.owner = moraView;
  }

  public final void run()
  {
    if ((this.owner.isShown()) && (!this.owner.answered))
    {
      this.owner.iconFrame = ((1 + this.owner.iconFrame) % 3);
      this.owner.bitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgMora" + this.owner.iconFrame + ".png");
      this.owner.cpuIcon.setImageBitmap(this.owner.bitmap);
      this.owner.activity.uiHandler.postDelayed(this.owner.iconRunnable, 30L);
    }
  }
}
