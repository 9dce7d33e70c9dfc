/*
 * Plays an eleven-frame effect on the middle layer that deals its damage partway through rather
 * than at the end. When frame 5 is reached it hits nearby grounded units, and on the last frame it
 * plays sound 14 and removes itself from the terrain list. Placement is under a given fighter or
 * at a random grid spot in the right half. Drawing shifts the image down by a fixed screen offset.
 */
package com.dranorex.battle.skill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.battle.unit.BaseActor;
import com.dranorex.battle.unit.EnemyActor;
import com.dranorex.battle.unit.Fighter;
import com.dranorex.battle.unit.Fighter2;
import com.dranorex.battle.unit.UnitState;
import com.dranorex.battle.action.SoldierDeathEffect;
import com.dranorex.control.DefaultPaint;
import com.dranorex.control.FloatPoint;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;

import java.util.Iterator;
import java.util.Random;

public final class ChaseEffect
  extends BattleSprite
{
  public ChaseEffect(FightMapView paramFightMapView, UserCardData paramUserCardData, Fighter paramFighter)
  {
    super(paramFightMapView, paramUserCardData, paramFighter);
    setLayer(Layer.MIDDLE);
    Bitmap[] arrayOfBitmap = new Bitmap[11];
    int i = 0;
    while (i < arrayOfBitmap.length)
    {
      arrayOfBitmap[i] = BattleImages.getCardImage("actor/effect/204" + i + ".png");
      i += 1;
    }
    setFrames(arrayOfBitmap);
    // Without a fighter, x is a random multiple of 20 in the right half of the screen. y puts the
    // bottom on a random line between iconOffsetX and iconOffsetY.
    if (paramFighter == null)
    {
      setScaleX(MapLoader.screenWidth / 2 + new Random().nextInt(MapLoader.screenWidth / 2 / 20) * 20);
      setScaleY(MapLoader.iconOffsetX + new Random().nextInt((MapLoader.iconOffsetY - MapLoader.iconOffsetX) / 20) * 20 - getViewHeight());
      return;
    }
    setScaleX(paramFighter.getBounds().centerX() - getViewWidth() / 2);
    setScaleY(paramFighter.getScaleY() + paramFighter.getViewHeight() - getViewHeight());
  }
  
  @Override
  public final void draw(Canvas paramCanvas, float paramFloat1, float paramFloat2, Paint paramPaint)
  {
    DefaultPaint localDefaultPaint = new DefaultPaint();
    localDefaultPaint.setAlpha(this.alpha);
    paramCanvas.save();
    // The image is drawn toScreenSize(48) lower than the sprite's position and scaled about its
    // drawn bottom centre. The bounds set below leave out that offset.
    paramCanvas.scale(this.scene.activity.getUniformScale(), this.scene.activity.getUniformScale(), getScaleX() + getViewWidth() / 2 + paramFloat1, getScaleY() + MapLoader.toScreenSize(48.0F) + getViewHeight() + paramFloat2);
    BattleImages.drawBitmap(paramCanvas, getFrames()[getFrameCounter()], getScaleX() + paramFloat1, getScaleY() + MapLoader.toScreenSize(48.0F) + paramFloat2, localDefaultPaint);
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
    // Each animation frame lasts two calls.
    this.frameIndex = ((this.frameIndex + 1) % 2);
    if (this.frameIndex == 0)
    {
      // The end check runs before the strike check, so the last frame only plays the sound and
      // removes the effect.
      if (getFrameCounter() == getFrameCount() - 1)
      {
        this.scene.activity.getEngine().playSound(14);
        this.scene.getTerrains().remove(this);
        return;
      }
      // Frame 5 is the sixth image; the strike is checked after the end check and before
      // super.nextFrame moves on.
      if (getFrameCounter() == 5)
      {
        // Counter 0 targets enemies within toScreenSize(100), measured from bottom centre to
        // bottom centre. Other values target actors by centre distance.
        if (getCounter() == 0)
        {
          Iterator localIterator = this.scene.getAllEnemies().iterator();
          while (localIterator.hasNext())
          {
            BaseActor localBaseActor = (BaseActor)localIterator.next();
            if ((!localBaseActor.isFlying()) && (localBaseActor.getState() != UnitState.DEAD) && (localBaseActor.getState() != UnitState.NOTPLAY) && (getDistance(new FloatPoint(getBounds().centerX(), getBounds().bottom), new FloatPoint(localBaseActor.getBounds().centerX(), localBaseActor.getBounds().bottom)) <= MapLoader.toScreenSize(100.0F)))
            {
              localBaseActor.receiveAttack(null, getGeneralData().getPaValue());
              localBaseActor.getEffects().add(new SoldierDeathEffect(this.scene, localBaseActor, getUserCard().getActiveSkillData().getHurtType()));
              if (!(localBaseActor instanceof EnemyActor)) {
                // Only non-EnemyActor targets are knocked back, with the heading reversed through
                // 1 - heading.
                localBaseActor.launch(true, 120, 200, 1 - localBaseActor.getHeading());
              }
            }
          }
        }
        else
        {
          Iterator localIterator = this.scene.getAllActors().iterator();
          while (localIterator.hasNext())
          {
            Fighter2 localFighter2 = (Fighter2)localIterator.next();
            if ((!localFighter2.isFlying()) && (localFighter2.getState() != UnitState.DEAD) && (getCenterDistance(getBounds(), localFighter2.getBounds()) <= MapLoader.toScreenSize(100.0F))) {
              localFighter2.receiveAttack(null, getGeneralData().getPaValue());
            }
          }
        }
      }
      super.nextFrame();
    }
  }
}
