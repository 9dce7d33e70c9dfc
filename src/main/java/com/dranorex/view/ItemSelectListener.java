/*
 * Click handler for the achievement list: tapping the selected row clears the selection to -1,
 * tapping any other row selects it, then the adapter redraws.
 */
package com.dranorex.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
	final AchievementPanel owner;

	ItemSelectListener(AchievementPanel owner) {
		super();
		this.owner = owner;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if(this.owner.selectedIndex == position){
			this.owner.selectedIndex = -1;
		}else{
			this.owner.selectedIndex = position;
		}
		this.owner.adapter.notifyDataSetChanged();
	}
}
