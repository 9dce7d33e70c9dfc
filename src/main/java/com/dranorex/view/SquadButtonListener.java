/*
 * Opens a SquadPanel over the owner's userCards list when the squad button is tapped. It needs map
 * state 2, a WAITING event handler, no cached items and a clear isDestory flag, and it sets the
 * flag first. The panel is stored in activity.menuView before show is called.
 */
package com.dranorex.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.dranorex.battle.BattleState;

/**
 * 阵容按钮。
 *
 */
final class SquadButtonListener implements OnClickListener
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
    SquadButtonListener(MainMenuView mainMenuView)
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
            owner.activity.menuView = new SquadPanel(owner.activity,
            		owner.userCards);       
            owner.activity.menuView.show();
        }
    }
}
