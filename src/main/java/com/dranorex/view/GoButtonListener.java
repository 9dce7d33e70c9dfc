/*
 * Handles the GO button, which spends one action point to drop a FallingCoin onto the map. With no
 * action points left it only shows a short toast. Otherwise it needs game-view state 2, a WAITING
 * event handler and an empty cached-item list, which also blocks a second coin while one is
 * queued. It then stores the reduced value, reloads the user, stops the GO pulse and redraws the
 * top bar.
 */
package com.dranorex.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.battle.FallingCoin;
import com.dranorex.battle.BattleState;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserData;

/**
 * GO按钮监听。
 *
 */
final class GoButtonListener implements OnClickListener 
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
    GoButtonListener(MainMenuView mainMenuView)
    {
        owner = mainMenuView;
    }

    @Override
    public void onClick(View v) 
    {
        if (MHJZActivity.getCurrentUser().getMinActionValue() <= 0)
        {
            ToastUtil.showMessage(owner.activity, 
            		owner.getResources()
                    .getString(R.string.actionUnEnoughTip), Toast.LENGTH_SHORT);
        } 
        else if ((owner.getGameView().getState() == 2)
                && (owner.getGameView().getEventHandler().getState() == BattleState.WAITING)
                && (owner.getGameView().getCachedItems().size() == 0))
        {
        	owner.activity.getEngine().playSound(0);
            // The coin goes into the cached-item list, so the size check above fails for later
            // taps until the map empties the list again.
            owner.getGameView().getCachedItems().add(new FallingCoin(owner.getGameView()));

            //直接扣除
            int action = MHJZActivity.getCurrentUser().getMinActionValue() - 1;
            action = action < 0 ? 0 : action;
            DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "minActionValue",
                    action);
            // The user is reloaded before refreshStats so that getCurrentUser already returns the
            // reduced action value. The false argument skips the leadership recount.
            owner.activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
            owner.setGoIconAnimated(false);
            owner.refreshStats(false);
        }
    }
}
