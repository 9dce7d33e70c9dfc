/*
 * switchGameView attaches this listener to the outgoing map's slide. When the animation ends it
 * posts a RemoveGameViewRunnable for the incoming map, so the old view is removed in a later
 * handler message rather than inside the callback. Start and repeat need no action.
 */
package com.dranorex.view;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class SwitchAnimationListener implements AnimationListener
{

    final MainMenuView owner;
    private final TileMapView gameView;

    SwitchAnimationListener(MainMenuView mainMenuView,
    		TileMapView tileMapView)
    {
        owner = mainMenuView;
        gameView = tileMapView;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        owner.activity.uiHandler.post(new RemoveGameViewRunnable(this, gameView));
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }
}
