/*
 * Click listener that CardListAdapter2 attaches to each general card; it keeps the adapter, and
 * its onClick takes no action.
 */
package com.dranorex.view;

import android.view.View;

final class GeneralCardClickListener implements View.OnClickListener {

	final CardListAdapter2 adapter;

	GeneralCardClickListener(CardListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
	}

}
