/*
 * Periodic thread with an interval of 1000 whose tick increments a private counter that starts at
 * 0.
 */
package com.dranorex.view;

import com.dranorex.control.PeriodicThread;

public final class TickCounter extends PeriodicThread {

	private MapView mapView = null;

	private int count = 0;

	public TickCounter(MapView mapView) {
		this.mapView = mapView;
		setInterval(1000);
		count = 0;
	}

	@Override
	public final void tick() {
		count++;
	}
}
