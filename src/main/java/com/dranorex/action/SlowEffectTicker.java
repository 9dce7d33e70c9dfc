/*
 * Advances each effect's animation frame through nextFrame at interval 120, four times the fast
 * ticker's interval, over the same copy-on-write list.
 */
package com.dranorex.action;

import com.dranorex.control.PeriodicThread;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SlowEffectTicker extends PeriodicThread {
	EffectLayer layer;

	public SlowEffectTicker(EffectLayer layer) {
		this.layer = layer;

		setInterval(120);
	}

	@Override
	public final void tick() {
		// Advance all animated widgets
		for (Effect e : (CopyOnWriteArrayList<Effect>) layer.getEffects())
			e.nextFrame();
	}
}
