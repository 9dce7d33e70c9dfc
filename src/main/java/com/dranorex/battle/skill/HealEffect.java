/*
 * A healing animation kept in one fighter's effect list. It advances one of sixteen frames every
 * third call and restores life to the fighter and its partner data at frame 6. At that frame it
 * also starts a HealPulseThread for the rising pulses. It removes itself from the fighter's
 * effects on the last frame.
 */
package com.dranorex.battle.skill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.action.Effect;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.control.DefaultPaint;
import com.dranorex.util.BattleImages;
import com.dranorex.view.FightMapView;

public final class HealEffect
  extends Effect
{
  /**
   * HealPulseThread reads owner and stage directly through package-level access.
   */
  Fighter owner;
  FightMapView stage;
  private int loop = 0;
  private int tick = 0;
  
  public HealEffect(FightMapView paramFightMapView, Fighter paramFighter)
  {
    this.stage = paramFightMapView;
    this.owner = paramFighter;
    Bitmap[] arrayOfBitmap = new Bitmap[16];
    int i = 0;
    while (i < arrayOfBitmap.length)
    {
      arrayOfBitmap[i] = BattleImages.getCardImage("actor/effect/202" + i + ".png");
      i += 1;
    }
    setFrames(arrayOfBitmap);
    // Centred on the fighter both ways.
    setScaleX(paramFighter.getScaleX() + (paramFighter.getViewWidth() - getViewWidth()) / 2);
    setScaleY(paramFighter.getScaleY() + (paramFighter.getViewHeight() - getViewHeight()) / 2);
  }
  
  @Override
  public final void draw(Canvas paramCanvas, float paramFloat1, float paramFloat2, Paint paramPaint)
  {
    DefaultPaint localDefaultPaint = new DefaultPaint();
    paramCanvas.save();
    // Scaled about its own centre, and drawn without setting an alpha on the paint.
    paramCanvas.scale(this.stage.activity.getUniformScale(), this.stage.activity.getUniformScale(), getScaleX() + getViewWidth() / 2 + paramFloat1, getScaleY() + getViewHeight() / 2 + paramFloat2);
    BattleImages.drawBitmap(paramCanvas, getFrames()[getFrameCounter()], getScaleX() + paramFloat1, getScaleY() + paramFloat2, localDefaultPaint);
    paramCanvas.restore();
    super.draw(paramCanvas, paramFloat1, paramFloat2, paramPaint);
    localDefaultPaint.reset();
    float f1 = getScaleX();
    float f2 = getScaleY();
    getBounds().set(f1, f2, getViewWidth() + f1, getViewHeight() + f2);
  }
  
  @Override
  public final void nextFrame()
  {
    this.tick = ((this.tick + 1) % 3);
    if (this.tick == 0)
    {
      if (getFrameCounter() == getFrameCount() - 1)
      {
        // Removal happens only while loop is 0. Otherwise the effect stays on its last frame,
        // since super.nextFrame is not called in this branch.
        if (this.loop == 0) {
          this.owner.getEffects().remove(this);
        }
      }
      else
      {
        if (getFrameCounter() == 6)
        {
          // heal by a fifth of the owner's maximum life, capped at the maximum
          int i = (int)(this.owner.getStats().getLifeValue() * 0.2F);
          // The (int) cast truncates: a maximum of 999 gives 199 extra life, and 900 current life
          // plus 199 is capped at 999.
          int j = this.owner.getStats().getNowLifeValue() + i;
          if (j > this.owner.getStats().getLifeValue()) {
            this.owner.getStats().setNowLifeValue(this.owner.getStats().getLifeValue());
          } else {
            this.owner.getStats().setNowLifeValue(j);
          }
          if (this.owner.getPartnerData() != null)
          {
            // The partner is healed by the same amount, taken from the owner's maximum rather than
            // its own, and capped at its own maximum.
            int k = i + this.owner.getPartnerData().getNowLifeValue();
            if (k > this.owner.getPartnerData().getLifeValue()) {
              this.owner.getPartnerData().setNowLifeValue(this.owner.getPartnerData().getLifeValue());
            } else {
              this.owner.getPartnerData().setNowLifeValue(k);
            }
          }
          new HealPulseThread(this).start();
        }
        super.nextFrame();
      }
    }
  }
}
