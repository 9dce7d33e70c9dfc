/*
 * Handles a tap on one die. It plays sound 0, adds a FallingCoin to the main menu's game view and
 * lowers the user's minActionValue by one. It then reloads the user data into the activity and
 * dismisses the chooser.
 */
package com.dranorex.view.dice;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.FallingCoin;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserData;
import com.dranorex.view.MainMenuView;

final class DiceClickListener implements View.OnClickListener {
  final DiceAdapter outer;

  private final MainMenuView owner;

  private final int diceIndex;

  DiceClickListener(DiceAdapter diceAdapter, MainMenuView mainMenuView, int diceIndex) {
    this.outer = diceAdapter;
    this.owner = mainMenuView;
    this.diceIndex = diceIndex;
  }

  @Override
  public final void onClick(View v) {
    outer.outer.activity.getEngine().playSound(0);
    FallingCoin coin = new FallingCoin(this.owner.getGameView());
    // Positions 0 to 5 become 1 to 6 in the coin's viewWidth.
    coin.setViewWidth(this.diceIndex + 1);
    this.owner.getGameView().getCachedItems().add(coin);
    int minActionValue = MHJZActivity.getCurrentUser().getMinActionValue() - 1;
    // Clamps at zero: a stored 0 gives -1 here and is written back as 0.
    if (minActionValue < 0) {
      minActionValue = 0;
    }
    DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "minActionValue",
      Integer.valueOf(minActionValue));
    // Reloads from the database so the activity sees the value just written.
    outer.outer.activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));
    this.outer.outer.dismiss();
  }
}
