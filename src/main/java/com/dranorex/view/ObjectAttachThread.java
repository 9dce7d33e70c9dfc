/*
 * Background thread that makes one pass over every actor the parent dialog's fight controller
 * reports and adds a new HealEffect to each actor's effect list.
 */
package com.dranorex.view;

import com.dranorex.battle.skill.HealEffect;
import com.dranorex.battle.unit.Fighter2;

import java.util.Iterator;

final class ObjectAttachThread extends Thread
{
	final SkillDialog packDialog;
	int intensity;
	
  ObjectAttachThread(SkillDialog dialog)
  {
    this.packDialog = dialog;
    this.intensity = 20;
  }

  public final void run()
  {
    Iterator<Fighter2> fighters = packDialog.parentDialog.fightController.getAllActors().iterator();
    while (fighters.hasNext())
    {
      Fighter2 fighter = (Fighter2)fighters.next();
      // Each fighter gets its own effect instance, built with the controller and that fighter;
      // nothing sleeps between them.
      HealEffect attachedEffect = new HealEffect(packDialog.parentDialog.fightController, fighter);
      fighter.getEffects().add(attachedEffect);
    }
  }
}
