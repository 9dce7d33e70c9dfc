/*
 * Applies a props card after the user confirms. It raises the user's minActionValue by the card's
 * count, capped at maxActionValue, and stores the result. It then refreshes the owner's status if
 * there is an owner, sells the card out of the backpack, adds one to an achievement counter and
 * redraws the item grid.
 */
package com.dranorex.view;

import android.content.DialogInterface;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;

final class PropsUseConfirmListener implements DialogInterface.OnClickListener {
    final PropsUseClickListener owner;

    PropsUseConfirmListener(final PropsUseClickListener owner, final UserCardData card) {
        super();
        this.owner = owner;
        this.card = card;
    }

    private final UserCardData card;

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        int minAction = MHJZActivity.getCurrentUser().getMinActionValue() + this.card.getPropsData().getCount();
        // Example of the cap: a current value of 90 plus a count of 20 gives 110, which is cut to
        // a max of 100.
        if (minAction > MHJZActivity.getCurrentUser().getMaxActionValue()) {
            minAction = MHJZActivity.getCurrentUser().getMaxActionValue();
        }
        // The table name is UserData followed by the current user ID.
        DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "minActionValue", minAction);
        if (this.owner.owner.owner.owner != null) {
            this.owner.owner.owner.owner.refreshStatus(false);
        }

        this.card.sellByBP(MHJZActivity.getCurrentUserId());
        AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 5, 1);
        BackpackPanel.showItemGrid(this.owner.owner.owner);
        // The flag is cleared before dismissing, so the panel accepts taps again.
        this.owner.owner.owner.setDestory(false);

        dialog.dismiss();
    }
}
