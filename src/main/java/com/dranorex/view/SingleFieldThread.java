/*
 * Background thread that adds a single SlamEffect for the skill dialog's card to the fight
 * controller's terrain list, then finishes.
 */
package com.dranorex.view;

import com.dranorex.battle.skill.SlamEffect;

final class SingleFieldThread extends Thread
{
	final SkillDialog packDialog;
  SingleFieldThread(SkillDialog dialog)
  {
	  packDialog=dialog;
  }

  public final void run()
  {
    SlamEffect sparticle = new SlamEffect(packDialog.parentDialog.fightController, packDialog.card.getUserCardData());
    packDialog.parentDialog.fightController.getTerrains().add(sparticle);
  }
}
