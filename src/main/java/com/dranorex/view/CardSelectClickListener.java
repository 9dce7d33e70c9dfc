/*
 * Toggles a backpack card between normal and selected when its tile is tapped, and keeps the
 * panel's selectedCards list, its save and sell buttons and both grids in step. The panel's
 * destory flag works as a busy guard. It is set while a click is handled and cleared on each exit
 * path, so a tap that arrives during that time is ignored.
 */
package com.dranorex.view;

import android.view.View;
import android.widget.BaseAdapter;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;
import com.dranorex.view.control.CardImg;
import com.dranorex.view.control.CardImg.CardStatus;

final class CardSelectClickListener implements View.OnClickListener {
    final CardTypeAdapter owner;

    CardSelectClickListener(final CardTypeAdapter owner, final CardImg droppedImg, final int type,
                            final UserCardData card) {
        super();
        this.owner = owner;
        this.droppedImg = droppedImg;
        this.type = type;
        this.card = card;
    }

    private final CardImg droppedImg;
    private final int type;
    private final UserCardData card;

    @Override
    public final void onClick(final View v) {
        // Nothing happens while the panel already holds the flag.
        if (!this.owner.owner.isDestory()) {
            this.owner.owner.setDestory(true);
            this.owner.owner.activity.getEngine().playSound(0);

            // 卡片选取
            if (this.droppedImg.getStatus() == CardStatus.NORMAL) {
                // For type 0 the last unselected card cannot be selected. With 3 cards and 2
                // selected, 3 - 2 == 1 blocks the tap, and a list of one card is always blocked,
                // so at least one card of this type stays unselected.
                if (this.type == 0
                        && (this.owner.owner.cards.size() - this.owner.owner.selectedCards.size() == 1 || this.owner.owner.cards
                        .size() == 1)) {
                    ToastUtil.showMessage(this.owner.owner.activity,
                            this.owner.owner.activity.getResources().getString(R.string.generalCountNotNullTip), 0);
                    // The flag must be cleared here because this early return skips the reset at
                    // the end.
                    this.owner.owner.setDestory(false);
                    return;
                }

                this.droppedImg.setStatus(CardStatus.SELECTED);

                this.owner.owner.selectedCards.add(this.card);

                // Any selection makes save and sell available.
                this.owner.owner.saveButton.setEnabled(true);
                this.owner.owner.sellButton.setEnabled(true);

                // Both this adapter and the detail grid's adapter are refreshed, so the tile's
                // selected look and the selection panel match the list.
                this.owner.notifyDataSetChanged();
                ((BaseAdapter) this.owner.owner.detailGrid.getAdapter()).notifyDataSetChanged();
            }
            // 卡片选取移除
            else if (this.droppedImg.getStatus() == CardStatus.SELECTED) {
                this.droppedImg.setStatus(CardStatus.NORMAL);

                // List removal matches cards with UserCardData equals, while the adapters mark
                // tiles as selected by comparing serial IDs.
                this.owner.owner.selectedCards.remove(this.card);

                // Save and sell are disabled only once nothing remains selected.
                if (this.owner.owner.selectedCards.size() == 0) {
                    this.owner.owner.saveButton.setEnabled(false);
                    this.owner.owner.sellButton.setEnabled(false);
                }

                this.owner.notifyDataSetChanged();
                ((BaseAdapter) this.owner.owner.detailGrid.getAdapter()).notifyDataSetChanged();
            }

            // A tile in any other status reaches this line with nothing changed.
            this.owner.owner.setDestory(false);
        }
    }
}
