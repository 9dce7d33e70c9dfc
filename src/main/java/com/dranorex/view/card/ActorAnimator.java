/*
 * Advances SoldierCardView's animation one frame and re-posts the card's animator, this same
 * object, every 120 ms while the card is shown. subFrame runs 0 to 3 and loads image 1 to 4; cycle
 * counts full passes modulo 5, and frameIndex flips each fifth pass, so a pose holds 20 frames.
 */
package com.dranorex.view.card;

import com.dranorex.util.BattleImages;

final class ActorAnimator implements Runnable {
  final SoldierCardView outer;

  ActorAnimator(SoldierCardView soldierCardView) {
    this.outer = soldierCardView;
  }

  @Override
  public final void run() {
    this.outer.subFrame = ((this.outer.subFrame + 1) % 4);
    this.outer.actorBitmap = BattleImages.getCardImage("actor/soldier/sort" + 
      this.outer.general.getProfessionalID() + "/" + 
      this.outer.general.getSoldierLevel() + "/" + 
      this.outer.frameIndex + "/" + (this.outer.subFrame + 1) + ".png");

    if (this.outer.isShown()) {
      this.outer.activity.uiHandler.postDelayed(this.outer.animator, 120L);
    }

    if (this.outer.subFrame >= 3) {
      this.outer.cycle = ((this.outer.cycle + 1) % 5);
      if (this.outer.cycle == 0)
        this.outer.frameIndex = ((this.outer.frameIndex + 1) % 2);
    }
  }
}
