/*
 * Every 30 interval, calls onStart on each projectile, which moves it and resolves hits. Snapshot
 * iteration lets a projectile remove itself mid-loop.
 */
package com.dranorex.battle.projectile;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectileTicker extends PeriodicThread {
	FightMapView owner;

	public ProjectileTicker(FightMapView owner) {
		this.owner = owner;
		setInterval(30);
	}

	@Override
	public final void tick() {
		for (Projectile missile : (CopyOnWriteArrayList<Projectile>) owner.getMissiles()) {
			missile.onStart();
		}
	}
}
