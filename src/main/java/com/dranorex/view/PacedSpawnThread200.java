/*
 * Background thread that spawns 10 SpinEffect instances into the fight controller's terrain list,
 * 200 ms apart. Through setViewWidth, each one is given the count still left after it.
 */
package com.dranorex.view;

import com.dranorex.battle.skill.SpinEffect;
import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.util.MapLoader;

import java.util.Iterator;

final class PacedSpawnThread200 extends Thread
{
	final SkillDialog packDialog;
	int intensity;
	
  PacedSpawnThread200(SkillDialog dialog)
  {
    this.packDialog = dialog;
    this.intensity = 10;
  }

  public final void run()
  {
    // Each round targets every visible enemy in play, then adds one untargeted effect
    while (this.intensity > 0)
    {
      Iterator<BaseActor> npcItor = packDialog.parentDialog.fightController.getAllEnemies().iterator();
      while (npcItor.hasNext())
      {
        BaseActor entity = (BaseActor)npcItor.next();
        if ((entity.getState() != UnitState.NOTPLAY) && (entity.getScaleX() <= MapLoader.screenWidth))
        { this.intensity -= 1;
          // Intensity drops before each effect is built, so the values passed to setViewWidth run
          // from 9 down to 0. With 2 eligible enemies, round one gives 9, 8 and an untargeted 7;
          // round two gives 6, 5, 4; round three 3, 2, 1; round four gives 0 and breaks.
          SpinEffect sparticle = new SpinEffect(packDialog.parentDialog.fightController, packDialog.card.getUserCardData(), entity);
          sparticle.setViewWidth(this.intensity);
          packDialog.parentDialog.fightController.getTerrains().add(sparticle);
          if (this.intensity == 0) {
            break;
          }
          try
          {
            Thread.sleep(200L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
      }
      try
      {
        Thread.sleep(200L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      // Skipped once the enemy loop has brought the count to zero, so the total stays at 10 and no
      // width goes below 0.
      if (this.intensity > 0)
      {
        this.intensity -= 1;
        SpinEffect sparticle = new SpinEffect(packDialog.parentDialog.fightController, packDialog.card.getUserCardData(), null);
        sparticle.setViewWidth(this.intensity);
        packDialog.parentDialog.fightController.getTerrains().add(sparticle);
      }
    }
  }
}
