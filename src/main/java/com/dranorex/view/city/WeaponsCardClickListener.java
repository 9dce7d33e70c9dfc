/*
 * Handles a tap on one weapon card. It clears the selection mark on each current child of the
 * adapter's card list, plays sound effect 0, marks the tapped card, then shows the message layout
 * for that card's data.
 */
package com.dranorex.view.city;

import android.view.View;

import com.dranorex.db.UserCardData;
import com.dranorex.view.control.WeaponsCardImg;

class WeaponsCardClickListener implements View.OnClickListener {
    final WeaponsListAdapter adapter;
    private final WeaponsCardImg cardImg;
    private final UserCardData userCardData;

    WeaponsCardClickListener(WeaponsListAdapter adapter, WeaponsCardImg cardImg, UserCardData userCardData)
    {
        this.adapter = adapter; this.cardImg = cardImg; this.userCardData = userCardData;
    }

    @Override
    public void onClick(View view)
    {
        for (int i = 0; i < this.adapter.cardView.cardListView.getChildCount(); i++)
        {
            // The cast assumes every child of cardListView is a WeaponsCardImg; any other view
            // type there would throw ClassCastException.
            WeaponsCardImg childImg = (WeaponsCardImg) this.adapter.cardView.cardListView.getChildAt(i);
            if (childImg != null)
                childImg.setSelToList(false);
        }
        this.adapter.cardView.father.getEngine().playSound(0);
        // Marking the tapped card after the loop keeps it selected, since the loop also clears it
        // when it is one of the list's children.
        this.cardImg.setSelToList(true);
        this.adapter.cardView.showMsgLayout(this.userCardData);
    }
}
