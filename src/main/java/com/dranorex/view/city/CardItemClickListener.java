/*
 * Row-level click handler that does nothing; card actions go through the image's
 * CardImgClickListener.
 */
package com.dranorex.view.city;

import android.view.View;

class CardItemClickListener implements View.OnClickListener {
	final CardListAdapter adapter;

	CardItemClickListener(CardListAdapter adapter) {
		this.adapter = adapter;

	}

	public void onClick(final View v) {
	}
}
