/*
 * Scrolls the card list to the finger's x on the scroll track.
 */
package com.dranorex.view;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

	final SquadPanel dialog;

	ScrollTouchListener(SquadPanel squadpanel) {
		dialog = squadpanel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		int i = (int) motionevent.getX();
		if (motionevent.getAction() == 0) {
			dialog.scrolling = true;
			dialog.squadList.scrollTo(i);
			dialog.scrollTo(i);
		} else if (motionevent.getAction() == 1) {
			dialog.scrolling = false;
		} else if (motionevent.getAction() == 2) {
			// Moves scroll only the list; the thumb is set here just on press.
			dialog.squadList.scrollTo(i);
		}
		// Consumes each event, so the track's own onTouchEvent never runs.
		return true;
	}
}
