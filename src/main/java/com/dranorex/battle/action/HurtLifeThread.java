/*
 * Every 60-unit interval, calls onStart on each damage readout in the view's effect list, which
 * lifts it, grows it and eventually removes it.
 */
package com.dranorex.battle.action;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HurtLifeThread extends PeriodicThread {

	FightMapView view;
	
	public HurtLifeThread(FightMapView map) {
		view = map;
		setName("=====HurtLifeCheckThread=====");
		setInterval(60);
	}
	
	// 推进所有伤害数字的显示
	@Override
	public final void tick() {
		for (DamageNumber dn : (CopyOnWriteArrayList<DamageNumber>) this.view.getEffects()) {
			dn.onStart();
		}
	}
}
