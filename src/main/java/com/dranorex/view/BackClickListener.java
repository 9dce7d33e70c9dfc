/*
 * Handles the back button of GeneralDialog by playing sound 0 through the activity's engine and
 * dismissing the dialog.
 */
package com.dranorex.view;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
	final GeneralDialog packDialog;
  BackClickListener(GeneralDialog dialog)
  {
	  packDialog=dialog;
  }

  public final void onClick(View v)
  {
    if (packDialog.isHasFocus())
    {
    	// The flag is cleared first, so a repeat click does nothing while it stays false.
    	packDialog.setHasFocus(false);
    	packDialog.activity.getEngine().playSound(0);
    	packDialog.dismiss();
    }
  }
}
