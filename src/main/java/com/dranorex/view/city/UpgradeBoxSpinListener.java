/*
 * When the animation it listens to ends, spins the outer view's updateBoxBg ten turns over five
 * seconds while speeding up, then switches it to an endless 500 ms linear turn. It also posts
 * expUpdateRunable 30 ms later, so the experience update runs while the box spins.
 */
package com.dranorex.view.city;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class UpgradeBoxSpinListener implements Animation.AnimationListener {
   final GeneralUpgradeView outerView;

   UpgradeBoxSpinListener(GeneralUpgradeView view) {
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
      // Pivot type 1 with 0.5 centres the rotation on the view itself. 3600 degrees is ten full
      // turns.
      RotateAnimation spinAnimation = new RotateAnimation(0.0F, 3600.0F, 1, 0.5F, 1, 0.5F);
      spinAnimation.setDuration(5000L);
      // Fill-after keeps the last angle until the follow-up rotation replaces this animation.
      spinAnimation.setFillAfter(true);
      spinAnimation.setInterpolator(new AccelerateInterpolator());
      outerView.updateBoxBg.startAnimation(spinAnimation);
      spinAnimation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }

         @Override
         public void onAnimationEnd(Animation animation) {
            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            rotate.setDuration(500);
            // A repeat count of -1 keeps the box turning until another animation replaces this
            // one.
            rotate.setRepeatCount(-1);
            rotate.setInterpolator(new LinearInterpolator());
            outerView.updateBoxBg.startAnimation(rotate);
         }
      });
      // The update is posted from the first listener, so it starts about 30 ms after the spin
      // begins, not after the spin ends.
      outerView.father.uiHandler.postDelayed(outerView.expUpdateRunable, 30L);
   }
}
