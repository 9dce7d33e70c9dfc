/*
 * Advances the animation frame of every projectile and blast on a 160 interval, separate from
 * ProjectileTicker's 30-interval movement. Iterating the CopyOnWriteArrayList snapshots lets a
 * Blast remove itself during the loop.
 */
package com.dranorex.battle.projectile;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BattleTicker extends PeriodicThread {
	FightMapView owner;

	public BattleTicker(FightMapView owner) {
		this.owner = owner;
		setInterval(160);
	}

	@Override
	public final void tick() {
		for (Projectile missile : (CopyOnWriteArrayList<Projectile>) owner.getMissiles()) {
			missile.nextFrame();
		}
		for (Blast blast : (CopyOnWriteArrayList<Blast>) owner.getExplosions()) {
			blast.nextFrame();
		}
	}
}
