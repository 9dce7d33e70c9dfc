/*
 * Handles the buy button on a store row: after click sound 0 it either hands the goods straight to
 * the activity's purchase or opens a StoreConfirmDialog for them.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.db.StoreData;

final class BuyClickListener implements View.OnClickListener {
	final StoreItemAdapter adapter;
	private final StoreData goods;

	BuyClickListener(StoreItemAdapter paramStoreItemAdapter, StoreData paramStoreData) {
		this.adapter = paramStoreItemAdapter;
		this.goods = paramStoreData;
	}

	public final void onClick(View paramView) {
		// The store's destory flag stops repeat taps: once it is set below, further taps return
		// here and do nothing while it stays set.
		if (this.adapter.store.isDestory())
			return;
		this.adapter.store.setDestory(true);
		this.adapter.store.activity.getEngine().playSound(0);
		// Sort ID 0 skips the confirm dialog; every other sort ID is confirmed first.
		if (this.goods.getSortID() == 0) {
			this.adapter.store.activity.purchase(this.goods);
		} else
			new StoreConfirmDialog(this.adapter.store, this.adapter.store.activity,
					this.goods).show();
	}
}
