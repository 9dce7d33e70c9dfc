/*
 * Builds a soldier card from one GeneralData: a background, the general's card image at its top
 * left, a soldier panel to its right, three stat boxes, and a message box below. In the panel an
 * animated soldier is drawn over an icon. Image views take each bitmap's pixel size times scale
 * and screenScale; margins go through MapLoader.toScreenSizeInt. Both constructors build the
 * layout, then post animator after 1000 ms. ActorAnimator then updates frameIndex, subFrame, cycle
 * and actorBitmap, which stay package-visible for it.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.db.GeneralData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.GeneralCardImg;

public final class SoldierCardView extends RelativeLayout
{
  MHJZActivity activity = null;

  /**
   * Scratch holder for the bitmap being placed; each step loads into it and clears it once the
   * view has it.
   */
  private Bitmap bitmap = null;
  private ImageView bgImage = null;
  private GeneralCardImg cardImage = null;
  private RelativeLayout msgPanel = null;
  private ImageView soldierBg = null;
  private ImageView soldierIcon = null;
  private SoldierBitmapView soldierView = null;
  private RelativeLayout paBox = null;
  private OutlineTextView2 paTitleView = null;
  private OutlineTextView2 paValueView = null;
  private RelativeLayout pdBox = null;
  private OutlineTextView2 pdTitleView = null;
  private OutlineTextView2 pdValueView = null;
  private RelativeLayout lifeBox = null;
  private OutlineTextView2 lifeTitleView = null;
  private OutlineTextView2 lifeValueView = null;
  private ImageView extraImage = null;
  private OutlineTextView2 msgView = null;
  private RelativeLayout.LayoutParams params = null;
  private UserCardData userCard = null;
  /**
   * Pose index, 0 or 1, part of the frame path ActorAnimator builds.
   */
  int frameIndex = 0;
  /**
   * Frame within the pose, 0 to 3; the file loaded is subFrame + 1.
   */
  int subFrame = 0;
  /**
   * Counts finished 4-frame passes modulo 5; frameIndex flips when it wraps to 0.
   */
  int cycle = 0;
  /**
   * Extra size factor applied with screenScale to sizes, margins and text sizes; both constructors
   * set it to 1.
   */
  float scale = 1.0F;
  float screenScale = 1.0F;
  Bitmap actorBitmap = null;
  GeneralData general = null;

  /**
   * Re-posts itself while the card is shown, so this one instance drives the whole animation.
   */
  Runnable animator = new ActorAnimator(this);

  public SoldierCardView(MHJZActivity activity, GeneralData general) {
    super(activity);
    this.activity = activity;
    this.scale = 1.0F;
    this.screenScale = MHJZActivity.getUniformScale();
    this.general = general;
    buildLayout();
    activity.uiHandler.postDelayed(this.animator, 1000L);
  }

  public SoldierCardView(MHJZActivity activity, UserCardData userCard)
  {
    super(activity);
    this.activity = activity;
    this.scale = 1.0F;
    this.screenScale = MHJZActivity.getUniformScale();
    this.userCard = userCard;
    // Only the GeneralData is taken from the user card; the layout reads general alone.
    this.general = userCard.getGeneralData();
    buildLayout();
    activity.uiHandler.postDelayed(this.animator, 1000L);
  }

  private void buildLayout()
  {
    this.bgImage = new ImageView(this.activity);
    this.bgImage.setId(1);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/imgMsgBg.png");
    // Size is the bitmap's pixels times scale and screenScale, e.g. 400 px at scale 1 and
    // screenScale 0.5 gives 200.
    this.params = new RelativeLayout.LayoutParams((int)(this.bitmap.getWidth() * this.scale * this.screenScale), 
      (int)(this.bitmap.getHeight() * this.scale * this.screenScale));
    this.params.addRule(14);
    this.bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
    this.bgImage.setLayoutParams(this.params);
    this.bgImage.setImageBitmap(this.bitmap);
    this.bitmap = null;
    addView(this.bgImage);

    this.cardImage = new GeneralCardImg(this.activity, this.general, 0.624F * this.scale, true);
    this.cardImage.setId(2);
    this.params = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 5 and 6 (ALIGN_LEFT, ALIGN_TOP) pin the card image to the background's top left
    // corner, then the margins push it 15 right and 32 down.
    this.params.addRule(5, this.bgImage.getId());
    this.params.addRule(6, this.bgImage.getId());
    this.params.setMargins(MapLoader.toScreenSizeInt(15.0F * this.scale), MapLoader.toScreenSizeInt(32.0F * this.scale), 0, 0);
    this.cardImage.setLayoutParams(this.params);
    addView(this.cardImage);

    this.soldierBg = new ImageView(this.activity);
    this.soldierBg.setId(7);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBg.png");
    this.params = new RelativeLayout.LayoutParams((int)(this.bitmap.getWidth() * this.scale * this.screenScale), 
      (int)(this.bitmap.getHeight() * this.scale * this.screenScale));
    this.params.addRule(6, this.cardImage.getId());
    // Rule 6 aligns its top with the card image and rule 1 (RIGHT_OF) puts it to the right.
    this.params.addRule(1, this.cardImage.getId());
    this.params.setMargins(MapLoader.toScreenSizeInt(16.0F * this.scale), MapLoader.toScreenSizeInt(16.0F * this.scale), 0, 0);
    this.soldierBg.setLayoutParams(this.params);
    this.soldierBg.setImageBitmap(this.bitmap);
    this.bitmap = null;
    addView(this.soldierBg);

    this.msgPanel = new RelativeLayout(this.activity);
    this.msgPanel.setId(8);
    this.params = new RelativeLayout.LayoutParams(-2, -2);
    // The panel overlays the soldier background's top left corner, inset by 4.
    this.params.addRule(5, this.soldierBg.getId());
    this.params.addRule(6, this.soldierBg.getId());
    this.params.setMargins(MapLoader.toScreenSizeInt(4.0F * this.scale), MapLoader.toScreenSizeInt(4.0F * this.scale), 0, 0);
    this.msgPanel.setLayoutParams(this.params);
    addView(this.msgPanel);

    this.soldierIcon = new ImageView(this.activity);
    // Ids 1 and 2 repeat across containers; RelativeLayout resolves anchors only among its own
    // children, so ids need only be unique per parent.
    this.soldierIcon.setId(1);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierIcon.png");
    this.params = new RelativeLayout.LayoutParams((int)(this.bitmap.getWidth() * this.scale * this.screenScale), 
      (int)(this.bitmap.getHeight() * this.scale * this.screenScale));
    // Rule 13 centers the icon in the panel.
    this.params.addRule(13);
    this.soldierIcon.setLayoutParams(this.params);
    this.soldierIcon.setImageBitmap(this.bitmap);
    this.msgPanel.addView(this.soldierIcon);
    // Computed before bitmap is cleared so soldierView gets exactly the icon's size.
    int width = (int)(this.bitmap.getWidth() * this.screenScale * this.scale);
    int height = (int)(this.bitmap.getHeight() * this.screenScale * this.scale);
    this.bitmap = null;

    // The view receives this card, which owns the frame fields ActorAnimator updates.
    this.soldierView = new SoldierBitmapView(this, this.activity);
    this.soldierView.setId(2);
    this.params = new RelativeLayout.LayoutParams(width, height);
    // Rule 8 (ALIGN_BOTTOM) puts its bottom on the icon's bottom; with equal size and horizontal
    // centering it covers the icon.
    this.params.addRule(8, this.soldierIcon.getId());
    this.params.addRule(14);
    this.soldierView.setLayoutParams(this.params);
    this.msgPanel.addView(this.soldierView);

    this.paBox = new RelativeLayout(this.activity);
    this.paBox.setId(10);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBox.png");
    this.params = new RelativeLayout.LayoutParams((int)(this.bitmap.getWidth() * this.scale * this.screenScale), 
      (int)(this.bitmap.getHeight() * this.scale * this.screenScale));
    // Stat boxes start right of the panel, top aligned, and stack downward.
    this.params.addRule(6, this.msgPanel.getId());
    this.params.addRule(1, this.msgPanel.getId());
    this.params.setMargins(MapLoader.toScreenSizeInt(4.0F * this.scale), MapLoader.toScreenSizeInt(2.0F * this.scale), 0, 0);
    this.paBox.setLayoutParams(this.params);
    // The box image is the background, so the box takes the bitmap's scaled size and the title and
    // value sit on top.
    this.paBox.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
    this.bitmap = null;
    addView(this.paBox);

    this.paTitleView = new OutlineTextView2(this.activity);
    this.paTitleView.setId(1);
    // The 36-unit height is not multiplied by scale, unlike the margins.
    this.params = new RelativeLayout.LayoutParams(-2, MapLoader.toScreenSizeInt(36.0F));
    this.params.setMargins(MapLoader.toScreenSizeInt(10.0F * this.scale), 0, 0, 0);
    this.paTitleView.setLayoutParams(this.params);
    // Gravity 17 is CENTER; -1 is white.
    this.paTitleView.setGravity(17);
    this.paTitleView.setTextColor(-1);
    this.paTitleView.setTextSize(22.0F * this.scale);
    // Professions below 3 get paTitle, others saTitle; the same split picks pdTitle or sdTitle
    // below.
    if (this.general.getProfessionalID() < 3)
      this.paTitleView.setText(R.string.paTitle);
    else
      this.paTitleView.setText(R.string.saTitle);
    this.paBox.addView(this.paTitleView);

    this.paValueView = new OutlineTextView2(this.activity);
    this.paValueView.setId(2);
    this.params = new RelativeLayout.LayoutParams(-2, MapLoader.toScreenSizeInt(36.0F));
    // Rule 11 (ALIGN_PARENT_RIGHT) puts the value at the box's right edge, opposite the title.
    this.params.addRule(11);
    this.params.setMargins(0, 0, MapLoader.toScreenSizeInt(10.0F * this.scale), 0);
    this.paValueView.setLayoutParams(this.params);
    this.paValueView.setGravity(17);
    this.paValueView.setTextColor(-1);
    this.paValueView.setTextSize(22.0F * this.scale);
    this.paValueView.setText(new StringBuilder(String.valueOf(this.general.getPaValue())).toString());
    this.paBox.addView(this.paValueView);

    this.pdBox = new RelativeLayout(this.activity);
    this.pdBox.setId(11);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBox.png");
    this.params = new RelativeLayout.LayoutParams((int)(this.bitmap.getWidth() * this.scale * this.screenScale), 
      (int)(this.bitmap.getHeight() * this.scale * this.screenScale));
    // Rule 3 (BELOW) with rule 5 stacks this box under paBox with the same left edge, 4 units
    // down.
    this.params.addRule(3, this.paBox.getId());
    this.params.addRule(5, this.paBox.getId());
    this.params.setMargins(0, MapLoader.toScreenSizeInt(4.0F * this.scale), 0, 0);
    this.pdBox.setLayoutParams(this.params);
    this.pdBox.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
    this.bitmap = null;
    addView(this.pdBox);

    this.pdTitleView = new OutlineTextView2(this.activity);
    this.pdTitleView.setId(1);
    this.params = new RelativeLayout.LayoutParams(-2, MapLoader.toScreenSizeInt(36.0F));
    this.params.setMargins(MapLoader.toScreenSizeInt(10.0F * this.scale), 0, 0, 0);
    this.pdTitleView.setLayoutParams(this.params);
    this.pdTitleView.setGravity(17);
    this.pdTitleView.setTextColor(-1);
    this.pdTitleView.setTextSize(22.0F * this.scale);
    if (this.general.getProfessionalID() < 3)
      this.pdTitleView.setText(R.string.pdTitle);
    else
      this.pdTitleView.setText(R.string.sdTitle);
    this.pdBox.addView(this.pdTitleView);

    this.pdValueView = new OutlineTextView2(this.activity);
    this.pdValueView.setId(2);
    this.params = new RelativeLayout.LayoutParams(-2, MapLoader.toScreenSizeInt(36.0F));
    this.params.addRule(11);
    this.params.setMargins(0, 0, MapLoader.toScreenSizeInt(10.0F * this.scale), 0);
    this.pdValueView.setLayoutParams(this.params);
    this.pdValueView.setGravity(17);
    this.pdValueView.setTextColor(-1);
    this.pdValueView.setTextSize(22.0F * this.scale);
    this.pdValueView.setText(new StringBuilder(String.valueOf(this.general.getPdValue())).toString());
    this.pdBox.addView(this.pdValueView);

    this.lifeBox = new RelativeLayout(this.activity);
    this.lifeBox.setId(12);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgSoldierMsgBox.png");
    this.params = new RelativeLayout.LayoutParams((int)(this.bitmap.getWidth() * this.scale * this.screenScale), 
      (int)(this.bitmap.getHeight() * this.scale * this.screenScale));
    this.params.addRule(3, this.pdBox.getId());
    this.params.addRule(5, this.pdBox.getId());
    this.params.setMargins(0, MapLoader.toScreenSizeInt(4.0F * this.scale), 0, 0);
    this.lifeBox.setLayoutParams(this.params);
    this.lifeBox.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
    this.bitmap = null;
    addView(this.lifeBox);

    this.lifeTitleView = new OutlineTextView2(this.activity);
    this.lifeTitleView.setId(1);
    this.params = new RelativeLayout.LayoutParams(-2, MapLoader.toScreenSizeInt(36.0F));
    this.params.setMargins(MapLoader.toScreenSizeInt(10.0F * this.scale), 0, 0, 0);
    this.lifeTitleView.setLayoutParams(this.params);
    this.lifeTitleView.setGravity(17);
    this.lifeTitleView.setTextColor(-1);
    this.lifeTitleView.setTextSize(22.0F * this.scale);
    this.lifeTitleView.setText(R.string.lifeTitle);
    this.lifeBox.addView(this.lifeTitleView);

    this.lifeValueView = new OutlineTextView2(this.activity);
    this.lifeValueView.setId(2);
    this.params = new RelativeLayout.LayoutParams(-2, MapLoader.toScreenSizeInt(36.0F));
    this.params.addRule(11);
    this.params.setMargins(0, 0, MapLoader.toScreenSizeInt(10.0F * this.scale), 0);
    this.lifeValueView.setLayoutParams(this.params);
    this.lifeValueView.setGravity(17);
    this.lifeValueView.setTextColor(-1);
    this.lifeValueView.setTextSize(22.0F * this.scale);
    this.lifeValueView.setText(new StringBuilder(String.valueOf(this.general.getLifeValue())).toString());
    this.lifeBox.addView(this.lifeValueView);

    this.msgView = new OutlineTextView2(this.activity);
    this.msgView.setId(17);
    // 332 by 170 units times scale, placed below the panel and left-aligned with the soldier
    // background.
    this.params = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(332.0F * this.scale), MapLoader.toScreenSizeInt(170.0F * this.scale));
    this.params.addRule(5, this.soldierBg.getId());
    this.params.addRule(3, this.msgPanel.getId());
    this.params.setMargins(0, MapLoader.toScreenSizeInt(16.0F * this.scale), 0, 0);
    this.msgView.setLayoutParams(this.params);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/ViewUI0/imgActorMsgBg.png");
    this.msgView.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
    this.bitmap = null;
    // Gravity 3 is LEFT.
    this.msgView.setGravity(3);
    this.msgView.setTextColor(-3691668);
    this.msgView.setTextSize(18.0F * this.scale);
    this.msgView.setPadding(MapLoader.toScreenSizeInt(10.0F * this.scale), MapLoader.toScreenSizeInt(10.0F * this.scale), MapLoader.toScreenSizeInt(10.0F * this.scale), MapLoader.toScreenSizeInt(10.0F * this.scale));
    this.msgView.setText(new StringBuilder(String.valueOf(this.general.getMsg())).toString());
    addView(this.msgView);
  }
}
