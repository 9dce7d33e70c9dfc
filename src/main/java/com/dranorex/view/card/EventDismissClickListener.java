/*
 * Click listener that closes its EventDialog through dismiss(), which applies the event's effect.
 */
package com.dranorex.view.card;

import android.view.View;

final class EventDismissClickListener implements View.OnClickListener {
    final EventDialog owner;

    EventDismissClickListener(EventDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view){
        owner.dismiss();
    }
}
