package com.dranorex.battle.action;

import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

public final class EffectLogicThread extends PeriodicThread {

    FightMapView map;

    public EffectLogicThread(FightMapView map) {
        this.map = map;
        setInterval( 60);
    }

    @Override
    public final void tick() {

        for (Fighter2 s : this.map.getAllActors()) {
            for (Effect e : s.getEffects()) {
                e.nextFrame();
            }
        }
        for (BaseActor baseActor : this.map.getAllEnemies()) {
            for (Effect e : baseActor.getEffects()) {
                e.nextFrame();
            }
        }
    }
}
