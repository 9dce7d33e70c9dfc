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
        if ((owner.getGameView().getGameStatus() == 2)
                && (owner.getGameView().getBattleData().getState() == BattleState.WAITING)
                && (owner.getGameView().getFallingCoins().size() == 0)
                && (!owner.isDestory()))
        {
        	owner.setDestory(true);
        	owner.activity.getSoundPlayer().play(0);
            new HomePanelView(owner).show();    
        }
    }
}
