/*
 * Runs apart from the animation loop: HealEffect starts it at its heal frame, and the pulses are
 * spaced by sleeping rather than by frame ticks.
 */
package com.dranorex.battle.skill;

import com.dranorex.battle.action.RisingEffect;

// Adds a few rising effects to the healed unit at short intervals
final class HealPulseThread
  extends Thread
{
  final HealEffect owner;
  int timer = 4;
  
  HealPulseThread(HealEffect paramHealEffect)
  {
    this.owner = paramHealEffect;
  }
  
  @Override
  public final void run()
  {
    // Starting from 4, the loop adds four RisingEffects 100 ms apart; an interrupt only prints a
    // trace and the loop continues.
    while (this.timer > 0)
    {
      this.timer -= 1;
      this.owner.owner.getEffects().add(new RisingEffect(this.owner.stage, this.owner.owner));
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }
}
