/*
 * Handles taps on the six main-menu buttons, which MainMenuView2 numbers 1 to 6 in the order of
 * its image list. Every tap plays click sound 0. Once the menu's destroy flag is set, taps are
 * ignored, and each handled case sets that flag before leaving the page.
 */
package com.dranorex.view;

import android.view.View;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.SquadData;
import com.dranorex.db.StageData;

final class MainMenuClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		menu.activity.getEngine().playSound(0);
		if (menu.isDestory()) {
			return;
		}
		switch (view.getId()) {
		default:
			return;

		// Fight is refused with a toast when all five slots of squad 0 are empty strings. Each
		// slot value must be non-null, since length() is called on it.
		case 1:
			// 检查出阵队伍是不是空
			SquadData squadData = SquadData.getSquadData(
					MHJZActivity.getCurrentUserId(), "squadID = 0");
			String str[] = new String[5];
			str[0] = squadData.getSlotSerial0();
			str[1] = squadData.getSlotSerial1();
			str[2] = squadData.getSlotSerial2();
			str[3] = squadData.getSlotSerial3();
			str[4] = squadData.getSlotSerial4();
			boolean flag = true;
			for (int i = 0; i < str.length; i++) {
				if (str[i].length() > 0) {
					flag = false;
				}
			}

			if (flag) {
				ToastUtil.showMessage(
						menu.activity,
						menu.activity.getResources().getString(
								R.string.squadIsNullTip), Toast.LENGTH_SHORT);
				return;
			}
			// 开始战斗
			menu.setDestory(true);
			// The stage row for the user's current stageID supplies the game sound, the static
			// stage index and the background sound before showPage(5, 10) is called.
			StageData stageData = StageData.getStageData(
					MHJZActivity.getCurrentUserId(), "stageID = "
							+ MHJZActivity.getCurrentUser().getStageID());
			menu.activity.setGameSound(stageData.getStageID());
			MHJZActivity.setStageIndex(stageData.getBigStageID());
			menu.activity.setBgSound(stageData.getSmallStageID());
			menu.activity.showPage(5, 10);
			return;

		case 2:
			// 武将
			menu.setDestory(true);
			menu.owner.switchPage(100, true);
			return;

		case 3:
			// 建造
			menu.setDestory(true);
			menu.owner.switchPage(101, false);
			return;

		case 4:
			// 背包
			menu.setDestory(true);
			menu.owner.switchPage(103, true);
			return;

		case 5:
			// 更新
			menu.setDestory(true);
			menu.owner.switchPage(102, false);
			return;

		case 6:
			// 签到
			menu.setDestory(true);
			menu.owner.switchPage(104, false);
			break;
		}
	}

	MainMenuClickListener(MainMenuView2 owner) {
		menu = owner;
	}
	final MainMenuView2 menu;
}
