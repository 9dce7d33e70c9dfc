/*
 * Adapter for the horizontal card list, backed by GeneralView's static userCardDatas list. Each
 * row is a freshly built GeneralMsgView at 0.9 scale. Its card image gets a CardImgClickListener,
 * which moves that card into or out of the squad.
 */
package com.dranorex.view.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dranorex.db.UserCardData;
import com.dranorex.util.MapLoader;

class CardListAdapter extends BaseAdapter {
	final GeneralView generalView;

	CardListAdapter(GeneralView generalView) {
		this.generalView = generalView;
	}

	public int getCount() {
		return GeneralView.userCardDatas.size();
	}

	/**
	 * Items and IDs are not used; getView reads rows straight from userCardDatas by position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * convertView is ignored, so every call builds a new row view with its own listeners.
	 */
	public View getView(int position, View convertView, ViewGroup right) {
		UserCardData userCardData = GeneralView.userCardDatas.get(position);
		GeneralMsgView generalMsgView = new GeneralMsgView(generalView.father,
				userCardData, generalView.squadData,
				0.9f);
		generalMsgView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		generalMsgView.setPadding(MapLoader.toScreenSizeInt(20), 0, MapLoader.toScreenSizeInt
				(20), 0);
		generalMsgView.setListView(generalView.cardListView);
		generalMsgView.setCanOnclick();
		generalMsgView.showSquad(0);

		generalMsgView.setOnClickListener(new CardItemClickListener(this));
		generalMsgView.getGeneralCardImg().setOnClickListener(
				new CardImgClickListener(this, generalMsgView, userCardData));
		return generalMsgView;
	}
}
