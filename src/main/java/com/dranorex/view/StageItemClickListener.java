/*
 * Handles taps on a stage cell in a page grid. A stage whose ID is at or below the player's
 * current stage ID starts play, but only if squad 0 has a filled slot. A later stage shakes the
 * cell and shows a locked toast instead.
 */
package com.dranorex.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.GameUtils;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.SquadData;
import com.dranorex.db.StageData;

final class StageItemClickListener implements AdapterView.OnItemClickListener {
	final StagePageAdapter owner;

	StageItemClickListener(StagePageAdapter adapter) {
		owner = adapter;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The grid position is used directly as an index into the dialog's stage list.
		int stageId = position;
		owner.owner.mapView.activity.getEngine().playSound(0);
		if (((StageData) owner.owner.stages.get(stageId)).getStageID() <= owner.owner.mapView.currentStage
				.getStageID()) {
			SquadData sd = SquadData.getSquadData(MHJZActivity
					.getCurrentUserId(), "squadID = 0");

			// Holds the five slot serials of squad 0; a slot counts as filled when its serial is
			// non-empty.
			String[] serials = new String[5];

			serials[0] = sd.getSlotSerial0();
			serials[1] = sd.getSlotSerial1();
			serials[2] = sd.getSlotSerial2();
			serials[3] = sd.getSlotSerial3();
			serials[4] = sd.getSlotSerial4();
			boolean flag = true;
			for (int i = 0; i < serials.length; i++) {
				if (serials[i].length() > 0) {
					flag = false;
				}
			}
			// flag stays true only when all five serials are empty; e.g. five "" values stop here
			// with the empty-squad tip toast.
			if (flag) {
				ToastUtil.showMessage(owner.owner.mapView.activity,
						owner.owner.mapView.activity.getResources().getString(
								R.string.squadIsNullTip),
						0);
				return;
			}

			// The stage's ID picks the game sound, the big-stage ID is stored globally, and the
			// grid position sets the background sound. All of this happens before the dialog
			// closes and the activity switches to page 5.
			owner.owner.mapView.activity.setGameSound(((StageData) owner.owner.stages.get(stageId))
					.getStageID());
			MHJZActivity.setStageIndex(owner.owner.bigStageId);

			owner.owner.mapView.activity.setBgSound(stageId);
			owner.owner.dismiss();
			owner.owner.mapView.activity.showPage(5, 10);
		}else{
			TranslateAnimation translateAnimation = null;
			translateAnimation = new TranslateAnimation(GameUtils
					.toScreenSizeInt(-8.0F), GameUtils.toScreenSizeInt(8.0F),
					0.0F, 0);

			translateAnimation.setDuration(100L);
			translateAnimation.setRepeatMode(Animation.REVERSE);
			translateAnimation.setRepeatCount(7);
			view.startAnimation(translateAnimation);

			ToastUtil.showMessage(owner.owner.mapView.activity, "未解锁！",
					1);
			
			return;
		}
	}

}
