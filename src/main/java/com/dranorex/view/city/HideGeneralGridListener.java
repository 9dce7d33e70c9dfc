/*
 * Hides the outer view's card grid with GONE when the animation it listens to ends, so the grid no
 * longer takes space or touches. Start and repeat events are ignored.
 */
package com.dranorex.view.city;

import android.view.View;
import android.view.animation.Animation;

class HideGeneralGridListener implements Animation.AnimationListener {
   final GeneralUpgradeView outerView;

   HideGeneralGridListener(GeneralUpgradeView view) {
      this.outerView = view;
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      outerView.generalGridView.setVisibility(View.GONE);
   }
}
