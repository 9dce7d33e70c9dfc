/*
 * Runnable posted by FightMapView.setState(6) that opens a BattleWinDialog for the view's squad
 * panel.
 */
package com.dranorex.view;

final class FightPanelShowTask implements Runnable
{
	final FightMapView owner;
	FightPanelShowTask(FightMapView src)
	{
		owner = src;
	}
	@Override
	public final void run()
	{
		new BattleWinDialog(owner.squadPanel).show();
	}
};
