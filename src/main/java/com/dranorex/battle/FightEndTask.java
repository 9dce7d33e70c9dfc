/*
 * Posted to the UI handler when a CHANGE_STAGE fade ends. It switches the game view unless the
 * current target has index 0 selected, in which case it leaves the game.
 */
package com.dranorex.battle;

final class FightEndTask implements Runnable
{
	final BattleActor owner;
	
	FightEndTask(BattleActor battleActor)
	{
		this.owner = battleActor;
	}
	
	@Override
	public final void run()
	{
        if (this.owner.mapView.getCurrentTarget().getSelectedIndex() != 0)
        {
        	this.owner.mapView.battle.switchGameView();
        }
        else
        {
        	this.owner.mapView.battle.leaveGame();
        }
    }
}
