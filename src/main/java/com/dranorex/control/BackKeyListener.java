/*
 * Closes the owning PopupDialog when the back key is released, unless back is disabled, no window
 * is open, or an OnKeyBackListener is set.
 */
package com.dranorex.control;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    final PopupDialog popup;

    BackKeyListener(PopupDialog popupdialog) {
        popup = popupdialog;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Action 1 is KeyEvent.ACTION_UP. Every path returns false, so the key event is never
        // consumed here.
        if (keyevent.getAction() == 1) {
            if (i == KeyEvent.KEYCODE_BACK && popup.isBackEnable()
                    && popup.popupWindow != null) {
                if (popup.onKeyBackListener != null) {
                    // a registered listener only suppresses the default dismiss
                } else
                    popup.dismiss();

            }
            return false;
        } else {
            return false;
        }
    }
}
