/*
 * Periodically advances the animation frame of every battle sprite in the scene's terrain list,
 * and sets the interval to 60.
 */
package com.dranorex.battle.skill;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SpriteAnimTask extends PeriodicThread {

	FightMapView scene = null;

	public SpriteAnimTask(FightMapView scene) {
		this.scene = scene;

		setInterval(60);
	}

	@Override
	public final void tick() {
		// The copy-on-write list iterates over a snapshot, so sprites can be removed while this
		// loop runs.
		for (BattleSprite terrain : (CopyOnWriteArrayList<BattleSprite>) scene.getTerrains()) {
			terrain.nextFrame();
		}
	}
}
