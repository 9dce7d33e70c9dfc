/*
 * Click listener that CardListAdapter2 attaches to each pendant card; it keeps the adapter, and
 * its onClick takes no action.
 */
package com.dranorex.view;

import android.view.View;

final class PendantCardClickListener implements View.OnClickListener {

	final CardListAdapter2 adapter;

	PendantCardClickListener(CardListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
	}

}
