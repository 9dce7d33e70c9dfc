/*
 * Flips the current user's game-sound setting when its SettingsView button is clicked. It follows
 * the same steps as the background-music toggle, but calls setSoundEnabled and neither onUpdate
 * nor onReady. The image is picked from the flag read back after the reload, not from val.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;

final class GameSoundClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View arg0) {
		settings.activity.getEngine().playSound(0);
		int val = 1;
		if (MHJZActivity.getCurrentUser().isOpenGameSound()) {
			val = 0;
		}
		// The key is "UserData" followed by the user id, so user 3 writes to "UserData3".
		DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(),
				"isOpenGameSound", Integer.valueOf(val));
		settings.activity.loadUserData(UserData.getUserData(MHJZActivity
				.getCurrentUserId()));
		if (MHJZActivity.getCurrentUser().isOpenGameSound()) {
			settings.bitmap = BattleImages
			.getCardImage("ui/mainUI/setUI/btOff.png");
		} else {
			settings.bitmap = BattleImages
			.getCardImage("ui/mainUI/setUI/btOn.png");
		}
		settings.activity.setSoundEnabled(MHJZActivity.getCurrentUser()
				.isOpenGameSound());
		button.setImage(settings.bitmap);
	}

	GameSoundClickListener(SettingsView owner, TDBitmapButton btn) {
		settings = owner;
		button = btn;
	}

	final SettingsView settings;
	private final TDBitmapButton button;
}
