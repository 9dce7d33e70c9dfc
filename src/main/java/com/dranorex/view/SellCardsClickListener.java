/*
 * Starts selling the selected cards. Once the check passes, it sets the destory flag, plays a
 * sound, shows the loading overlay and hands the work to a SellCardsThread, whose done runnable
 * clears the flag.
 */
package com.dranorex.view;

import android.view.View;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.LoadingDialog;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;

final class SellCardsClickListener implements View.OnClickListener {
    final BackpackPanel owner;

    SellCardsClickListener(final BackpackPanel owner, final int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    private final int type;

    @Override
    public final void onClick(final View arg0) {
        if (!this.owner.isDestory()) {
            // A selection of exactly one card with sort ID 0 and card ID 0 is refused with a
            // sellFail toast. When such a card is one of several, the thread skips it instead.
            if (this.owner.selectedCards.size() == 1 && ((UserCardData) this.owner.selectedCards.get(0)).getSortID() == 0
                    && ((UserCardData) this.owner.selectedCards.get(0)).getCardID() == 0) {
                ToastUtil.showMessage(this.owner.activity, this.owner.activity.getResources().getString(R.string.sellFail),
                        Toast.LENGTH_SHORT);
                return;
            }

            // The flag is set only after the check, so a refusal leaves the panel usable.
            this.owner.setDestory(true);

            this.owner.activity.getEngine().playSound(0);

            MHJZActivity.overlayController = LoadingDialog.createAndShow(this.owner.activity);
            new SellCardsThread(this, this.type).start();
        }
    }

}
