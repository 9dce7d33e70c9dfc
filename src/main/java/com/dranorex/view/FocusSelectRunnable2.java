package com.dranorex.view;

final class FocusSelectRunnable2 implements Runnable {
    final BattleWinDialog owner;

    FocusSelectRunnable2(BattleWinDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.gameTipView.setFocusable(true);
        owner.gameTipView.setSelected(true);
    }
}
