/*
 * Shows the DialogueDialog for the current stage index, getBgSound() value and 2, the same lookup
 * BattleTask checked before posting this.
 */
package com.dranorex.view.battle;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.view.DialogueDialog;

final class ShowDialogueTask
  implements Runnable
{
  final BattleTask outer;

  ShowDialogueTask(BattleTask battleTask)
  {
    this.outer = battleTask;
  }

  @Override
  public final void run() {
    new DialogueDialog(this.outer.host.activity, 
      MHJZActivity.getStageIndex(), this.outer.host.activity.getBgSound(), 2).show();
  }
}
