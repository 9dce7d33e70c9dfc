/*
 * Shows the panel's selectedCards as tiles in the selection grid. Each tile's class comes from the
 * card's own sort ID rather than a fixed type. Tapping a tile removes that card from the selection
 * through SelectedCardRemoveListener.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dranorex.db.UserCardData;
import com.dranorex.view.control.CardImg;
import com.dranorex.view.control.GeneralFightCardImg;
import com.dranorex.view.control.PendantCardImg;
import com.dranorex.view.control.PropsCardImg;
import com.dranorex.view.control.SkillCardImg;
import com.dranorex.view.control.WeaponsCardImg;

final class SelectedCardAdapter extends BaseAdapter {
    final BackpackPanel owner;

    SelectedCardAdapter(final BackpackPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // The count follows selectedCards, so the grid only changes after notifyDataSetChanged.
        return this.owner.selectedCards.size();
    }

    @Override
    public final Object getItem(final int arg0) {
        return null;
    }

    @Override
    public final long getItemId(final int arg0) {
        return 0;
    }

    @Override
    public final View getView(int arg0, final View arg1, final ViewGroup arg2) {
        final UserCardData card = (UserCardData) this.owner.selectedCards.get(arg0);
        CardImg droppedImg = null;
        // Sort IDs 0 to 5 give general, weapon, pendant, skill, skill and props tiles. Sort IDs 3
        // and 4 share SkillCardImg, so props is 5 here but type 4 in CardTypeAdapter.
        switch (card.getSortID()) {
            case 0:
                // Only general tiles show the squad icon of the panel's squad.
                droppedImg = new GeneralFightCardImg(this.owner.activity, card, .9f, false);
                ((GeneralFightCardImg) droppedImg).showSquadIcon(this.owner.squad);
                break;
            case 1:
                droppedImg = new WeaponsCardImg(this.owner.activity, card, .9f);
                break;
            case 2:
                droppedImg = new PendantCardImg(this.owner.activity, card, .9f);
                break;
            case 3:
            case 4:
                droppedImg = new SkillCardImg(this.owner.activity, card, .9f);
                break;
            case 5:
                droppedImg = new PropsCardImg(this.owner.activity, card, .9f);
                break;
        }

        droppedImg.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
        // Each tile's listener holds its own card, so a tap removes exactly that card.
        droppedImg.setOnClickListener(new SelectedCardRemoveListener(this, card));

        return droppedImg;
    }

}
