/*
 * Shows an ActorIntroDialog on the host's squadPanel for the GeneralData at the health bar's posX
 * and posY, matching the enemy BattleTask placed; it is posted only when the health bar is
 * non-null.
 */
package com.dranorex.view.battle;

import com.dranorex.db.GeneralData;
import com.dranorex.view.ActorIntroDialog;

final class ShowGeneralDialogTask
  implements Runnable
{
  final BattleTask outer;

  ShowGeneralDialogTask(BattleTask battleTask)
  {
    this.outer = battleTask;
  }

  @Override
  public final void run() {
    GeneralData generalData = GeneralData.getGeneralData(this.outer.host
      .getMapData().getHealthBar().getPosX(), this.outer.host
      .getMapData().getHealthBar().getPosY());

    new ActorIntroDialog(this.outer.host.squadPanel, generalData).show();
  }
}
