/*
 * Builds a popup that shows a horizontal list of general cards from a list passed in by the
 * caller. The constructor lays out a stretched background image, a top bar (two stacked images, a
 * title and a back button), and a bottom bar made of the same images flipped vertically. It then
 * centres a TDHorizontalListView fed by GeneralAdapter. The adapter reads cards and activity from
 * this dialog, and BackClickListener closes it.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.concurrent.CopyOnWriteArrayList;

public final class GeneralDialog extends PopupDialog
{
	/**
	 * GeneralAdapter uses this as the context for card views, and BackClickListener uses it to
	 * reach the engine that plays the click sound.
	 */
	MHJZActivity activity;
  public GeneralDialog(MHJZActivity activity, CopyOnWriteArrayList cards)
  {
    super(activity, R.style.AlphaAnimation);
    this.activity=activity;
    setBackEnable(false);
    // The list is kept by reference; GeneralAdapter casts each element to UserCardData, so it must
    // hold only that type.
    this.cards = cards;
    this.topImage = new TDImageView(activity);
    // View ids only need to be unique among siblings; the same numbers are reused inside
    // topContainer and bottomContainer, where the sibling layout rules refer to them.
    this.topImage.setId(1);
    // MATCH_PARENT both ways and centred in the parent (rule 13), while FIT_XY stretches the image
    // to fill it.
    this.layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    this.layoutParams.addRule(13);
    this.topImage.setLayoutParams(this.layoutParams);
    this.topImage.setScaleType(ImageView.ScaleType.FIT_XY);
    // The bitmap field is scratch space: each image is loaded into it, handed to a view, and the
    // field is then set back to null so the dialog keeps no reference of its own.
    this.bitmap = BattleImages.getCardImage("ui/mainUI/imgInsideBg.jpg");
    this.topImage.setImage(this.bitmap);
    this.bitmap = null;
    addView(this.topImage);
    RelativeLayout topContainer = new RelativeLayout(activity);
    topContainer.setId(2);
    this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    topContainer.setLayoutParams(this.layoutParams);
    addView(topContainer);
    ImageView topFirst = new ImageView(activity);
    topFirst.setId(1);
    this.layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // Aligned to the parent's top (rule 10); the second image is then placed below it (rule 3) by
    // its id.
    this.layoutParams.addRule(10);
    topFirst.setLayoutParams(this.layoutParams);
    topFirst.setScaleType(ImageView.ScaleType.FIT_XY);
    this.bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
    topFirst.setImageBitmap(this.bitmap);
    this.bitmap = null;
    topContainer.addView(topFirst);
    ImageView topSecond = new ImageView(activity);
    topSecond.setId(2);
    this.layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    this.layoutParams.addRule(3, topFirst.getId());
    topSecond.setLayoutParams(this.layoutParams);
    topSecond.setScaleType(ImageView.ScaleType.FIT_XY);
    this.bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
    topSecond.setImageBitmap(this.bitmap);
    this.bitmap = null;
    topContainer.addView(topSecond);
    OutlineTextView2 headerLabel = new OutlineTextView2(activity);
    headerLabel.setId(3);
    this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // Centred horizontally and top-aligned with the second bar image, 2 scaled units lower.
    this.layoutParams.addRule(14);
    this.layoutParams.addRule(6, topSecond.getId());
    this.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(2.0F), 0, 0);
    headerLabel.setLayoutParams(this.layoutParams);
    headerLabel.setTextSize(32.0F);
    headerLabel.setTextColorRes(R.color.normalTextColor);
    headerLabel.setText(R.string.storeGetGeneralTip);
    topContainer.addView(headerLabel);
    this.backButton = new TDBitmapButton(activity);
    this.backButton.setId(4);
    this.bitmap = BattleImages.getCardImage("ui/mainUI/btBack.png");
    // The button's size is the bitmap's pixel size passed through toScreenSizeInt, so it must be
    // read before the field is nulled.
    this.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(this.bitmap.getWidth()), MapLoader.toScreenSizeInt(this.bitmap.getHeight()));
    // Right-aligned in the container and bottom-aligned with the second bar image, inset 4 scaled
    // units from the right and bottom.
    this.layoutParams.addRule(11);
    this.layoutParams.addRule(8, topSecond.getId());
    this.layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(4.0F), MapLoader.toScreenSizeInt(4.0F));
    this.backButton.setLayoutParams(this.layoutParams);
    this.backButton.setImage(this.bitmap);
    this.bitmap = null;
    topContainer.addView(this.backButton);
    this.backButton.setOnClickListener(new BackClickListener(this));
    RelativeLayout bottomContainer = new RelativeLayout(activity);
    bottomContainer.setId(3);
    this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // Aligned to the bottom of its parent (rule 12).
    this.layoutParams.addRule(12);
    bottomContainer.setLayoutParams(this.layoutParams);
    addView(bottomContainer);
    // The bottom bar uses the top bar's two images in swapped order, so once each is flipped the
    // bottom bar mirrors the top one.
    ImageView bottomFirst = new ImageView(activity);
    bottomFirst.setId(1);
    this.layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    this.layoutParams.addRule(10);
    bottomFirst.setLayoutParams(this.layoutParams);
    bottomFirst.setScaleType(ImageView.ScaleType.FIT_XY);
    this.bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
    bottomFirst.setImageBitmap(this.bitmap);
    this.bitmap = null;
    bottomContainer.addView(bottomFirst);
    // Mirror the bottom bars vertically
    ScaleAnimation anim = new ScaleAnimation(1.0F, 1.0F, 1.0F, -1.0F, 1, 0.5F, 1, 0.5F);
    // Y scales from 1 to -1 about the view's own centre (pivot type 1, relative to self).
    // setFillAfter keeps the flipped end state; without it the image would return upright when the
    // animation ends.
    anim.setInterpolator(new LinearInterpolator());
    anim.setFillAfter(true);
    bottomFirst.startAnimation(anim);
    ImageView bottomSecond = new ImageView(activity);
    bottomSecond.setId(2);
    this.layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    this.layoutParams.addRule(3, bottomFirst.getId());
    bottomSecond.setLayoutParams(this.layoutParams);
    bottomSecond.setScaleType(ImageView.ScaleType.FIT_XY);
    this.bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
    bottomSecond.setImageBitmap(this.bitmap);
    this.bitmap = null;
    bottomContainer.addView(bottomSecond);
    anim = new ScaleAnimation(1.0F, 1.0F, 1.0F, -1.0F, 1, 0.5F, 1, 0.5F);
    anim.setInterpolator(new LinearInterpolator());
    anim.setFillAfter(true);
    bottomSecond.startAnimation(anim);
    this.cardList = new TDHorizontalListView(activity);
    this.cardList.setId(4);
    // Full width and 438 scaled units high, centred in the parent (rule 13).
    this.layoutParams = new RelativeLayout.LayoutParams(-1, MapLoader.toScreenSizeInt(438.0F));
    this.layoutParams.addRule(13);
    this.cardList.setLayoutParams(this.layoutParams);
    addView(this.cardList);
    // The adapter is set last, once cards and activity are assigned, because it reads both from
    // this dialog.
    this.cardList.setAdapter(new GeneralAdapter(this));
  }

  /**
   * One params object is reused for every child built in the constructor; each new assignment
   * replaces the previous one before it is configured.
   */
  private RelativeLayout.LayoutParams layoutParams = null;
  private Bitmap bitmap = null;
  private TDImageView topImage = null;
  private TDBitmapButton backButton = null;
  private int[] insets = new int[4];

  CopyOnWriteArrayList cards = null;

  private TDHorizontalListView cardList = null;
}
