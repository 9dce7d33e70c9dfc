/*
 * Periodically runs onStart on every battle sprite in the scene's terrain list, at an interval of
 * 30. This drives their movement, damage and fading.
 */
package com.dranorex.battle.skill;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.FightMapView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 法術特效執行緒
 */
public final class SpriteLogicTask extends PeriodicThread {

	FightMapView scene = null;

	public SpriteLogicTask(FightMapView scene) {
		this.scene = scene;

		setInterval(30);
	}

	@Override
	public final void tick() {
		for (BattleSprite terrain : (CopyOnWriteArrayList<BattleSprite>) scene.getTerrains()) {
			// A sprite may remove itself from the list during this call. Iteration continues over
			// the copy-on-write snapshot.
			terrain.onStart();
		}
	}
}
