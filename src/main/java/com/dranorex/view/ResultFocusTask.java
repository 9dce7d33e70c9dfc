/*
 * Makes the result dialog's tip text focusable and selected, which lets its single-line marquee
 * start scrolling.
 */
package com.dranorex.view;

final class ResultFocusTask implements Runnable {
	@Override
	public final void run() {
		dialog.tipText.setFocusable(true);
		dialog.tipText.setSelected(true);
	}

	ResultFocusTask(ResultDialog owner) {
		dialog = owner;
	}
	final ResultDialog dialog;
}
