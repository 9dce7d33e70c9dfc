/*
 * Updates status effects at an interval of 1000: while the view's state is 2, every actor and
 * every enemy gets updateBuffs, and other states skip the tick.
 */
package com.dranorex.battle.unit;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActorTimerTask extends PeriodicThread {

    FightMapView battle = null;

    public ActorTimerTask(FightMapView view) {
        this.battle = view;
        setInterval(1000);
    }

    /** 每秒更新各单位的状态效果 */
    @Override
    public final void tick() {
        switch(battle.getState()) {
        case 2:
            // Unlike the logic tick there is no stun check, so stunned units still have their
            // buffs updated.
            for(Fighter2 fighter : (CopyOnWriteArrayList<Fighter2>) battle.getAllActors()) {
                fighter.updateBuffs();
            }
            for(BaseActor actor : (CopyOnWriteArrayList<BaseActor>) battle.getAllEnemies()) {
                actor.updateBuffs();
            }
            break;

        default:
            return;
        }
    }
}
