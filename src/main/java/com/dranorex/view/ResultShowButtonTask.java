/*
 * Shows the result dialog's hidden back button; ResultAnimListener posts it when the lose-tip
 * slide ends.
 */
package com.dranorex.view;

import android.view.View;

final class ResultShowButtonTask implements Runnable {
	@Override
	public final void run() {
		listener.dialog.backButton.setVisibility(View.VISIBLE);
	}

	ResultShowButtonTask(ResultAnimListener owner) {
		listener = owner;
	}
	final ResultAnimListener listener;
}
