/*
 * Horizontally scrollable world map with fifteen stage buttons and a rotatable loading image laid
 * over it. The constructor loads the player's current stage and wraps a map layer in a horizontal
 * scroll container. It then builds the map and buttons and adds an absolute overlay for the
 * loading image. The click listeners and StageDialog read the buttons, currentStage, the scratch
 * layoutParams and bitmap fields, and the isDestory flag. A marker bobs above the current big
 * stage, and scrolling clears button highlights.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.GameUtils;
import com.dranorex.control.HorizontalScrollContainer;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.db.StageData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

public final class StageMapView extends BaseLayout
{
  public MenuScreen  mapHost = null;

  public MHJZActivity     activity;
  /**
   * Scratch fields reused for each view built here and in StageDialog; bitmap is nulled after each
   * use.
   */
  RelativeLayout.LayoutParams layoutParams  = null;
  Bitmap                      bitmap        = null;
  HorizontalScrollContainer   scrollContainer        = null;
  RelativeLayout              mapLayer          = null;
  /**
   * Sized at 15 to match the lengths of stageIcons and stagePositions, which buildMap indexes in
   * parallel.
   */
  TDBitmapButton[]             stageButtons           = new TDBitmapButton[15];
  private AbsoluteLayout        animLayer      = null;
  private ImageView              loadingImage = null;

  /**
   * Row for the user's current stage. Its big-stage ID unlocks map buttons and places the marker;
   * its stage ID unlocks dialog cells.
   */
  StageData                   currentStage = null;

  public StageMapView(MenuScreen menuView)
  {
    super(menuView.activity);
    this.activity = menuView.activity;
    this.mapHost = menuView;
    currentStage = StageData.getStageData(MHJZActivity.getCurrentUserId(), "stageID = " + MHJZActivity.getCurrentUser().getStageID());

    scrollContainer = new HorizontalScrollContainer(this.activity);
    scrollContainer.setId(1);
    // -2 is WRAP_CONTENT for both width and height.
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);

    scrollContainer.setLayoutParams(layoutParams);
    addView(scrollContainer);

    mapLayer = new RelativeLayout(this.activity);
    mapLayer.setId(1);
    // buildMap reads mapLayer and currentStage, so it must run after both are set and before the
    // scroll listener can be attached.
    scrollContainer.addChildView(mapLayer);
    buildMap();

    animLayer = new AbsoluteLayout(this.activity);
    animLayer.setId(2);
    // -1 is MATCH_PARENT, so the overlay layer covers the whole view.
    layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    animLayer.setLayoutParams(this.layoutParams);
    addView(this.animLayer);

    loadingImage = new ImageView(this.activity);
    loadingImage.setId(1);
    bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTAnim.png");
    // Placed partly off the top-left corner. At a scale where 50 stays 50, a 300x300 image sits at
    // x = -100 - 50 = -150 and y = -100 - 100 = -200.
    loadingImage.setLayoutParams(new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), -bitmap.getWidth() / 3 - MapLoader.toScreenSizeInt(50.0F), -bitmap.getHeight() / 3 - MapLoader.toScreenSizeInt(100.0F)));

    loadingImage.setImageBitmap(bitmap);
    animLayer.addView(loadingImage);
  }

  private void buildMap()
  {
    TDImageView mapImage = new TDImageView(this.activity);
    bitmap = BattleImages.getCardImage("ui/mainUI/mapUI/imgMap.jpg"); 
    // Map size is the bitmap's pixel size passed through the screen scaling.
    layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.bitmap.getHeight()));

    mapImage.setLayoutParams(layoutParams);
    mapImage.setImage(this.bitmap);
    this.bitmap = null;
    mapLayer.addView(mapImage);

    /* 关卡图标*/
    for (int i = 0; i < stageButtons.length; i++) {
      stageButtons[i] = new TDBitmapButton(this.activity);
      // stageIcons[i] chooses the icon file for button i; e.g. button 0 loads btStageIcon4.png.
      bitmap = BattleImages.getCardImage("ui/mainUI/mapUI/btStageIcon" + stageIcons[i] + ".png");
      layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()), MapLoader.toScreenSizeInt(this.bitmap.getHeight()));

      // stagePositions[i] holds the unscaled left and top margins of button i on the map.
      layoutParams.setMargins(MapLoader.toScreenSizeInt(stagePositions[i][0]), MapLoader.toScreenSizeInt(stagePositions[i][1]), 0, 0);

      stageButtons[i].setLayoutParams(layoutParams);
      stageButtons[i].setImage(bitmap);
      mapLayer.addView(this.stageButtons[i]);
      stageButtons[i].setOnClickListener(new StageButtonClickListener(this, i));

      if (i == currentStage.getBigStageID()) {
        TDImageView tipImage = new TDImageView(activity);

        Bitmap tempBitmap2 = BattleImages.getCardImage("ui/mainUI/mapUI/imgLocalTip.png");
        layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(tempBitmap2.getWidth()), MapLoader.toScreenSizeInt(tempBitmap2.getHeight()));

        // Centres the marker over the button: left = x + (icon width - marker width) / 2. For
        // button 0 with an 80-wide icon and a 40-wide marker, that is 23 + 20 = 43 before scaling.
        layoutParams.setMargins(MapLoader.toScreenSizeInt(stagePositions[i][0] + 
          (bitmap.getWidth() - tempBitmap2.getWidth()) / 2), 
          MapLoader.toScreenSizeInt(
          stagePositions[i][1]), 0, 0);

        tipImage.setLayoutParams(layoutParams);
        tipImage.setImage(tempBitmap2);
        mapLayer.addView(tipImage);
        // The marker is shifted up by its own height and moves between 10 and 30 scaled units
        // below that point, taking 350 ms each way.
        float f = GameUtils.toScreenSizeInt(10.0F);
        TranslateAnimation animation;
		(animation = new TranslateAnimation(0.0F, 0.0F, 
          -tempBitmap2.getHeight() + f, 
          -tempBitmap2.getHeight() + 
          GameUtils.toScreenSizeInt(
          30.0F))).setDuration(350L);
        // 2 is REVERSE and -1 repeats forever, so the marker bobs up and down continuously.
        animation.setRepeatMode(2);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        tipImage.startAnimation(animation);
      }
      bitmap = null;
    }
    scrollContainer.setOnScrollChangedLister(new MapScrollListener(this));
  }

  public final void startLoadingAnimation()
  {
    // Type 1 is RELATIVE_TO_SELF, so the pivot is the image centre; one full turn takes 10 s and
    // repeats forever.
    RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 
      1, 0.5F, 1, 0.5F);
    animation.setDuration(10000L);
    animation.setInterpolator(new LinearInterpolator());
    animation.setRepeatCount(-1);
    loadingImage.startAnimation(animation);
  }

  public final void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Regaining window focus clears the isDestory flag set when a stage dialog opened, which
    // re-enables the map buttons.
    if (hasFocus)
      setDestory(false);
  }

  private int[]   stageIcons     =
  { 4, 0, 3, 1, 4, 3, 0, 2, 1, 2, 0, 3, 0, 2, 4 };

  private int[][] stagePositions = { { 23, 164 }, { 191, 145 }, { 346, 25 }, 
    { 366, 205 }, { 346, 304 }, { 542, 174 }, { 574, 54 }, { 662, 265 }, 
    { 751, 157 }, { 899, 205 }, { 1019, 85 }, { 1174, 44 }, 
    { 1320, 25 }, { 1260, 184 }, { 1104, 277 } };
}
