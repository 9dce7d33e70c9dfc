/*
 * Background thread that spreads 20 MeteorSprite spawns over time and adds each one to the fight
 * controller's terrain list. Each round aims one sprite at each enemy that is in play and within
 * screen width, 100 ms apart, and then adds one untargeted sprite.
 */
package com.dranorex.view;

import com.dranorex.battle.skill.MeteorSprite;
import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.util.MapLoader;

import java.util.Iterator;

final class PacedSpawnThread100 extends Thread
{
  final SkillDialog packDialog;
  int intensity;

  PacedSpawnThread100(SkillDialog dialog)
  {
    this.packDialog = dialog;
    this.intensity = 20;
  }

  public final void run()
  {
    // Every spawn takes one from intensity, so 20 are made in all. With 3 eligible enemies a round
    // makes 4, giving 5 rounds; with none, each 100 ms round makes one untargeted sprite.
    while (this.intensity > 0)
    {
      Iterator<BaseActor> npcItor = packDialog.parentDialog.fightController.getAllEnemies().iterator();
      while (npcItor.hasNext())
      {
        BaseActor entity = (BaseActor)npcItor.next();
        if ((entity.getState() != UnitState.NOTPLAY) && (entity.getScaleX() <= MapLoader.screenWidth))
        {
          MeteorSprite sparticle = new MeteorSprite(packDialog.parentDialog.fightController, packDialog.card.getUserCardData(), entity);
          packDialog.parentDialog.fightController.getTerrains().add(sparticle);
          this.intensity -= 1;
          // This leaves only the enemy loop; the outer loop still sleeps once more and then exits.
          if (this.intensity == 0) {
            break;
          }
          try
          {
            Thread.sleep(100L);
          }
          catch (InterruptedException e)
          {
            // An interrupt is only printed and does not stop spawning.
            e.printStackTrace();
          }
        }
      }
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      if (this.intensity > 0)
      {
        MeteorSprite sparticle = new MeteorSprite(packDialog.parentDialog.fightController, packDialog.card.getUserCardData(), null);
        packDialog.parentDialog.fightController.getTerrains().add(sparticle);
        this.intensity -= 1;
      }
    }
  }
}
