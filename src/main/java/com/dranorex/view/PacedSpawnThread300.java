/*
 * Background thread that spawns 10 ChaseEffect instances into the fight controller's terrain list
 * at a 300 ms pace. Each round adds one per enemy that is in play and within screen width, plus
 * one untargeted effect at the end of the round.
 */
package com.dranorex.view;

import com.dranorex.battle.skill.ChaseEffect;
import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.util.MapLoader;

import java.util.Iterator;

final class PacedSpawnThread300 extends Thread
{
	final SkillDialog packDialog;
	int intensity;
	
  PacedSpawnThread300(SkillDialog dialog)
  {
    this.packDialog = dialog;
    this.intensity = 10;
  }

  public final void run()
  {
    // With no eligible enemies, each round costs 300 ms and yields one untargeted effect, so the
    // run takes about 3 s. With 4 eligible enemies, each of the two rounds yields 5.
    while (this.intensity > 0)
    {
      Iterator<BaseActor> npcItor = packDialog.parentDialog.fightController.getAllEnemies().iterator();
      while (npcItor.hasNext())
      {
        BaseActor entity = (BaseActor)npcItor.next();
        if ((entity.getState() != UnitState.NOTPLAY) && (entity.getScaleX() <= MapLoader.screenWidth))
        {
          ChaseEffect sparticle = new ChaseEffect(packDialog.parentDialog.fightController, packDialog.card.getUserCardData(),entity);
          packDialog.parentDialog.fightController.getTerrains().add(sparticle);
          this.intensity -= 1;
          if (this.intensity == 0) {
            break;
          }
          try
          {
            Thread.sleep(300L);
          }
          catch (InterruptedException e)
          {
            // An interrupt is printed and ignored, so it does not cut the thread short.
            e.printStackTrace();
          }
        }
      }
      try
      {
        Thread.sleep(300L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      if (this.intensity > 0)
      {
        ChaseEffect sparticle = new ChaseEffect(packDialog.parentDialog.fightController, packDialog.card.getUserCardData(),null);
        packDialog.parentDialog.fightController.getTerrains().add(sparticle);
        this.intensity -= 1;
      }
    }
  }
}
