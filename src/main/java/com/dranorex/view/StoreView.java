/*
 * Store screen with a row of category tabs above a scrollable three-column grid of items.
 * buildContent creates one tab per storeTitles entry and calls the tab listener for position 0.
 * Each tab selection runs showStoreSort, which rebuilds the grid from the StoreData rows whose
 * sortID equals the tab index and feeds them to StoreItemAdapter through cards. When the window
 * regains focus, the screen grants a pending purchase and asks the host that built it to refresh.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.ImageScrollView;
import com.dranorex.control.TDImageView;
import com.dranorex.db.StoreData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.card.NoviceGuideDialog;
import com.dranorex.view.control.TDRadioButton;
import com.dranorex.view.control.TDRadioGroup;

import java.util.concurrent.CopyOnWriteArrayList;

public final class StoreView extends BaseLayout
{
	MHJZActivity activity;
	/**
	 * Constructor used from a StatusDialog; only hostScreen is set, and onWindowFocusChanged
	 * checks it only when hostDialog is null.
	 */
	public StoreView(StatusDialog screen)
	  {
	    super(screen.activity);
	    this.hostScreen = screen;
	    this.activity = screen.activity;
	    super.clearAnimation();
	    buildContent();
	  }
	
  /**
   * Constructor used from a MenuScreen; it sets hostDialog and, when the user's novice guide ID is
   * 2, shows the first store tip message.
   */
  public StoreView(MenuScreen dialog)
  {
    super(dialog.activity);
    this.hostDialog = dialog;
    this.activity = dialog.activity;
    super.clearAnimation();
    buildContent();
    if (MHJZActivity.getCurrentUser().getNoviceGuideID() == 2)
      new NoviceGuideDialog(activity, -1, getResources().getStringArray(R.array.storeTipMsgs)[0]).show();
  }

  private void buildContent()
  {
    TDImageView topBg = new TDImageView(activity);
    topBg.setId(1);
    topBg.setScaleType(ImageView.ScaleType.FIT_XY);
    params = new RelativeLayout.LayoutParams(-1, 
			  -2);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    topBg.setLayoutParams(params);
    bitmap = BattleImages.getEffectImage("ui/mainUI/ViewUI0/imgTop.png");
    topBg.setImage(bitmap);
    bitmap = null;
    addView(topBg);
    tabGroup = new TDRadioGroup(activity);
    tabGroup.setId(2);
    params = new RelativeLayout.LayoutParams(-1, -2);
    // Indented 90 scaled units from the left and 6 from the top.
    params.setMargins(MapLoader.toScreenSizeInt(90.0F), MapLoader.toScreenSizeInt(6.0F), 0, 0);
    tabGroup.setLayoutParams(params);
    addView(tabGroup);
    // One pair of unselected and selected bitmaps is shared by every tab.
    Bitmap notNow = BattleImages.getEffectImage("ui/mainUI/btStoreNoSel.png");
    Bitmap now = BattleImages.getEffectImage("ui/mainUI/btStoreSel.png");
    String[] arrayOfTabNames = activity.getResources().getStringArray(R.array.storeTitles);
    for (int i = 0; i < arrayOfTabNames.length; i++)
    {
      TDRadioButton tab = new TDRadioButton(activity, notNow, now, arrayOfTabNames[i]);
      tab.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      tabGroup.addRaidoButton(tab);
    }
    tabGroup.setSelect(0);
    // The listener is installed before it is fetched and called directly with position 0 to build
    // the first grid.
    tabGroup.setOnItemClickListener(new StoreTabClickListener(this));
    tabGroup.getOnItemClickListener().onSelectItem(null, 0);
  }

  MenuScreen hostDialog;
  StatusDialog hostScreen;

  TDRadioGroup tabGroup = null;
  Bitmap bitmap = null;

  ImageScrollView cardScroll = null;
  GridView cardGrid = null;

  /**
   * Starts empty so it is never null; each showStoreSort call clears it and then replaces it with
   * a new query result.
   */
  CopyOnWriteArrayList cards = new CopyOnWriteArrayList();

  // Rebuilds the item grid for the store category of the selected tab
  static void showStoreSort(StoreView holdingView, int position)
  {
    // Null until the first grid is built from buildContent.
    if (holdingView.cardScroll != null)
      holdingView.removeView(holdingView.cardScroll);
    holdingView.cards.clear();
    // The filter is the raw tab index, so tab i shows the rows with sortID = i.
    holdingView.cards = StoreData.getStoreDataList("sortID = " + position);
    holdingView.cardScroll = new ImageScrollView(holdingView.activity);
    holdingView.cardScroll.setScrollbarFadingEnabled(false);
    holdingView.cardScroll.setPadding(MapLoader.toScreenSizeInt(6.0F), 0, MapLoader.toScreenSizeInt(6.0F), 0);
    holdingView.cardScroll.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
    holdingView.cardScroll.setId(3);
    // The scroll area spans the screen minus centerOffsetX on each side, is 410 scaled units high,
    // and sits 10 units below the tab group.
    holdingView.params = new RelativeLayout.LayoutParams(MapLoader.screenWidth - MapLoader.centerOffsetX * 2, MapLoader.toScreenSizeInt(410.0F));
    holdingView.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    holdingView.params.addRule(RelativeLayout.BELOW, holdingView.tabGroup.getId());
    holdingView.params.setMargins(0, MapLoader.toScreenSizeInt(10.0F), 0, 0);
    holdingView.cardScroll.setLayoutParams(holdingView.params);
    holdingView.cardScroll.setScrollBarImages(BattleImages.getMapImage("ui/scrollVerticalThumb.png"), BattleImages.getMapImage("ui/scrollVerticalTrack.png"));
    holdingView.addView(holdingView.cardScroll);
    holdingView.cardGrid = new GridView(holdingView.activity);
    holdingView.cardGrid.setId(3);
    // The grid's height covers all rows at once: rows = (n + 2) / 3, the ceiling of n / 3, each
    // 137 scaled units tall. For 7 items that is 9 / 3 = 3 rows; for 0 items the height is 0. The
    // grid is 40 scaled units narrower than the scroll area.
    holdingView.params = new RelativeLayout.LayoutParams(MapLoader.screenWidth - MapLoader.centerOffsetX * 2 - MapLoader.toScreenSizeInt(40.0F), (holdingView.cards.size() + 2) / 3 * MapLoader.toScreenSizeInt(137.0F));
    holdingView.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    holdingView.params.addRule(RelativeLayout.BELOW, holdingView.tabGroup.getId());
    holdingView.cardGrid.setLayoutParams(holdingView.params);
    // A transparent colour for the enabled state hides the grid's default press highlight.
    StateListDrawable clickBgSelector = new StateListDrawable();
    clickBgSelector.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(0));
    holdingView.cardGrid.setSelector(clickBgSelector);
    holdingView.cardGrid.setHorizontalSpacing(MapLoader.toScreenSizeInt(4.0F));
    holdingView.cardGrid.setVerticalSpacing(MapLoader.toScreenSizeInt(4.0F));
    holdingView.cardGrid.setNumColumns(3);
    // The grid becomes the scroll view's content, and the adapter is set only after cards holds
    // the new rows.
    holdingView.cardScroll.setContent(holdingView.cardGrid);
    holdingView.cardGrid.setAdapter(new StoreItemAdapter(holdingView));
  }

  public final void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
    // Runs only on gaining focus: a purchase the activity flags as succeeded is granted, then the
    // host's status is refreshed, with hostDialog checked before hostScreen.
    if (hasWindowFocus)
    {
       setDestory(false);
       if (activity.purchaseSucceeded)
         activity.grantPurchase();
      if (this.hostDialog != null)
        this.hostDialog.refreshStatus(false);
      else if (this.hostScreen != null)
        this.hostScreen.refreshStatus();
    }
  }
}
