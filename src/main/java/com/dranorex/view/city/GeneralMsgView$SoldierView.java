/*
 * Draws one soldier sprite for a GeneralMsgView, centred in a scaled 115 by 110 box. The
 * constructor builds an asset path from the general's profession and soldier level plus the
 * parent's currSqument and currFrame, then stores the loaded bitmap in the parent's soldierBitmap
 * field. onDraw reads that shared field on every pass.
 */
package com.dranorex.view.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.dranorex.util.BattleImages;

class GeneralMsgView$SoldierView
  extends View
{
  final GeneralMsgView generalMsgView;

  public GeneralMsgView$SoldierView(GeneralMsgView paramGeneralMsgView, Context paramContext)
  {
    super(paramContext);
    this.generalMsgView = paramGeneralMsgView;
    // Frame files are numbered from 1, hence currFrame + 1: frame 0 loads a path ending in /1.png.
    paramGeneralMsgView.soldierBitmap = BattleImages.getCardImage("actor/soldier/sort" + paramGeneralMsgView.generalData.getProfessionalID() + "/" + paramGeneralMsgView.generalData.getSoldierLevel() + "/" + paramGeneralMsgView.currSqument + "/" + (1 + paramGeneralMsgView.currFrame) + ".png");
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if (this.generalMsgView.soldierBitmap != null)
    {
      float f1 = 0.8F * this.generalMsgView.scaleValue * this.generalMsgView.finalScaleValue;
      // Centring offsets: with both scale values at 1 and a 75-pixel-wide bitmap, f2 = (115 - 75)
      // / 2 = 20.
      float f2 = (115.0F * this.generalMsgView.scaleValue * this.generalMsgView.finalScaleValue - this.generalMsgView.soldierBitmap.getWidth()) / 2.0F;
      float f3 = (110.0F * this.generalMsgView.scaleValue * this.generalMsgView.finalScaleValue - this.generalMsgView.soldierBitmap.getHeight()) / 2.0F;
      paramCanvas.save();
      // Flags 7 turn on anti-aliasing, bitmap filtering and dithering; the surrounding save and
      // restore keep this filter and the scale out of later drawing.
      paramCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 7));
      paramCanvas.scale(f1, f1, f2 + this.generalMsgView.soldierBitmap.getWidth() / 2, f3 + this.generalMsgView.soldierBitmap.getHeight() / 2);
      paramCanvas.drawBitmap(this.generalMsgView.soldierBitmap, f2, f3, null);
      paramCanvas.restore();
    }
    // keep redrawing while visible to animate the soldier
    if (isShown()) {
      invalidate();
    }
  }
}
