/*
 * Click listener that CardListAdapter2 attaches to each weapon card; it keeps the adapter and
 * onClick takes no action.
 */
package com.dranorex.view;

import android.view.View;

final class WeaponCardClickListener implements View.OnClickListener {

	final CardListAdapter2 adapter;

	WeaponCardClickListener(CardListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
	}

}
