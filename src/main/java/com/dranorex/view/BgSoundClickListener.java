/*
 * Flips the current user's background-music setting each time its SettingsView button is clicked.
 * It plays click sound 0, stores the inverted isOpenBgSound flag through DBManager and reloads the
 * user into the activity. It then picks the button image and calls setMusicEnabled from the flag
 * read back after that reload.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserData;
import com.dranorex.util.BattleImages;

final class BgSoundClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View arg0) {
		settings.activity.getEngine().playSound(0);
		// val holds the new stored value: 1 if the flag is currently off, 0 if it is on, so each
		// click flips it.
		int val = 1;
		if (MHJZActivity.getCurrentUser().isOpenBgSound()) {
			val = 0;
		}
		DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(),
				"isOpenBgSound", Integer.valueOf(val));
		settings.activity.loadUserData(UserData.getUserData(MHJZActivity
				.getCurrentUserId()));
		if (MHJZActivity.getCurrentUser().isOpenBgSound()) {
			settings.activity.onUpdate();
			settings.bitmap = BattleImages
			.getCardImage("ui/mainUI/setUI/btOff.png");
		} else {
			settings.bitmap = BattleImages
					.getCardImage("ui/mainUI/setUI/btOn.png");
			settings.activity.onReady();
		}
		settings.activity.setMusicEnabled(MHJZActivity.getCurrentUser()
				.isOpenBgSound());
		button.setImage(settings.bitmap);
	}

	BgSoundClickListener(SettingsView owner, TDBitmapButton btn) {
		settings = owner;
		button = btn;
	}

	final SettingsView settings;
	private final TDBitmapButton button;
}
