/*
 * Runs an energy tick on the UI thread. In controller state 2 it raises the skill bar by 1 up to
 * its max. It then marks each card not LOSE as SKILL or NOTSKILL by comparing its active skill
 * cost with current energy. It posts a new instance of itself until the controller is released.
 */
package com.dranorex.view;

import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.GeneralFightCardImg;

final class ProgressTickRunnable implements Runnable {
	final FightView view;

	ProgressTickRunnable(FightView v) {
		this.view = v;
	}

	@Override
	public void run() {
		if (view.fightController.getState() == 2) {
			// 循环给出战队伍添加能量气
			// 对大招能量加1
			if (view.skillBar.getProgress() < view.skillBar.getMax()) {
				view.skillBar.setProgress(view.skillBar.getProgress() + 1);
			}
			// 判断是否改变状态
			for (int i = 0; i < view.cardRow.getChildCount(); i++) {
				GeneralFightCardImg card = (GeneralFightCardImg) view.cardRow
						.getChildAt(i);
				if (card.getStatus() != CardStatus.LOSE) {
					// Cards without an active skill keep their current status.
					if (card.getUserCardData().getActiveSkillData() != null) {
						if (card.getUserCardData().getActiveSkillData()
								.getConsumptionValue() <= view.skillBar
								.getProgress()) {
							// For example, a cost of 40 at progress 40 gives SKILL, and at
							// progress 39 gives NOTSKILL.
							card.setStatus(CardStatus.SKILL);
						} else {
							card.setStatus(CardStatus.NOTSKILL);
						}
					}
				}
			}
		}

		// The delay is 300 / (speedIndex + 1) in integer division: 300 ms at normal speed and 150
		// ms when fast.
		if (!this.view.fightController.isReleased()) {
			// 战斗未结束时继续定时执行
			view.activity.uiHandler.postDelayed(new ProgressTickRunnable(view), 300
					/ (view.speedIndex + 1));
		}
	}
}
