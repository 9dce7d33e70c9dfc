/*
 * Handles the confirm button of the battle-win dialog. With no new cards, weapons, pendants or
 * skills, it resets the fight view, sends message 10 to the UI handler and sets the battle state
 * to MOVEEND. Otherwise it opens a WinGetCardDialog with the four lists.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.battle.BattleState;

final class ConfirmClickListener implements View.OnClickListener {
    final BattleWinDialog owner;

    ConfirmClickListener(final BattleWinDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        this.owner.activity.getEngine().playSound(0);
        if (this.owner.newCardList.size() == 0 && this.owner.newWeaponList.size() == 0
                && this.owner.pendantList.size() == 0 && this.owner.skillList.size() == 0) {

            this.owner.fightView.reset();

            this.owner.activity.uiHandler.sendEmptyMessage(10);

            this.owner.activity.worldView.getGameView().getEventHandler().setState(BattleState.MOVEEND);
        } else {
            new WinGetCardDialog(this.owner.fightView, this.owner.newCardList, this.owner.newWeaponList,
                    this.owner.pendantList, this.owner.skillList).show();
        }
        // These two steps run on both branches, after the next step has been started or shown.
        this.owner.activity.onUpdate();
        this.owner.dismiss();
    }
}
