package com.dranorex.view.city;

import android.view.View;
import android.view.animation.Animation;

class GeneralUpgradeViewClosure7 implements Animation.AnimationListener {
   final GeneralUpgradeView outerView;

   GeneralUpgradeViewClosure7(GeneralUpgradeView view) {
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
