/*
 * Click handler for the character screen's bottom bar; its onClick does nothing, so taps there are
 * consumed without any effect.
 */
package com.dranorex.view;

import android.view.View;

final class CharacterCreateNoOpClickListener implements android.view.View.OnClickListener {
    final CharacterCreateView owner;

    CharacterCreateNoOpClickListener(CharacterCreateView characterCreateView) {
        owner = characterCreateView;
    }

    @Override
    public final void onClick(View v) {
        // 什么都不做，仅用于拦截点击
    }
}
