/*
 * Click listener that CardListAdapter2 attaches to each skill card; it keeps the adapter and
 * onClick takes no action.
 */
package com.dranorex.view;

import android.view.View;

final class SkillCardClickListener implements View.OnClickListener {

	final CardListAdapter2 adapter;

	SkillCardClickListener(CardListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
	}

}
