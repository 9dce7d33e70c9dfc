/*
 * Periodic task with interval 120 that calls nextFrame on the map view's event handler on each
 * tick, advancing animation frames.
 */
package com.dranorex.battle;

import com.dranorex.control.PeriodicThread;
import com.dranorex.view.MapView;

public final class LogicTask extends PeriodicThread
{
	MapView mapView;
	
	public LogicTask(MapView mapView)
	{
		this.mapView = mapView;
		
		this.setInterval(120);
	}
	
	@Override
	public final void tick()
	{
		this.mapView.getEventHandler().nextFrame();
	}
}
