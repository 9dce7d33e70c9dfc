/*
 * Handles the confirm button. Unless the outer view is flagged destroyed, it plays the click sound
 * and, with at least one card selected, opens the upgrade dialog; otherwise it toasts that no
 * general was selected.
 */
package com.dranorex.view.city;

import android.view.View;

import com.dranorex.control.ToastUtil;

class UpgradeConfirmClickListener implements View.OnClickListener {
   final GeneralUpgradeView outerView;

   UpgradeConfirmClickListener(GeneralUpgradeView view) {
      this.outerView = view;
   }

   @Override
   public void onClick(View v) {
      if(!outerView.isDestory()) {
         outerView.father.getEngine().playSound(0);
         if(outerView.selUserCardCount > 0) {
            // The destroyed flag is set before the dialog opens, so more confirm taps and grid
            // card taps are ignored while it is up.
            outerView.setDestory(true);
            new GeneralUpgradeView$UpdateTip(outerView, outerView.father).show();
         } else {
            ToastUtil.showMessage(outerView.father, "未选定任何武将！", 0);
         }
      }

   }
}
