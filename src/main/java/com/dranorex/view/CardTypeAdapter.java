/*
 * Turns the backpack panel's cards list into a grid of card tiles, using one tile class per type
 * number given at construction. Each getView call builds a new tile. The tile is marked selected
 * when its serial ID appears in selectedCards, and it gets a CardSelectClickListener that toggles
 * that selection. The count is read directly from the panel's cards list, so the grid shows
 * changes only after notifyDataSetChanged.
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

import java.util.concurrent.CopyOnWriteArrayList;

final class CardTypeAdapter extends BaseAdapter {
    final BackpackPanel owner;
    private final int type;

    CardTypeAdapter(final BackpackPanel owner, final int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final int getCount() {
        return this.owner.cards.size();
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
    public final View getView(final int arg0, final View arg1, final ViewGroup arg2) {
        final UserCardData card = (UserCardData) this.owner.cards.get(arg0);
        CardImg droppedImg = null;
        // Types 0 to 4 give general, weapon, pendant, skill and props tiles, all at 0.9 scale;
        // only type 0 also shows the panel's squad icon.
        switch (this.type) {
            case 0:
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
                droppedImg = new SkillCardImg(this.owner.activity, card, .9f);
                break;
            case 4:
                droppedImg = new PropsCardImg(this.owner.activity, card, .9f);
                break;
        }
        // Matching by serial ID marks the tile even when the selected entry is a different object,
        // and several matches simply set SELECTED again.
        for (final UserCardData selectedCard : (CopyOnWriteArrayList<UserCardData>) this.owner.selectedCards) {
            if (selectedCard.getSerialID().equals(card.getSerialID())) {
                droppedImg.setStatus(CardImg.CardStatus.SELECTED);
            }
        }
        // -2 is WRAP_CONTENT for both width and height.
        droppedImg.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
        droppedImg.setOnClickListener(new CardSelectClickListener(this, droppedImg, this.type, card));

        return droppedImg;
    }
}
