/*
 * Back-button handler of WinGetCardDialog that schedules the dialog's close on the activity's UI
 * handler.
 */
package com.dranorex.view;

import android.view.View;

// 退出
final class DialogCloseClickListener implements View.OnClickListener {

	final WinGetCardDialog dialog;

	DialogCloseClickListener(WinGetCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		// The focus flag is cleared before posting, so further taps while it stays false post no
		// second dismiss task.
		if (dialog.isHasFocus()) {
			dialog.setHasFocus(false);
			dialog.activity.uiHandler.post(new DialogDismissTask(this));
		}
	}
}
