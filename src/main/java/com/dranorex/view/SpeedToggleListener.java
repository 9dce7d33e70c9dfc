/*
 * Switches between normal and fast speed. speedIndex flips between 0 and 1, the button image
 * changes to match, and every controller timer interval is rescaled by 1.65. The interval is
 * divided when going fast and multiplied when going back. ProgressTickRunnable reads the same
 * speedIndex for its own delay.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.control.PeriodicThread;
import com.dranorex.util.BattleImages;

import java.util.concurrent.CopyOnWriteArrayList;

final class SpeedToggleListener implements View.OnClickListener {
	final FightView view;

	SpeedToggleListener(FightView fightView) {
		view = fightView;
	}

	@Override
	public void onClick(View v) {
		// 是否改变游戏速度

		view.activity.getEngine().playSound(0);
		// 游戏加速选项
		view.speedIndex++;
		// Modulo 2 keeps the index at 0 or 1, so each tap switches mode.
		view.speedIndex = view.speedIndex % 2;
		// 速度：0*正常，1*加速
		view.tempBitmap = BattleImages.getEffectImage("ui/mapUI/fightUI/btAddSpeed"
				+ view.speedIndex + ".png");
		view.speedButton.setImage(view.tempBitmap);
		view.tempBitmap = null;

		// 速度X
		if (view.speedIndex == 0) {
			for (PeriodicThread thread : (CopyOnWriteArrayList<PeriodicThread>) view.fightController.getForegroundThreads()) {
				// Each rescale truncates to an int. For example, 83 ms becomes 50 ms when fast,
				// and 82 ms when back to normal.
				thread.setInterval((int) ((float) thread.getInterval() * 1.65f));
			}
			for (PeriodicThread thread : (CopyOnWriteArrayList<PeriodicThread>) view.fightController.getBackgroundThreads()) {
				thread.setInterval((int) ((float) thread.getInterval() * 1.65f));
			}

		} else {
			for (PeriodicThread thread : (CopyOnWriteArrayList<PeriodicThread>) view.fightController.getForegroundThreads()) {
				thread.setInterval((int) ((float) thread.getInterval() / 1.65f));
			}
			for (PeriodicThread thread : (CopyOnWriteArrayList<PeriodicThread>) view.fightController.getBackgroundThreads()) {
				thread.setInterval((int) ((float) thread.getInterval() / 1.65f));
			}
		}
	}
}
