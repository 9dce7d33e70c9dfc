/*
 * Handles the resume button: it ignores clicks while the dialog lacks focus, else plays sound 0,
 * sets parent state 2 and dismisses.
 */
package com.dranorex.view;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {

	final ResumeDialog dialog;

	ResumeClickListener(ResumeDialog rd) {
		dialog = rd;
	}

	@Override
	public final void onClick(View v) {
		if (!dialog.isHasFocus())
			return;
		// Clearing focus first turns repeat taps made before dismissal into no-ops.
		dialog.setHasFocus(false);
		dialog.activity.getEngine().playSound(0);
		dialog.parent.setState(2);
		dialog.dismiss();
	}
}
