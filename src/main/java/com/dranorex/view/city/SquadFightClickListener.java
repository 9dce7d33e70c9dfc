/*
 * Starts a battle from the squad panel. If every slot serial is empty it only shows a tip.
 * Otherwise, unless GeneralView is busy, it sets the busy flag and loads the stage row for the
 * user's current stageID. From that row it sets the game sound, stage index and background sound,
 * then calls showPage(5, 10).
 */
package com.dranorex.view.city;

import android.view.View;
import android.widget.Toast;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.StageData;

class SquadFightClickListener implements View.OnClickListener {
	private final GeneralView generalView;

	SquadFightClickListener(GeneralView generalView) {
		this.generalView = generalView;
	}

	@Override
	public void onClick(View v) {
		generalView.father.getEngine().playSound(0);
		// Any non-empty slot serial counts the squad as filled.
		boolean squadIsNull = true;
		for (int i = 0; i < generalView.slotSerialIDs.length; i++) {
			if (generalView.slotSerialIDs[i].length() > 0) {
				squadIsNull = false;
			}
		}
		if (squadIsNull) {
			ToastUtil.showMessage(generalView.father,
					generalView.father.getResources().getString(R.string
							.squadIsNullTip), Toast.LENGTH_SHORT);
		} else {
			if (!generalView.isDestory()) {
				generalView.setDestory(true);
				StageData curStageData = StageData.getStageData(
						MHJZActivity.getCurrentUserId(), "stageID = " +
						MHJZActivity.getCurrentUser().getStageID());
				generalView.father.setGameSound(curStageData.getStageID());
				MHJZActivity.setStageIndex(curStageData.getBigStageID());
				generalView.father.setBgSound(curStageData.getSmallStageID());
				generalView.father.showPage(5, 10);
			}
		}
	}
}
