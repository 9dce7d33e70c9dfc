/*
 * Runs the battle's periodic logic. The constructor places the fixed units and counts them in
 * fixedUnitCount: an EnemyActor when the map has a health bar, plus one ActorTeam per map layer.
 * While the host is in state 2, each tick releases BatmanActors from the map's effect entries
 * until ten non-fixed enemies exist. Once the effect list is empty, it switches enemies to WAITING
 * a single time. When the enemies and then the bullets are gone, it sets the host's end state, and
 * ShowGeneralDialogTask and ShowDialogueTask reach the host through this object.
 */
package com.dranorex.view.battle;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.unit.ActorTeam;
import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.BatmanActor;
import com.dranorex.battle.unit.EnemyActor;
import com.dranorex.battle.unit.SoldierActor;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.control.FloatPoint;
import com.dranorex.control.PeriodicThread;
import com.dranorex.db.BatmanData;
import com.dranorex.db.DialogueData;
import com.dranorex.db.GeneralData;
import com.dranorex.db.StageData;
import com.dranorex.util.MapLoader;
import com.dranorex.util.ProgressBar2;
import com.dranorex.view.FightMapView;

import java.util.Iterator;

public final class BattleTask extends PeriodicThread {
  /**
   * Map view whose state, map data and actor lists this task reads and changes; the posted dialog
   * tasks read it too.
   */
  FightMapView host = null;

  /**
   * Compared against each effect entry's height, which acts as that entry's start delay; grows by
   * 100 per accepted tick.
   */
  private int delayTimer = 0;

  /**
   * Compared against each entry's progress, the time of its next spawn; grows in step with
   * delayTimer.
   */
  private int spawnTimer = 0;

  // units placed at start (boss and teams), not counted toward the spawn cap
  private int fixedUnitCount = 0;
  /**
   * Lets the timers advance again only after the spawn loop has reached the last effect entry, so
   * they move at most once per pass.
   */
  private boolean timerReady = true;
  /**
   * Set once the effect list is empty and never cleared here, so the WAITING switch and boss intro
   * happen once.
   */
  private boolean spawnFinished = false;

  public BattleTask(FightMapView v) {
    this.host = v;
    setInterval(100);
    if (v.getMapData().getHealthBar() != null) {
      GeneralData generalData = GeneralData.getGeneralData(v.getMapData().getHealthBar()
        .getPosX(), v.getMapData().getHealthBar().getPosY());
      float[] homePos = MapLoader.homePosition;
      EnemyActor enemyActor = new EnemyActor(v);
      enemyActor.initStats(generalData, 1);

      // Centers the enemy horizontally on the home point with its bottom edge on it: x is home x
      // minus half the view width, y is home y minus the full height.
      enemyActor.setPosition(new FloatPoint(MapLoader
        .toScreenSize(homePos[0]) - enemyActor.getViewWidth() / 2, MapLoader
        .toScreenSize(homePos[1]) - enemyActor.getViewHeight()));
      v.getEnemies().add(enemyActor);
      this.fixedUnitCount += 1;
    }
    if (v.getMapData().getLayers().size() > 0) {
      int teamCount = v.getMapData().getLayers().size();
      for (int i = 0; i < teamCount; i++) {
        ProgressBar2 entry = (ProgressBar2) v.getMapData().getLayers().get(i);
        GeneralData generalData = GeneralData.getGeneralData(entry.getPosX(),
          entry.getPosY());

        ActorTeam.create(v, generalData, i);
        // Each team adds the unitCounts entry for its profession, so the spawn cap in tick ignores
        // team members.
        this.fixedUnitCount += MapLoader.unitCounts[(generalData.getProfessionalID())];
      }
    }
  }

  @Override
  public final void tick() {
    if (this.host.getState() != 2) {
      return;
    }

    // Advances only while fewer than ten non-fixed enemies exist, e.g. fixedUnitCount 4 with 12
    // enemies gives 8.
    if ((this.host.getAllEnemies().size() - this.fixedUnitCount < 10) && (this.timerReady)) {
      this.delayTimer += 100;
      this.spawnTimer += 100;
      this.timerReady = false;
    }

    if (this.host.getMapData().getEffects().size() > 0) {
      int i = 0;

      // Stops as soon as exactly ten non-fixed enemies exist, pausing spawning at the cap.
      while ((i < this.host.getMapData().getEffects().size()) &&
        (this.host.getAllEnemies().size() - this.fixedUnitCount != 10)) {
        if (i == this.host.getMapData().getEffects().size() - 1) {
          this.timerReady = true;
        }
        ProgressBar2 entry = (ProgressBar2) this.host
          .getMapData().getEffects().get(i);
        // width counts spawns left and height is the start delay; clearing height once passed
        // makes the delay check pass on every later tick.
        if ((entry != null) && (entry.getWidth() > 0) &&
          (this.delayTimer >= entry.getHeight())) {
          entry.setHeight(0);

          // Example: progress 0, maxProgress 500, width 3 spawns at the first check, then when
          // spawnTimer reaches 500 and 1000, after which width is 0 and the entry is removed.
          if (this.spawnTimer >= entry.getProgress()) {
            entry.setProgress(entry
              .getProgress() +
              entry.getMaxProgress());

            BatmanActor.create(this.host, BatmanData.getBatmanData(entry
              .getPosX(), 1));
            entry.setWidth(entry
              .getWidth() - 1);
            if (entry.getWidth() <= 0) {
              this.host.getMapData().getEffects().remove(entry);
              if (this.host.getMapData().getEffects().size() > 0) {
                // After removal the next entry shifts into index i, so stepping back keeps the i++
                // below from skipping it.
                i--;
              }
            } else {
              this.host.getMapData().getEffects().set(i, entry);
            }
          }
        }

        i++;
      }
    } else if (!this.spawnFinished) {
      this.spawnFinished = true;
      // Only EnemyActor and SoldierActor instances are switched; other actor types keep their
      // state.
      Iterator iterator = this.host.getAllEnemies()
        .iterator();
      while (iterator.hasNext()) {
        BaseActor actor = (BaseActor) iterator.next();
        if ((actor instanceof EnemyActor)) {
          ((EnemyActor) actor).setState(UnitState.WAITING);
        } else if ((actor instanceof SoldierActor)) {
          ((SoldierActor) actor).setState(UnitState.WAITING);
        }
      }

      if (this.host.getMapData().getHealthBar() != null)
        this.host.activity.uiHandler.post(new ShowGeneralDialogTask(this));
    }
    else if (this.host.getAllEnemies().size() <= 0) {
      try {
        // Blocks the thread running tick for one second before the bullet check; while bullets
        // remain this repeats each tick.
        Thread.sleep(1000L);
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
      if (this.host.getBullets().size() <= 0) {
        // Any of three checks sends the host to state 6: a nonzero star on the stage record, no
        // dialogue for this stage index, getBgSound() value and 2, or the user's stageID differing
        // from getGameSound(); only if all pass is state 13 set and the dialogue posted.
        if (StageData.getStageData(MHJZActivity.getCurrentUserId(),
          "stageID = " + this.host.activity.getGameSound())
          .getStar() != 0) {
          this.host.setState(6);
          return;
        }
        if (DialogueData.getDialogueData(MHJZActivity.getStageIndex(), this.host.activity.getBgSound(), 2) == null) {
          this.host.setState(6);
          return;
        }
        if (MHJZActivity.getCurrentUser()
          .getStageID() != this.host.activity.getGameSound()) {
          this.host.setState(6);
          return;
        }
        this.host.setState(13);
        this.host.activity.uiHandler.post(new ShowDialogueTask(this));
      }
    }

    if (this.host.getAllActors().size() <= 0) {
      this.host.setState(4);
    }
    // The bound is 10000 below Integer.MAX_VALUE, so adding 100 per tick cannot overflow before
    // the reset to 0.
    if (this.delayTimer >= 2147473647) {
      this.delayTimer = 0;
    }
    if (this.spawnTimer >= 2147473647)
      this.spawnTimer = 0;
  }
}
