/*
 * Applies a prop card's effect chosen by its card ID, then calls card.sellByBP, updates
 * achievement value 5 with 1 and closes the home panel. IDs 2 and 3 need action points above zero
 * and otherwise return early; 2 opens a dice chooser and 3 drops two coins into the game view. IDs
 * 4 to 8 heal the squad and 9 to 11 restore action points; other IDs skip the effect but still run
 * the steps after the switch.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.battle.FallingCoin;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;
import com.dranorex.db.GeneralData;
import com.dranorex.db.PropsData;
import com.dranorex.db.UserCardData;
import com.dranorex.view.dice.DiceChooser;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 点击使用道具时事件
 *
 */
final class UsePropClickListener implements View.OnClickListener {

	final HomePanelView panel;
	private final PropsData props;
	private final UserCardData card;
	
	UsePropClickListener(HomePanelView panel,PropsData props,UserCardData card) {
		super();
		this.panel = panel;
		this.props = props;
		this.card = card;
	}
	
	public final void onClick(View v) {
		
		// Focus is cleared so a second tap is ignored; it is restored only on the early returns,
		// since success dismisses the panel.
		if(this.panel.isHasFocus()){
			this.panel.setHasFocus(false);
			this.panel.activity.getEngine().playSound(0);
			switch(this.props.getCardID()){
				case 2:
				{
					if(MHJZActivity.getCurrentUser().getMinActionValue() <= 0){
						ToastUtil.showMessage(this.panel.activity, "行动力不足，无法使用此道具", 0);
						this.panel.setHasFocus(true);
						return;
					}
					DiceChooser diceDialog = new DiceChooser(this.panel.owner);
					diceDialog.show();
					break;
				}
				case 3:
				{
					if(MHJZActivity.getCurrentUser().getMinActionValue() <= 0){
						ToastUtil.showMessage(this.panel.activity, "行动力不足，无法使用此道具", 0);
						this.panel.setHasFocus(true);
						return;
					}
					
					this.panel.owner.getGameView().getCachedItems().add(new FallingCoin(this.panel.owner.getGameView(), 20, 0));
					this.panel.owner.getGameView().getCachedItems().add(new FallingCoin(this.panel.owner.getGameView(), -100, -50));
					break;
				}
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				{
					// 按道具编号回复上阵将领的生命值
					for(UserCardData cardData : (CopyOnWriteArrayList<UserCardData>) this.panel.activity.worldView.squadCards){
						GeneralData generalData = cardData.getGeneralData();
						// Each ID above 3 heals 20% more of max life, so 4 heals 20% and 8 heals
						// 100%; e.g. max 500, now 300, ID 5 gives 300 + 200, held at 500.
						int newLifeValue = (int) (generalData.getNowLifeValue() + generalData.getLifeValue() * (0.2f * (this.props.getCardID() - 3)));
						if(newLifeValue > generalData.getLifeValue()){
							newLifeValue = generalData.getLifeValue();
						}
						generalData.setNowLifeValue(newLifeValue);
					}
					this.panel.activity.worldView.getGameView().getEventHandler().setHeroId(0);
					break;
				}
				case 9:
				case 10:
				case 11:
				{
					// Adds the card's count to current action, capped at max: 8 + 5 with max 10
					// stores 10, and refreshStats then shows it.
					int minActionValue = MHJZActivity.getCurrentUser().getMinActionValue() + this.card.getPropsData().getCount();
					if(minActionValue > MHJZActivity.getCurrentUser().getMaxActionValue()){
						minActionValue = MHJZActivity.getCurrentUser().getMaxActionValue();
					}
					DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "minActionValue", minActionValue);
					this.panel.refreshStats();
					break;
				}
			}
			//使用完毕后消耗此卡
			this.card.sellByBP(MHJZActivity.getCurrentUserId());
			//调整成就值
			AchievementData.updateAchievementValue(MHJZActivity.getCurrentUserId(), 5, 1);
			this.panel.dismiss();
		}
	}
}
