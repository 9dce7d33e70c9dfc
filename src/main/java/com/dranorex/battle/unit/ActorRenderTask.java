/*
 * Steps the animation frame of every actor and every enemy, with no state or stun check, at an
 * interval of 160 rather than the 30 used for logic and motion.
 */
package com.dranorex.battle.unit;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActorRenderTask extends PeriodicThread {

    FightMapView battle = null;

    public ActorRenderTask(FightMapView view) {
        this.battle = view;
        // SoldierActor's READY countdown subtracts getFrameCount() * 160, matching this interval.
        setInterval(160);
    }

    /** 推进各单位的动画帧 */
    @Override
    public final void tick() {
        for(Fighter2 fighter : (CopyOnWriteArrayList<Fighter2>) battle.getAllActors()) {
            fighter.nextFrame();
        }
        for(BaseActor actor : (CopyOnWriteArrayList<BaseActor>) battle.getAllEnemies()) {
            actor.nextFrame();
        }
    }
}
