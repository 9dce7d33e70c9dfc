/*
 * Shows the pendant cards of a PendantCardView as a list, building one PendantCardImg per entry of
 * its userCardDataList at 1.2 scale. A card is shown as selected when its used-in serial ID equals
 * the view's generalSerialID; all other cards get NOSELTOLIST status. Tapping a card clears the
 * selection on every child of cardListView, plays a sound, selects the tapped card and passes its
 * data to showMsgLayout.
 */
package com.dranorex.view.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dranorex.db.UserCardData;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.PendantCardImg;

/**
 * 挂件列表Adapter
 */
class PendantListAdapter extends BaseAdapter {

	final PendantCardView cardView;

	PendantListAdapter(PendantCardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public int getCount() {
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
		final UserCardData data = (UserCardData) cardView.userCardDataList.get(position);
		// getView ignores convertView, so each call builds a new image view.
		final PendantCardImg img = new PendantCardImg(cardView.father, data, 1.2f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		img.setPadding(MapLoader.toScreenSizeInt(5), 0, MapLoader.toScreenSizeInt(5), 0);
		img.setLayoutParams(params);

		if (!data.getUsedInSerialID().equals(cardView.generalSerialID)) {
			img.setStatus(CardStatus.NOSELTOLIST);
		} else {
			img.setSelToList(true);
		}

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast assumes that every child of cardListView is a PendantCardImg, which
				// holds when this adapter fills that list.
				for (int i = 0; i < cardView.cardListView.getChildCount(); i++) {
					PendantCardImg otherImg = (PendantCardImg) cardView.cardListView.getChildAt(i);
					if (otherImg != null) {
						otherImg.setSelToList(false);
					}
				}
				cardView.father.getEngine().playSound(0);
				img.setSelToList(true);

				cardView.showMsgLayout(data);
			}
		});

		return img;
	}

}
