/*
 * Shows a full-screen confirmation for upgrading outerView.nowSelUserCardData by consuming the
 * selected grid cards, with the gold price and a strengthen button. On confirm with enough gold,
 * it writes the reduced gold value to the database, refreshes the main view, collects the eat
 * experience of each selected card in grid order and passes that list to showEatExp.
 * nowSelUserCardData must be non-null when it is built, and the price uses selUserCardCount at
 * that moment.
 */
package com.dranorex.view.city;

import android.view.View;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.FullScreenDialog;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDActivity;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;

import java.util.ArrayList;

class GeneralUpgradeView$UpdateTip extends FullScreenDialog {
   final GeneralUpgradeView outerView;

   public GeneralUpgradeView$UpdateTip(GeneralUpgradeView view, TDActivity activity) {
      super(activity);
      this.outerView = view;
      // The price is fixed at construction as (level + selected count) × 100. A level 5 card with
      // 3 cards selected costs (5 + 3) × 100 = 800 gold.
      final int payGoldValue = (view.nowSelUserCardData.getLevel() + view.selUserCardCount) * 100;
      TDImageView bgImageView = new TDImageView(view.father);
      bgImageView.setId(1);
      view.bitmap = BattleImages.getEffectImage("ui/mainUI/imgMsgBg.png");
      // The background is scaled to 80% of its bitmap, so a 600×400 bitmap gives a 480×320 view,
      // centred by rule 13.
      view.params = new RelativeLayout.LayoutParams((int)((float)view.bitmap.getWidth() * 0.8F), (int)((float)view.bitmap.getHeight() * 0.8F));
      view.params.addRule(13);
      bgImageView.setLayoutParams(view.params);
      bgImageView.setImage(view.bitmap);
      view.bitmap = null;
      this.addView(bgImageView);
      OutlineTextView2 titleTextView = new OutlineTextView2(view.father);
      titleTextView.setId(2);
      view.params = new RelativeLayout.LayoutParams(-2, -2);
      view.params.addRule(14);
      // The title is centred horizontally (14) and aligned to the background's top (6), with a 6
      // scaled pixel offset.
      view.params.addRule(6, bgImageView.getId());
      view.params.setMargins(0, GameUtils.toScreenSizeInt(6.0F), 0, 0);
      titleTextView.setLayoutParams(view.params);
      titleTextView.setTextColorRes(R.color.normalTextColor);
      titleTextView.setTextSize(28.0F);
      titleTextView.setText(R.string.generalUpgradeTipTitle);
      this.addView(titleTextView);
      OutlineTextView upTipTextView = new OutlineTextView(view.father);
      upTipTextView.setId(5);
      view.params = new RelativeLayout.LayoutParams(GameUtils.toScreenSizeInt(500.0F), -2);
      view.params.addRule(14);
      // The message box is 500 scaled pixels wide, centred, below the title, and its text is
      // centred with gravity 17.
      view.params.addRule(3, titleTextView.getId());
      upTipTextView.setLayoutParams(view.params);
      view.params.setMargins(0, GameUtils.toScreenSizeInt(40.0F), 0, 0);
      upTipTextView.setStroke(R.color.normalTextColor, 2.0F);
      upTipTextView.setTextSize(26.0F);
      upTipTextView.setGravity(17);
      // The message string is formatted with the card's general name and the price computed above.
      upTipTextView.setText(view.getResources().getString(R.string.generalUpgradeTipMsg, new Object[]{view.nowSelUserCardData.getGeneralData().getName(), Integer.valueOf(payGoldValue)}));
      this.addView(upTipTextView);
      TDBitmapButton confirmTDBitmapButton = new TDBitmapButton(view.father);
      confirmTDBitmapButton.setId(6);
      view.bitmap = BattleImages.getEffectImage("ui/mainUI/btStrengthen.png");
      view.params = new RelativeLayout.LayoutParams(view.bitmap.getWidth(), view.bitmap.getHeight());
      view.params.addRule(14);
      // The strengthen button is sized to its bitmap, centred, and aligned to the background's
      // bottom (8), 20 scaled pixels up.
      view.params.addRule(8, bgImageView.getId());
      view.params.setMargins(0, 0, 0, GameUtils.toScreenSizeInt(20.0F));
      confirmTDBitmapButton.setLayoutParams(view.params);
      confirmTDBitmapButton.setImage(view.bitmap);
      view.bitmap = null;
      this.addView(confirmTDBitmapButton);
      confirmTDBitmapButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if(GeneralUpgradeView$UpdateTip.this.isHasFocus()) {
               // The current gold is read at click time. If it is short, only a toast is shown,
               // and focus stays on so the user can try again or close.
               if(MHJZActivity.getCurrentUser().getGoldValue() >= payGoldValue) {
                  // Focus is cleared only on the success path, so the charge and the experience
                  // hand-off happen at most once per dialog.
                  GeneralUpgradeView$UpdateTip.this.setHasFocus(false);
                  // The new gold value is written to column goldValue of the table named
                  // "UserData" plus the user id. For example, 1000 gold minus an 800 price stores
                  // 200.
                  DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", Integer.valueOf(MHJZActivity.getCurrentUser().getGoldValue() - payGoldValue));
                  if(outerView.mainView != null) {
                     outerView.mainView.refreshStatus(false);
                  }

                  ArrayList expValueList = new ArrayList();

                  // The flags are walked in grid order, so expValueList holds one eat experience
                  // value per selected card in that order. Its size equals the number of flags
                  // set.
                  for(int i = 0; i < outerView.gridUserCardDataList.size(); ++i) {
                     if(outerView.isSelUserCard[i]) {
                        expValueList.add(Integer.valueOf(((UserCardData)outerView.gridUserCardDataList.get(i)).getGeneralData().getEatExp()));
                     }
                  }

                  outerView.showEatExp(expValueList);
                  GeneralUpgradeView$UpdateTip.this.dismiss();
               } else {
                  ToastUtil.showMessage(outerView.father, outerView.father.getResources().getString(R.string.goldUnEnoughUpdateTip), 0);
               }
            }

         }
      });
      TDBitmapButton closeTDBitmapButton = new TDBitmapButton(view.father);
      closeTDBitmapButton.setId(7);
      view.params = new RelativeLayout.LayoutParams(-2, -2);
      // The close button sits at the background's top-right corner by aligning right (7) and top
      // (6).
      view.params.addRule(7, bgImageView.getId());
      view.params.addRule(6, bgImageView.getId());
      closeTDBitmapButton.setLayoutParams(view.params);
      view.bitmap = BattleImages.getEffectImage("ui/btClose.png");
      closeTDBitmapButton.setImage(view.bitmap);
      this.addView(closeTDBitmapButton);
      closeTDBitmapButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Closing plays the click sound and dismisses the dialog without charging gold or
            // touching the selection.
            outerView.father.getEngine().playSound(0);
            GeneralUpgradeView$UpdateTip.this.dismiss();
         }
      });
   }
}
