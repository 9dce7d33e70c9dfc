/*
 * Runnable that makes the dialog's game tip view focusable and puts it in the selected state.
 */
package com.dranorex.view;

final class TipFocusRunnable implements Runnable {
    final BattleWinDialog owner;

    TipFocusRunnable(BattleWinDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.gameTipView.setFocusable(true);
        owner.gameTipView.setSelected(true);
    }
}
