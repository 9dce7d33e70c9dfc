/*
 * Finishes a map switch on the UI handler. It removes gameLayout's child 0, the outgoing map, so
 * the incoming map moves to index 0 and becomes what getGameView returns. It then puts that map in
 * state 2, which the menu buttons require.
 */
package com.dranorex.view;

final class RemoveGameViewRunnable implements Runnable 
{
    
    /**
	 * 外部类别的引用。
	 */
	final SwitchAnimationListener owner;
	
	/**
	 * 游戏画面。
	 */
	private final TileMapView gameView;

    /**
     * ctor.
     * 
     * @param switchAnimationListener 外部类别的引用
     * @param newGameView 地图
     */
	RemoveGameViewRunnable(SwitchAnimationListener switchAnimationListener, 
			TileMapView newGameView) {
    	owner = switchAnimationListener;
		gameView = newGameView;
	}
	
	@Override
    public final void run()
    {
		owner.owner.gameLayout.removeViewAt(0);
		gameView.setState(2);

		System.out.println("newGameView.getState() : "
                + gameView.getState());
    }
}
