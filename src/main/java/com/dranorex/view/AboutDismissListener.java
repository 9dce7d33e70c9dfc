/*
 * Button listener that only dismisses the dialog it was clicked in; onClick does not read the
 * stored menu view.
 */
package com.dranorex.view;

import android.content.DialogInterface;

final class AboutDismissListener implements DialogInterface.OnClickListener {
	final MenuView owner;
	
	AboutDismissListener(MenuView menuView) {
		this.owner = menuView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
