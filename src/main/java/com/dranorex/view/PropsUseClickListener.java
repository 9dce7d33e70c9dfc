/*
 * Offers a confirmation dialog for using a props card. Cards whose props card ID is below 9 are
 * turned away with a short toast. The dialog's icon, title and message come from the card's props
 * data. Confirming goes to PropsUseConfirmListener, and declining or cancelling goes to
 * DialogCancelListener; each of these clears the destory flag that is set here.
 */
package com.dranorex.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;

final class PropsUseClickListener implements View.OnClickListener {
    final PropsCardAdapter owner;

    PropsUseClickListener(final PropsCardAdapter owner, final UserCardData card) {
        super();
        this.owner = owner;
        this.card = card;
    }

    private final UserCardData card;

    @Override
    public final void onClick(final View view) {
        // IDs 0 to 8 only show the unUseProps message; they never open the dialog or touch the
        // flag.
        if (this.card.getPropsData().getCardID() < 9) {
            ToastUtil.showMessage(this.owner.owner.activity,
                    this.owner.owner.getResources().getString(R.string.unUseProps), Toast.LENGTH_SHORT);
        } else {
            // The flag stays set while the dialog is open, so further taps do nothing until it
            // closes.
            if (!this.owner.owner.isDestory()) {
                this.owner.owner.setDestory(true);

                // The icon path puts a 1 before the card ID, so ID 12 loads actor/goods/112.png.
                final Bitmap propBitmap = BattleImages.getCardImage("actor/goods/1" + this.card.getPropsData().getCardID()
                        + ".png");
                new AlertDialog.Builder(this.owner.owner.activity).setIcon(new BitmapDrawable(propBitmap))
                        .setTitle(this.card.getPropsData().getName())
                        .setMessage("\n" + this.card.getPropsData().getMsg() + "\n")
                        .setPositiveButton(R.string.use, new PropsUseConfirmListener(this, this.card))
                        .setNegativeButton(R.string.cancel, new DialogCancelListener(this))
                        .setOnCancelListener(new DialogCancelListener(this)).create().show();
            }
        }
    }
}
