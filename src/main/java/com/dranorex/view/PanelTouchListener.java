/*
 * Cancels the current toast when a touch on the squad panel's main layout lifts (ACTION_UP).
 */
package com.dranorex.view;

import android.view.MotionEvent;
import android.view.View;

import com.dranorex.control.ToastUtil;

final class PanelTouchListener implements View.OnTouchListener {
	final SquadPanel dialog;

	PanelTouchListener(SquadPanel squadpanel) {
		dialog = squadpanel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		boolean flag = false;
		if (motionevent.getAction() == 1) {
			ToastUtil.cancel();
		}
		// Returning false leaves the event unconsumed.
		return flag;
	}
}
