/*
 * Runs each unit's behaviour step on every logic tick. Only while the view's state is 2, every
 * actor and then every enemy that is not stunned gets onStart; in any other state the tick does
 * nothing.
 */
package com.dranorex.battle.unit;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActorLogicTask extends PeriodicThread {

    FightMapView battle = null;

    public ActorLogicTask(FightMapView view) {
        this.battle = view;
        setInterval(30);
    }

    /** 更新各单位的行为逻辑 */
    @Override
    public final void tick() {
        switch(battle.getState()) {
        case 2:
            // Copy-on-write iteration walks a snapshot, so units removed during onStart do not
            // disturb the loop.
            for(Fighter2 fighter : (CopyOnWriteArrayList<Fighter2>) battle.getAllActors()) {
                if(!fighter.isStunned()) {
                    fighter.onStart();
                }
            }
            for(BaseActor actor : (CopyOnWriteArrayList<BaseActor>) battle.getAllEnemies()) {
                if(!actor.isStunned()) {
                    actor.onStart();
                }
            }
            break;
        default:
            return;
        }
    }
}
