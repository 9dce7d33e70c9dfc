/*
 * Removes the tapped card from the panel's selectedCards. It then refreshes the card grid, so the
 * card's tile loses its selected mark, and refreshes this adapter, so the tile leaves the
 * selection grid.
 */
package com.dranorex.view;

import android.view.View;
import android.widget.BaseAdapter;

import com.dranorex.db.UserCardData;

final class SelectedCardRemoveListener implements View.OnClickListener {
    final SelectedCardAdapter owner;

    SelectedCardRemoveListener(final SelectedCardAdapter owner, final UserCardData card) {
        super();
        this.owner = owner;
        this.card = card;
    }

    private final UserCardData card;

    @Override
    public void onClick(final View arg0) {
        this.owner.owner.activity.getEngine().playSound(0);

        this.owner.owner.selectedCards.remove(this.card);
        ((BaseAdapter) this.owner.owner.cardGrid.getAdapter()).notifyDataSetChanged();
        this.owner.notifyDataSetChanged();

        // Save and sell are turned off once the selection is empty.
        if (this.owner.owner.selectedCards.size() == 0) {
            this.owner.owner.saveButton.setEnabled(false);
            this.owner.owner.sellButton.setEnabled(false);
        }
    }

}
