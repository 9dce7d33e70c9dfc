/*
 * BattleActor posts this on TOWER_FIGHT; like RoadFightStart, it sets the map view's state to 10.
 */
package com.dranorex.battle;

final class TowerFightStart implements Runnable
{
	final BattleActor owner;
	
	TowerFightStart(BattleActor battleActor)
	{
		this.owner = battleActor;
	}
	
	@Override
	public final void run()
	{
		this.owner.mapView.setState(10);
	}
}
