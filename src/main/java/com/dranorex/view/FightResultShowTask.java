/*
 * Runnable posted by FightMapView.setState(4) that opens a ResultDialog for the view's squad
 * panel.
 */
package com.dranorex.view;

final class FightResultShowTask implements Runnable
{
	final FightMapView owner;
	FightResultShowTask(FightMapView src)
	{
		owner = src;
	}
	@Override
	public final void run()
	{
		new ResultDialog(owner.squadPanel).show();
	}

};
