/*
 * Opens a HomePanelView when the props button is tapped. It acts only while the map is in state 2,
 * its event handler is WAITING, no cached items are queued and the owner's isDestory flag is
 * clear. It sets that flag and plays sound 0 first, so further taps are ignored until MainMenuView
 * clears it on regaining focus.
 */
package com.dranorex.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.dranorex.battle.BattleState;

/**
 * 道具按钮监听器。
 *
 */
final class PropsButtonListener implements OnClickListener 
{

    /**
     * 外部类引用。
     */
    final MainMenuView owner;

    /**
     * ctor.
     *
     * @param mainMenuView 外部类引用
     */
    PropsButtonListener(MainMenuView mainMenuView)
    {
        owner = mainMenuView;
    }

    @Override
    public void onClick(View v) 
    {
        if ((owner.getGameView().getState() == 2)
                && (owner.getGameView().getEventHandler().getState() == BattleState.WAITING)
                && (owner.getGameView().getCachedItems().size() == 0)
                && (!owner.isDestory()))
        {
        	owner.setDestory(true);
        	owner.activity.getEngine().playSound(0);
            new HomePanelView(owner).show();    
        }
    }
}
