/*
 * Handles a tap on a card in the home panel's list: plays sound 0, then rebuilds the panel's
 * detail area for this card.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.db.UserCardData;

final class CardClickListener implements View.OnClickListener {

	final CardListAdapter adapter;
	private final UserCardData card; //需要展示的道具卡牌数据
	
	CardClickListener(CardListAdapter adapter,UserCardData card) {
		super();
		this.adapter = adapter;
		this.card = card;
	}
	
	public final void onClick(View v) {
		
		this.adapter.panel.activity.getEngine().playSound(0);
		
		this.adapter.panel.showCardDetail(this.card);
	}
}
