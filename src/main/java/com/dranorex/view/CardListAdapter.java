/*
 * Feeds the home panel's horizontal card list, reading cards straight from the panel's shared list
 * by position and giving each one a click listener that shows its detail.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dranorex.db.UserCardData;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.PropsCardImg;

final class CardListAdapter extends BaseAdapter {

	final HomePanelView panel;
	
	CardListAdapter(HomePanelView panel) {
		super();
		this.panel = panel;
	}
	
	public final int getCount() {
		return this.panel.cards.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}
	
	/**
	 * Builds a new card image at scale 1.2 with 5 scaled units of side padding on every call;
	 * convertView is not reused.
	 */
	public final View getView(int index, View convertView, ViewGroup parent) {
	
		UserCardData cardData = ((UserCardData)this.panel.cards.get(index));
		PropsCardImg cardImg = new PropsCardImg(this.panel.activity,cardData,1.2F);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cardImg.setPadding(MapLoader.toScreenSizeInt(5), 0, MapLoader.toScreenSizeInt(5), 0);
		cardImg.setLayoutParams(linearParams);
		cardImg.setOnClickListener(new CardClickListener(this,cardData));
		return cardImg;
	}
}
