/*
 * Lists the backpack panel's cards as props tiles only. A tile is marked selected when a card with
 * the same serial ID is in selectedCards. Tapping a tile opens the use dialog through
 * PropsUseClickListener instead of toggling selection.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dranorex.db.UserCardData;
import com.dranorex.view.control.CardImg;
import com.dranorex.view.control.PropsCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

final class PropsCardAdapter extends BaseAdapter {
    final BackpackPanel owner;

    PropsCardAdapter(final BackpackPanel owner) {
        super();
        this.owner = owner;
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
        // A new PropsCardImg at 0.9 scale is built on each call; the recycled view is not reused.
        final CardImg droppedImg = new PropsCardImg(this.owner.activity, card, .9f);
        for (final UserCardData selectedCard : (CopyOnWriteArrayList<UserCardData>) this.owner.selectedCards) {
            if (selectedCard.getSerialID().equals(card.getSerialID())) {
                droppedImg.setStatus(CardImg.CardStatus.SELECTED);
            }
        }
        droppedImg.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
        // Each tile gets its own listener holding its card, so the dialog acts on the tapped card.
        droppedImg.setOnClickListener(new PropsUseClickListener(this, card));

        return droppedImg;
    }
}
