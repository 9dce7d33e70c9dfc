package com.dranorex.battle.projectile;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

public final class ProjectileTicker extends PeriodicThread {
	FightMapView owner;

	public ProjectileTicker(FightMapView owner) {
		this.owner = owner;
		setInterval(30);
	}

	@Override
	public final void tick() {
		for (Projectile missile : owner.getMissiles()) {
			missile.onStart();
		}
	}
}
