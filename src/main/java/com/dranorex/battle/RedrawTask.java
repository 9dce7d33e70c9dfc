/*
 * Periodic task with interval 30 that calls onStart on the map view's event handler on each tick,
 * four ticks for every LogicTask tick.
 */
package com.dranorex.battle;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.MapView;

public final class RedrawTask extends PeriodicThread
{
	MapView mapView;
	
	public RedrawTask(MapView mapView)
	{
		this.mapView = mapView;
		
		this.setInterval(30);
	}
	
	@Override
	public final void tick()
	{
		this.mapView.getEventHandler().onStart();
	}
}
