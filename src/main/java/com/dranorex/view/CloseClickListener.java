/*
 * A click plays engine sound 0, then closes the given info dialog through its dismiss method.
 */
package com.dranorex.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final MainInfoView dialog;

	CloseClickListener(MainInfoView maininfoview1) {
		dialog = maininfoview1;
	}

	@Override
	public final void onClick(View view) {
		dialog.activity.getEngine().playSound(0);
		dialog.dismiss();
	}
}
