/*
 * Supplies the card list of WinGetCardDialog with one card view per won item. getView reads the
 * dialog's itemTypes entry for the position to choose a general, weapon, pendant or skill view,
 * and turns the flat position into an index within that type's list by subtracting the dialog's
 * groupStart offset for the type. Each card gets 20 scaled units of horizontal padding,
 * wrap-content size and a click listener for its type.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dranorex.db.GeneralData;
import com.dranorex.db.PendantData;
import com.dranorex.db.SkillData;
import com.dranorex.db.WeaponsData;
import com.dranorex.util.MapLoader;
import com.dranorex.view.card.PendantCardLayout;
import com.dranorex.view.card.SkillCardLayout;
import com.dranorex.view.card.SoldierCardView;
import com.dranorex.view.card.ResumeOwner;

final class CardListAdapter2 extends BaseAdapter {

	/**
	 * Dialog holding the four card lists, their offsets, itemTypes and the activity used as
	 * Context.
	 */
	final WinGetCardDialog dialog;

	CardListAdapter2(WinGetCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		return dialog.itemTypes.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Each call creates a new card view; convertView is not reused.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup group) {
		RelativeLayout layout = null;
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Example: 2 generals and 3 weapons give itemTypes 0,0,1,1,1 and groupStart[1] of 2, so
		// position 3 maps to weaponsList.get(1).
		if (dialog.itemTypes.get(position) == 0) {
			SoldierCardView cardView = new SoldierCardView(dialog.activity,
					(GeneralData) dialog.generalList
							.get(position - dialog.groupStart[0]));
			cardView.setPadding(MapLoader.toScreenSizeInt(20.0F), 0, MapLoader.toScreenSizeInt(20.0F), 0);
			cardView.setLayoutParams(params);
			cardView.setOnClickListener(new GeneralCardClickListener(this));
			layout = cardView;
		} else if (dialog.itemTypes.get(position) == 1) {
			ResumeOwner weaponsView = new ResumeOwner(dialog.activity,
					(WeaponsData) dialog.weaponsList
							.get(position - dialog.groupStart[1]));
			weaponsView.setPadding(MapLoader.toScreenSizeInt(20.0F), 0, MapLoader.toScreenSizeInt(20.0F), 0);
			weaponsView.setLayoutParams(params);
			weaponsView.setOnClickListener(new WeaponCardClickListener(this));
			layout = weaponsView;
		} else if (dialog.itemTypes.get(position) == 2) {
			PendantCardLayout pendantView = new PendantCardLayout(
					dialog.activity, (PendantData) dialog.pendantList
							.get(position - dialog.groupStart[2]));
			pendantView.setPadding(MapLoader.toScreenSizeInt(20.0F), 0, MapLoader.toScreenSizeInt(20.0F), 0);
			pendantView.setLayoutParams(params);
			pendantView.setOnClickListener(new PendantCardClickListener(this));
			layout = pendantView;
		} else if (dialog.itemTypes.get(position) == 3) {
			SkillCardLayout skillView = new SkillCardLayout(dialog.activity,
					(SkillData) dialog.skillList
							.get(position - dialog.groupStart[3]));
			skillView.setPadding(MapLoader.toScreenSizeInt(20.0F), 0, MapLoader.toScreenSizeInt(20.0F), 0);
			skillView.setLayoutParams(params);
			skillView.setOnClickListener(new SkillCardClickListener(this));
			layout = skillView;
		}

		// layout stays null only for a type code outside 0 to 3, which the dialog's constructor
		// never adds to itemTypes.
		return layout;
	}
}
