/*
 * Relays the card list's scroll position to the panel's scroll thumb, using only the first
 * coordinate.
 */
package com.dranorex.view;

import com.dranorex.control.ScrollListener;

final class ScrollBridge implements ScrollListener {
	final SquadPanel dialog;

	ScrollBridge(SquadPanel squadpanel) {
		dialog = squadpanel;
	}

	@Override
	public final void scroll(int i, int j) {
		dialog.scrollTo(i);
	}

	@Override
	public final void setScroll(boolean flag) {
		//nothing
	}
}
