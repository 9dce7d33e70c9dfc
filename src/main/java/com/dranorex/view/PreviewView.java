/*
 * Draws the skill card's general image, held in the owning SkillDialog's spareBitmap, at the
 * top-left corner with the activity's uniform scale.
 */
package com.dranorex.view;

import android.graphics.Canvas;
import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.util.BattleImages;

final class PreviewView extends View
{
	final SkillDialog holdingDialog;
  public PreviewView(SkillDialog dialog)
  {
    super(dialog.activity);
    this.holdingDialog=dialog;
    // The path is built from the card ID, and the bitmap is stored on the dialog rather than in
    // this view.
    dialog.spareBitmap=BattleImages.getCardImage("actor/general/"+dialog.card.getGeneralData().getCardID()+".png");
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // save and restore keep the scale from affecting anything drawn afterwards.
    canvas.save();
    canvas.scale(MHJZActivity.getUniformScale(), MHJZActivity.getUniformScale());
    canvas.drawBitmap(this.holdingDialog.spareBitmap, 0.0F, 0.0F, null);
    canvas.restore();
  }
}
