/*
 * Keeps the scrollbar thumb in step with the card list: each scroll report sets the thumb's left
 * margin to the list offset and cancels any toast on screen.
 */
package com.dranorex.view.city;

import com.dranorex.control.ToastUtil;
import com.dranorex.control.ScrollListener;

class CardListScrollListener implements ScrollListener {
	private final GeneralView generalView;

	CardListScrollListener(GeneralView generalView) {
		this.generalView = generalView;
	}

	@Override
	public void setScroll(boolean flag) {
	}

	@Override
	public void scroll(int left, int maxWidth) {
		// 设置滚动条
		generalView.setScrollX(left);
		ToastUtil.cancel();
	}
}
