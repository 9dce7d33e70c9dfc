/*
 * Handles a tap on a squad card while the controller is in state 12, the card-picking phase. An
 * unpicked card that can fight becomes a team in the controller's selected slot. The selection
 * then moves to the next free slot, and the start button is enabled. Tapping a picked card again
 * passes it to FightView.unselectCard, which reverses these steps. Cards with status LOSE only
 * show a short toast.
 */
package com.dranorex.view;

import android.view.View;
import android.widget.Toast;

import com.dranorex.battle.unit.FightTeam;
import com.dranorex.control.ToastUtil;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.GeneralFightCardImg;

final class CardSelectListener implements View.OnClickListener {
	private final GeneralFightCardImg card;
	final FightView view;

	 CardSelectListener(FightView fightView,
			 GeneralFightCardImg img) {
		this.view = fightView;
		card = img;
	}

	@Override
	public void onClick(View v) {
		// The sound plays on every tap, even when the state is not 12 or the card is refused.
		view.activity.getEngine().playSound(0);
		// 重新选择武将
		if (view.fightController.getState() == 12) {
			// Cards get LOSE in buildLayout when their general's life is 0 or less, and they stay
			// in the row.
			if (card.getStatus() == CardStatus.LOSE) {
				// 武将重伤，不可出战
				ToastUtil.showMessage(view.activity, "\u6b66\u5c06\u4f24\u52bf\u4e25\u91cd\uff0c\u65e0\u6cd5\u51fa\u6218\uff01",
						Toast.LENGTH_SHORT);
			} else if (!card.isSelect()) {
				// 战斗队
				FightTeam.create(this.view.fightController, card,
						this.view.fightController.getSelectedSlot());
				// The select flag and the squad ID must be set together, because unselectCard uses
				// fightSquadID to find the matching team and to clear the same ready slot.
				this.card.setSelect(true);
				this.card
						.setFightSquadID(this.view.fightController.getSelectedSlot());
				this.view.fightController.getSquadReady()[this.view.fightController
						.getSelectedSlot()] = true;
				// Moves the selection to the lowest slot still not ready. For example, ready
				// {true, false, true} selects slot 1. If every slot is ready, the selected slot
				// keeps its old value.
				for (int i = 0; i < this.view.fightController.getSquadReady().length; i++) {
					if (!this.view.fightController.getSquadReady()[i]) {
						this.view.fightController.setSelectedSlot(i);
						break;
					}
				}
				// 是否显示出站按钮
				for (int j = 0; j < this.view.cardRow.getChildCount(); j++) {
					GeneralFightCardImg s2 = (GeneralFightCardImg) this.view.cardRow
							.getChildAt(j);
					if (s2.isSelect()) {
						this.view.startButton.setEnabled(true);
						break;
					}
				}
			} else {
				// 取消选择
				this.view.unselectCard(card);
			}
		}
	}
}
