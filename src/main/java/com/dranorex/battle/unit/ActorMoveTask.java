/*
 * Advances airborne units on every tick, whatever the view's state: only actors and enemies whose
 * isFlying is true get updateMotion, actors first.
 */
package com.dranorex.battle.unit;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActorMoveTask extends PeriodicThread {

    FightMapView battle = null;

    public ActorMoveTask(FightMapView view) {
        this.battle = view;
        setInterval(30);
    }

    /** 更新飞行中单位的运动轨迹 */
    @Override
    public final void tick() {
        for(Fighter2 fighter : (CopyOnWriteArrayList<Fighter2>) battle.getAllActors()) {
            if(fighter.isFlying()) {
                fighter.updateMotion();
            }
        }
        // Grounded units are skipped here; they are moved by onStart in the logic task instead.
        for(BaseActor actor : (CopyOnWriteArrayList<BaseActor>) battle.getAllEnemies()) {
            if(actor.isFlying()) {
                actor.updateMotion();
            }
        }
    }
}
