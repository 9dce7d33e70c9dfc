/*
 * Builds a popup showing one card: a centered frame holding the view chosen by type, and a confirm
 * button placed relative to that frame with a WeaponsCloseListener for this dialog.
 */
package com.dranorex.view.card;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

/**
 * 弹出卡牌信息
 * @ClassName: CardDialog
 */
public final class CardDialog extends PopupDialog {
  MHJZActivity activity = null;
  private RelativeLayout.LayoutParams layoutParams = null;
  private Bitmap bitmap = null;
  private RelativeLayout frame = null;

  public CardDialog(MHJZActivity activity, UserCardData cardData, int type) {
    super(activity);
    this.activity = activity;
    // Same ARGB value as 0xAA000000, black at alpha 0xAA, dimming what lies behind.
    getMainLayout().setBackgroundColor(-1442840576);

    this.frame = new RelativeLayout(this.activity);
    // The id lets the button's layout rules below refer to this frame.
    this.frame.setId(3);
    this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 13 is CENTER_IN_PARENT and -2 is WRAP_CONTENT, so the frame sizes to its card view and
    // sits centered.
    this.layoutParams.addRule(13);
    this.frame.setLayoutParams(this.layoutParams);
    addView(this.frame);

    // Types 3 and 4 share SkillCardLayout; any other type leaves the frame empty but still gets
    // the button.
    switch (type) {
    case 0:
      SoldierCardView soldierCardView = new SoldierCardView(this.activity, cardData);
      this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
      soldierCardView.setLayoutParams(this.layoutParams);
      this.frame.addView(soldierCardView);
      break;
    case 1:
      ResumeOwner weaponsInfoView = new ResumeOwner(this.activity, cardData);
      this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
      weaponsInfoView.setLayoutParams(this.layoutParams);
      this.frame.addView(weaponsInfoView);
      break;
    case 2:
      PendantCardLayout pendantCardLayout = new PendantCardLayout(this.activity, cardData);
      this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
      pendantCardLayout.setLayoutParams(this.layoutParams);
      this.frame.addView(pendantCardLayout);
      break;
    case 3:
    case 4:
      SkillCardLayout skillCardLayout = new SkillCardLayout(this.activity, cardData);
      this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
      skillCardLayout.setLayoutParams(this.layoutParams);
      this.frame.addView(skillCardLayout);
      break;
    }

    TDBitmapButton determineBtn = new TDBitmapButton(this.activity);
    determineBtn.setId(6);
    this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // For type 0 the button aligns to the frame's right (rule 7) and bottom (rule 8) edges, inset
    // 100 and 32 scaled units. Other types center it horizontally (rule 14) and lift it 24 above
    // the frame's bottom.
    if (type == 0) {
      this.layoutParams.addRule(7, this.frame.getId());
      this.layoutParams.addRule(8, this.frame.getId());
      this.layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(100.0F), MapLoader.toScreenSizeInt(32.0F));
    } else {
      this.layoutParams.addRule(14, this.frame.getId());
      this.layoutParams.addRule(8, this.frame.getId());
      this.layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(24.0F));
    }
    determineBtn.setLayoutParams(this.layoutParams);
    this.bitmap = BattleImages.getEffectImage("ui/mainUI/btDetermine.png");
    determineBtn.setImage(this.bitmap);
    addView(determineBtn);
    determineBtn.setOnClickListener(new WeaponsCloseListener(this));
  }
}
