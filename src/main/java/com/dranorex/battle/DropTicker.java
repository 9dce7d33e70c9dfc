/*
 * Advances every drop item on each tick at an interval of 30. It walks either the fight map's
 * bullet list or the stage's enemy list, depending on which constructor set its field.
 */
package com.dranorex.battle;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;
import com.dranorex.view.MapView;

import java.util.concurrent.CopyOnWriteArrayList;

// 掉落物的动作任务处理
public final class DropTicker extends PeriodicThread {
	
	// 地图的信息
	FightMapView map = null;
	MapView stage = null;
	private int tickCount = 0;

	public DropTicker(MapView s) {
		this.stage = s;
		setInterval(30);
	}

	public DropTicker(FightMapView m) {
		this.map = m;
		setInterval(30);
	}

	@Override
	public final void tick() {
		// The counter cycles through 0-3, so frames change once every four ticks while motion
		// updates on every tick.
		tickCount = (tickCount + 1) % 4;
		if (map != null) {
			CopyOnWriteArrayList<DropItem> cachedItems = map.getBullets();
			for (DropItem f : cachedItems) {
				if (tickCount == 0)
					f.nextFrame();
				f.onStart();
			}
		}else if (stage != null) {
			CopyOnWriteArrayList<DropItem> cachedItems = stage.getEnemyList();
			for (DropItem f : cachedItems) {
				if (tickCount == 0)
					f.nextFrame();
				f.onStart();
			}
		}
	}
}
