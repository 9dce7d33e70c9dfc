/*
 * Responds to a tap on a GeneralMsgView's first skill icon. After a click sound it checks the
 * view's active skill card. When one is set, its name and description go into actorMsgTextView.
 * When none is set, the player's cards with sortID 3 and an empty usedInSerialID are fetched. If
 * any exist, a picker opens through the view's mainView, or through a new MainInfoView kept in
 * father.shopView when mainView is null; otherwise a toast is shown.
 */
package com.dranorex.view.city;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;
import com.dranorex.view.MainInfoView;

import java.util.concurrent.CopyOnWriteArrayList;

class FirstSkillIconClickListener implements View.OnClickListener {
    final GeneralMsgView msgView;

    FirstSkillIconClickListener(GeneralMsgView paramGeneralMsgView) {
        msgView = paramGeneralMsgView;
    }

    @Override
    public void onClick(View paramView) {
        msgView.father.getEngine().playSound(0);
        if (msgView.userActiveSkillCardData == null) {
            // The list is used only for its size, and each branch clears it before returning.
            CopyOnWriteArrayList localCopyOnWriteArrayList = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 3 and usedInSerialID = ''");
            if (localCopyOnWriteArrayList.size() > 0) {
                if (msgView.mainView != null) {
                    msgView.mainView.showCardDetail(202, msgView, 0, msgView.userCardData);
                    localCopyOnWriteArrayList.clear();
                    return;
                } else {
                    msgView.father.shopView = new MainInfoView(msgView.father, 3, msgView, msgView.userCardData);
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
        msgView.actorMsgTextView.setText(msgView.userActiveSkillCardData.getActiveSkillData().getName() + "：" + msgView.userActiveSkillCardData.getActiveSkillData().getMsg());
    }
}
