/*
 * Each tick, advances the animation frame of every effect on each actor and enemy of the fight
 * map; the motion and expiry step runs separately in EffectUpdateThread.
 */
package com.dranorex.battle.action;

import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EffectLogicThread extends PeriodicThread {

    FightMapView map;

    public EffectLogicThread(FightMapView map) {
        this.map = map;
        setInterval( 60);
    }

    @Override
    public final void tick() {

        // A CopyOnWriteArrayList iterator walks a snapshot, so concurrent list changes do not
        // break this loop.
        for (Fighter2 s : (CopyOnWriteArrayList<Fighter2>) this.map.getAllActors()) {
            for (Effect e : s.getEffects()) {
                e.nextFrame();
            }
        }
        for (BaseActor baseActor : (CopyOnWriteArrayList<BaseActor>) this.map.getAllEnemies()) {
            for (Effect e : baseActor.getEffects()) {
                e.nextFrame();
            }
        }
    }
}
