/*
 * Click handler for one big-stage button on the map. A stage up to the player's current big stage
 * opens its stage dialog; a later one shakes the button and shows a locked toast.
 */
package com.dranorex.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dranorex.control.GameUtils;
import com.dranorex.control.ToastUtil;

final class StageButtonClickListener implements View.OnClickListener
{
  StageButtonClickListener(StageMapView mapView, int index)
  {
	  owner=mapView;
	  stageID=index;
  }

  public final void onClick(View view)
  {
	  // Taps are ignored while the map's isDestory flag is set. It is set before the dialog opens
	  // and cleared when the window regains focus, so repeated taps cannot stack dialogs.
	  if(!owner.isDestory())
	  {
		owner.activity.getEngine().playSound(0);
		if (stageID <= owner.currentStage.getBigStageID()) {
			owner.setDestory(true);
	  		new StageDialog(owner, owner.activity, stageID).show();
		} else {
			TranslateAnimation translateAnimation = null;
			translateAnimation = new TranslateAnimation(GameUtils
					.toScreenSizeInt(-8.0F), GameUtils.toScreenSizeInt(8.0F),
					0.0F, 0);

			translateAnimation.setDuration(100L);
			translateAnimation.setRepeatMode(Animation.REVERSE);
			// Reverse mode with 7 repeats gives 8 passes of 100 ms, about 0.8 s of shaking.
			translateAnimation.setRepeatCount(7);
			owner.stageButtons[stageID].startAnimation(translateAnimation);

			ToastUtil.showMessage(owner.activity, "未解锁！",
					1);
		}
	  }
  }
  
  private final int stageID;
  final StageMapView owner;
}
