package com.dranorex.view.card;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final EventDialog owner;

    DismissClickListener2(EventDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view){
        owner.dismiss();
    }
}
