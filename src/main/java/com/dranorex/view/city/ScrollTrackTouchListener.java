/*
 * Scrolls the card list by touching the scrollbar track, using the touch X on the track as the
 * list position.
 */
package com.dranorex.view.city;

import android.view.MotionEvent;
import android.view.View;

class ScrollTrackTouchListener implements View.OnTouchListener {
	private final GeneralView generalView;

	ScrollTrackTouchListener(GeneralView generalView) {
		this.generalView = generalView;
	}

	/**
	 * Returns true for every event; consuming ACTION_DOWN is what lets this view receive the
	 * following MOVE and UP events. During a move only the list is scrolled.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int left = (int) event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			generalView.isTouchScrollBar = true;
			generalView.cardListView.scrollTo(left);
			generalView.setScrollX(left);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			generalView.isTouchScrollBar = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			generalView.cardListView.scrollTo(left);
		}
		return true;
	}
}
