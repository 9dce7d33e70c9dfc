/*
 * Supplies the squad panel's horizontal card list with one message view per entry in the panel's
 * static card list.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranorex.db.UserCardData;
import com.dranorex.util.MapLoader;
import com.dranorex.view.city.GeneralMsgView;

final class SquadCardAdapter extends BaseAdapter {

	final SquadPanel dialog;

	SquadCardAdapter(SquadPanel squadpanel) {
		dialog = squadpanel;
	}

	@Override
	public final int getCount() {
		// Count comes from the static list, so whichever panel was constructed last decides it.
		return SquadPanel.userCards.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// A new view is built on every call; the recycled view argument is not reused.
		UserCardData usercarddata = (UserCardData) SquadPanel.userCards.get(i);
		GeneralMsgView generalmsgview = new GeneralMsgView(dialog.activity,
				usercarddata, dialog.squadData,
				0.9F);
		generalmsgview.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-2, -2));
		generalmsgview.setPadding(MapLoader.toScreenSizeInt(20F), 0, MapLoader.toScreenSizeInt(20F), 0);
		generalmsgview.setListView(dialog.squadList);
		generalmsgview.setCanOnclick();
		generalmsgview.showSquad(0);
		// Each card view gets its own click handler bound to the card it shows.
		generalmsgview
				.setOnClickListener(new CardSlotClickListener(this,
						generalmsgview, usercarddata));
		return generalmsgview;
	}
}
