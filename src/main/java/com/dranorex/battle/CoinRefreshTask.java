/*
 * Advances the animation frame of every FallingCoin in the stage's cached list on each tick, at an
 * interval of 120, four times that of the motion task.
 */
package com.dranorex.battle;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.MapView;

import java.util.concurrent.CopyOnWriteArrayList;

// 掉落的金币的动画帧切换
public final class CoinRefreshTask extends PeriodicThread {
	
	MapView stage;
	
	public CoinRefreshTask(MapView s){
		this.stage = s;
		setInterval(120);
	}

	@Override
	public final void tick() {
		CopyOnWriteArrayList<FallingCoin> cachedItems = stage.getCachedItems();
		for(FallingCoin f : cachedItems){
			f.nextFrame();
		}	
	}
}
