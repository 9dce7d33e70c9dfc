/*
 * Touch listener for the info dialog that cancels the current toast when a finger lifts
 * (ACTION_UP).
 */
package com.dranorex.view;

import android.view.MotionEvent;
import android.view.View;

import com.dranorex.control.ToastUtil;

final class HideOnReleaseListener implements View.OnTouchListener {
	final MainInfoView dialog;

	HideOnReleaseListener(MainInfoView maininfoview1) {
		dialog = maininfoview1;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		boolean flag;
		if (motionevent.getAction() == 1)
			ToastUtil.cancel();
		flag = false;
		// Returning false leaves the event unconsumed for other handlers.
		return flag;
	}
}
