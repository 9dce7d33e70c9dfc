package com.dranorex.view;

import android.view.View;

final class NoOpClickListener2 implements android.view.View.OnClickListener {
    final CharacterCreateView owner;

    NoOpClickListener2(CharacterCreateView characterCreateView) {
        owner = characterCreateView;
    }

    @Override
    public final void onClick(View v) {
        // 什么都不做，仅用于拦截点击
    }
}
