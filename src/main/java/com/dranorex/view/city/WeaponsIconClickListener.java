/*
 * Responds to a tap on a GeneralMsgView's weapon icon with a click sound and a lookup of the
 * player's cards with sortID 1. Any match opens a picker through mainView, or through a new
 * MainInfoView kept in father.shopView when mainView is null. No match shows a toast instead.
 */
package com.dranorex.view.city;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;
import com.dranorex.view.MainInfoView;

import java.util.concurrent.CopyOnWriteArrayList;

class WeaponsIconClickListener implements View.OnClickListener {
    final GeneralMsgView msgView;

    WeaponsIconClickListener(GeneralMsgView paramGeneralMsgView) {
        msgView = paramGeneralMsgView;
    }

    @Override
    public void onClick(View paramView) {
        msgView.father.getEngine().playSound(0);
        // No equipped-card check comes before this query, and the list is used only for its size
        // before each branch clears it.
        CopyOnWriteArrayList localCopyOnWriteArrayList = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 1");
        if (localCopyOnWriteArrayList.size() > 0) {
            if (msgView.mainView != null) {
                msgView.mainView.showCardDetail(200, msgView, 0, msgView.userCardData);
                localCopyOnWriteArrayList.clear();
                return;
            } else {
                msgView.father.shopView = new MainInfoView(msgView.father, 1, msgView, msgView.userCardData);
                msgView.father.shopView.show();
                localCopyOnWriteArrayList.clear();
                return;
            }
        } else {
            ToastUtil.showMessage(msgView.father, "你还没有获得相关物品，去战斗获得吧！", 0);
            localCopyOnWriteArrayList.clear();
            return;
        }
    }
}
