/*
 * Supplies one weapon card view per entry in the owning view's userCardDataList. Each card is
 * marked by whether it is in use under the view's generalSerialID. Its clicks go to a
 * WeaponsCardClickListener that holds this adapter, the image and the card data.
 */
package com.dranorex.view.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dranorex.util.MapLoader;
import com.dranorex.db.UserCardData;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.WeaponsCardImg;

/**
 * Adapter listing the weapon cards shown by a WeaponsCardView.
 */
class WeaponsListAdapter extends BaseAdapter {
	final WeaponsCardView cardView;

	WeaponsListAdapter(WeaponsCardView weaponsCardView) {
		cardView=weaponsCardView;
	}

	@Override
	public int getCount() {
		// The count reads the shared list on every call, so the list can change before
		// notifyDataSetChanged without a copy here.
		return cardView.userCardDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new WeaponsCardImg at scale 1.2. The
		// list entry is cast to UserCardData.
		UserCardData userCardData=(UserCardData) cardView.userCardDataList.get(position);
		final WeaponsCardImg img=new WeaponsCardImg(cardView.father,userCardData,1.2f);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		img.setPadding(MapLoader.toScreenSizeInt(5), 0, MapLoader.toScreenSizeInt(5), 0);
		img.setLayoutParams(params);
		// A card used under a different serial ID gets NOSELTOLIST. A card whose used-in ID equals
		// generalSerialID is flagged as selected to the list. getUsedInSerialID must not return
		// null here.
		if (!userCardData.getUsedInSerialID().equals(cardView.generalSerialID)) {
			img.setStatus(CardStatus.NOSELTOLIST);
		}else {
			img.setSelToList(true);
		}
		img.setOnClickListener(new WeaponsCardClickListener(this, img, userCardData));
		return img;
	}
}
