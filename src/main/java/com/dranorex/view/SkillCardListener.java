/*
 * Fires a skill card in controller state 2. It only acts when the card is SKILL and the view is
 * unlocked. It then locks the view, subtracts the skill cost from the bar, hides the fight layer,
 * sets state 16 and opens a SkillDialog.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.GeneralFightCardImg;

final class SkillCardListener implements View.OnClickListener {
	private final GeneralFightCardImg card;
	final FightView view;

	SkillCardListener(FightView fightView, GeneralFightCardImg img) {
		this.view = fightView;
		card = img;
	}

	@Override
	public void onClick(View v) {
		// 能量足够时释放大招
		if (this.view.fightController.getState() == 2) {
			if ((this.card.getStatus() == CardStatus.SKILL)
					&& !this.view.isDestory()) {
				// Locking first makes a second tap before the dialog opens do nothing.
				// FightView.onWindowFocusChanged clears the lock when focus returns.
				this.view.setDestory(true);

				this.view.activity.getEngine().playSound(0);
				// The next energy tick recomputes this status from what remains.
				this.card.setStatus(CardStatus.NOTSKILL);
				// 扣除大招能量
				this.view.skillBar
						.setProgress((this.view.skillBar.getProgress() - this.card
								.getUserCardData().getActiveSkillData()
								.getConsumptionValue()));
				// 隐藏界面
				this.view.setFightVisible(false);
				this.view.fightController
						.setState(16);
				SkillDialog sd = new SkillDialog(this.view, this.card);
				sd.show();
			}
		}
	}
}
