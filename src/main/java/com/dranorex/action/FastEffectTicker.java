/*
 * Calls onStart on each effect in the layer's list at interval 30, the same step PulsingEffect
 * adds to its age. Effects use this call for motion, fading and self-removal.
 */
package com.dranorex.action;

import com.dranorex.control.PeriodicThread;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FastEffectTicker extends PeriodicThread {
	EffectLayer layer;

	public FastEffectTicker(EffectLayer layer) {
		this.layer = layer;

		setInterval(30);
	}

	@Override
	public final void tick() {
		// Advance all animated widgets
		for (Effect e : (CopyOnWriteArrayList<Effect>) layer.getEffects())
			e.onStart();
	}
}
