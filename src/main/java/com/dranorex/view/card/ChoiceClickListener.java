/*
 * Handles a tap on one of the three choice buttons: it locks the round, shows the player's pick
 * and a random CPU pick, slides both icons toward the centre and queues RoundResultPoster to score
 * the round. It writes the owner MoraView's answered flag, icons and scratch bitmap, the same
 * state MoraIconCycler and RoundResultPoster read.
 */
package com.dranorex.view.card;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.Random;

final class ChoiceClickListener
  implements View.OnClickListener
{
  final MoraView owner;
  private final int choice;

  ChoiceClickListener(MoraView moraView, int choice)
  {
    this.owner = moraView;
    this.choice = choice;
  }

  public final void onClick(View view)
  {
    // The flag drops repeated taps until resetRound clears it; setting it also ends
    // MoraIconCycler's loop, which checks it before each frame.
    if (this.owner.answered)
      return;
    this.owner.answered = true;
    this.owner.activity.getEngine().playSound(0);
    this.owner.promptText.clearAnimation();
    this.owner.promptText.setVisibility(8);
    this.owner.playerIcon.setVisibility(0);
    this.owner.bitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgMora" + this.choice + ".png");
    this.owner.playerIcon.setImageBitmap(this.owner.bitmap);
    // nextInt(6) yields 0 to 5 and halving gives 0, 0, 1, 1, 2, 2, so each of the three picks has
    // equal odds; for example 5 / 2 = 2.
    int cpuChoice = new Random().nextInt(6) / 2;
    this.owner.bitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgMora" + cpuChoice + ".png");
    this.owner.cpuIcon.setImageBitmap(this.owner.bitmap);
    TranslateAnimation toCenter = new TranslateAnimation(0.0F, MapLoader.toScreenSize(60.0F), 0.0F, 0.0F);
    toCenter.setDuration(250L);
    toCenter.setInterpolator(new OvershootInterpolator());
    toCenter.setFillAfter(true);
    this.owner.playerIcon.clearAnimation();
    this.owner.playerIcon.startAnimation(toCenter);
    AnimationSet cpuSlide = new AnimationSet(this.owner.activity, null);
    TranslateAnimation lineUp = new TranslateAnimation(0.0F, MapLoader.toScreenSize(100.0F), 0.0F, 0.0F);
    lineUp.setInterpolator(new OvershootInterpolator());
    lineUp.setDuration(250L);
    cpuSlide.addAnimation(lineUp);
    // Scales x from 1 to -1 about the icon's own centre (relative-to-self pivots), mirroring it as
    // it slides.
    ScaleAnimation flipToFront = new ScaleAnimation(1.0F, -1.0F, 1.0F, 1.0F, 1, 0.5F, 1, 0.5F);
    flipToFront.setInterpolator(new LinearInterpolator());
    cpuSlide.addAnimation(flipToFront);
    cpuSlide.setFillAfter(true);
    this.owner.cpuIcon.clearAnimation();
    this.owner.cpuIcon.startAnimation(cpuSlide);
    // Posted without delay, so scoring does not wait for the 250 ms animations.
    this.owner.activity.uiHandler.post(new RoundResultPoster(this, this.choice, cpuChoice));
  }
}
