/*
 * Shows a dimmed popup with a three-column grid of the six dice from DiceAdapter; a tap goes to
 * DiceClickListener, which dismisses this chooser.
 */
package com.dranorex.view.dice;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.PopupDialog;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MainMenuView;

public final class DiceChooser extends PopupDialog {
  MHJZActivity activity = null;
  private MainMenuView owner = null;

  Bitmap diceBitmap = null;
  private RelativeLayout.LayoutParams gridParams = null;

  public DiceChooser(MainMenuView mainMenuView) {
    super(mainMenuView.activity);
    this.owner = mainMenuView;
    this.activity = mainMenuView.activity;
    setBackEnable(false);
    // Black with alpha 0xAA over the whole popup.
    getMainLayout().setBackgroundColor(0xAA000000);

    GridView grid = new GridView(this.activity);
    grid.setId(3);
    // Width is three 180-unit columns; the size is scaled once and then tripled, e.g. 120 scaled
    // gives 360.
    this.gridParams = new RelativeLayout.LayoutParams(
      MapLoader.toScreenSizeInt(180.0F) * 3, -2);
    this.gridParams.addRule(13);
    this.gridParams.setMargins(0, MapLoader.toScreenSizeInt(10.0F), 0, 0);
    grid.setLayoutParams(this.gridParams);

    StateListDrawable stateListDrawable = new StateListDrawable();
    // A transparent drawable for the enabled state hides the grid's default selection highlight.
    stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(0));
    grid.setSelector(stateListDrawable);
    grid.setHorizontalSpacing(MapLoader.toScreenSizeInt(20.0F));
    grid.setVerticalSpacing(MapLoader.toScreenSizeInt(20.0F));
    grid.setNumColumns(3);
    addView(grid);
    // The adapter gets the menu view so each click can reach its game view.
    grid.setAdapter(new DiceAdapter(this, mainMenuView));
  }
}
