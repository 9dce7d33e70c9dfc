package com.dranorex.view.city;

import android.view.View;

import com.dranorex.db.UserCardData;
import com.dranorex.view.control.WeaponsCardImg;

class WeaponsCardViewClosure4x1 implements View.OnClickListener {
    final WeaponsCardViewClosure4 closure;
    private final WeaponsCardImg cardImg;
    private final UserCardData userCardData;

    WeaponsCardViewClosure4x1(WeaponsCardViewClosure4 closure, WeaponsCardImg cardImg, UserCardData userCardData)
    {
        this.closure = closure; this.cardImg = cardImg; this.userCardData = userCardData;
    }

    @Override
    public void onClick(View view)
    {
        for (int i = 0; i < this.closure.cardView.cardListView.getChildCount(); i++)
        {
            WeaponsCardImg childImg = (WeaponsCardImg) this.closure.cardView.cardListView.getChildAt(i);
            if (childImg != null)
                childImg.setSelToList(false);
        }
        this.closure.cardView.father.getEngine().playSound(0);
        this.cardImg.setSelToList(true);
        this.closure.cardView.showMsgLayout(this.userCardData);
    }
}
