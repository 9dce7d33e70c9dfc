/*
 * BattleActor posts this on ROAD_FIGHT; it sets the map view's state to 10 on the UI handler's
 * thread.
 */
package com.dranorex.battle;

final class RoadFightStart implements Runnable
{
	final BattleActor owner;
	
	RoadFightStart(BattleActor battleActor)
	{
		this.owner = battleActor;
	}
	
	@Override
	public final void run()
	{
		this.owner.mapView.setState(10);
	}
}
