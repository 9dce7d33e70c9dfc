/*
 * Feeds DiceChooser's grid six dice buttons. Items and ids are placeholders. getView ignores
 * convertView and builds a fresh TDBitmapButton each call, with image imgDiceIcon0 to imgDiceIcon5
 * by position and a DiceClickListener carrying that position.
 */
package com.dranorex.view.dice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dranorex.control.TDBitmapButton;
import com.dranorex.util.BattleImages;
import com.dranorex.view.MainMenuView;

final class DiceAdapter extends BaseAdapter {
  final DiceChooser outer;

  private final MainMenuView owner;

  DiceAdapter(DiceChooser diceChooser, MainMenuView mainMenuView) {
    this.outer = diceChooser;
    this.owner = mainMenuView;
  }

  @Override
  public final int getCount() {
    return 6;
  }

  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0L;
  }

  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
    TDBitmapButton button = new TDBitmapButton(this.outer.activity);
    button.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
    // The chooser's diceBitmap is only scratch: loaded, handed to the button, then cleared.
    this.outer.diceBitmap = BattleImages.getMapImage("ui/mapUI/UI/imgDiceIcon" + position + ".png");
    button.setImage(this.outer.diceBitmap);
    this.outer.diceBitmap = null;

    button.setOnClickListener(new DiceClickListener(this, this.owner, position));
    return button;
  }
}
