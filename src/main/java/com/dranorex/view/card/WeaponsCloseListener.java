/*
 * Click handler that plays sound 0 through the activity's engine and then dismisses the given
 * CardDialog.
 */
package com.dranorex.view.card;

import android.view.View;

final class WeaponsCloseListener implements View.OnClickListener {
	final CardDialog dialog;

	WeaponsCloseListener(CardDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.activity.getEngine().playSound(0);
		dialog.dismiss();
	}
}
