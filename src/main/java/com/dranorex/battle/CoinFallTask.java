/*
 * Drives the falling motion of coins: on each tick, at an interval of 30, it calls onStart on
 * every FallingCoin in the stage's cached list so each one advances its flight or bounce.
 */
package com.dranorex.battle;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.MapView;

import java.util.concurrent.CopyOnWriteArrayList;

// 掉落的金币的坠落位置改变
public final class CoinFallTask extends PeriodicThread {

    MapView stage;

    public CoinFallTask(MapView s) {
        this.stage = s;
        setInterval(30);
    }

    @Override
    public final void tick() {
        CopyOnWriteArrayList<FallingCoin> cachedItems = stage.getCachedItems();
        for (FallingCoin f : cachedItems) {
            f.onStart();
        }
    }
}
