/*
 * Close-button handler that plays engine sound 0 and then dismisses the stage dialog.
 */
package com.dranorex.view;

import android.view.View;

final class StageDialogCloseListener implements View.OnClickListener
{
  StageDialogCloseListener(StageDialog dialog)
  {
	  owner=dialog;
  }
  
  public final void onClick(View view)
  {
	  owner.mapView.activity.getEngine().playSound(0);
	  owner.dismiss();
  }
  
  final StageDialog owner;

}
