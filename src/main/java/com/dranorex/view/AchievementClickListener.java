/*
 * Handles a tap on an achievement's claim button: it plays a sound, credits any gold reward, then
 * updates that achievement's row in the per-user AchievementData table. Endless achievements move
 * on to a higher goal and a bigger reward, while one-off ones are marked received. The list is
 * then reloaded and the adapter notified so the view redraws, and a user on novice guide step 1
 * also gets the guide bonus. Tables are named by appending the current user id to a base name.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.AchievementData;
import com.dranorex.db.DBManager;

final class AchievementClickListener implements View.OnClickListener {
	final AchievementAdapter dialog;
	
	  private final AchievementData achievement;
	
	AchievementClickListener(AchievementAdapter adapter, AchievementData data)
	{
	  dialog = adapter;
	  achievement = data;
	}
	
	@Override
	public final void onClick(View view)
	{
		dialog.owner.activity.getEngine().playSound(0);
	    // Only reward sort 0 pays gold here, so the toast and the status refresh happen only in
	    // that case.
	    if (achievement.getRewardSort() == 0)
	    {
	    	String str = dialog.owner.activity.getResources().getString(R.string.getMoneyTip, Integer.valueOf(achievement.getRewardValue()));
	    	ToastUtil.showMessage(dialog.owner.activity, str, 0);
	        DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(), "goldValue", Integer.valueOf(MHJZActivity.getCurrentUser().getGoldValue() + achievement.getRewardValue()));
	        dialog.owner.owner.refreshStatus(false);
	      }
	    if (achievement.isEndless())
	    {
	      if (achievement.isNewAddEnd()) {
	    	  // Surplus progress carries over: with nowValue 120, maxValue 100 and addValue 50,
	    	  // the row ends with nowValue 20 and maxValue 150.
	    	  DBManager.updateData("AchievementData" + MHJZActivity.getCurrentUserId(), "nowValue", Integer.valueOf(achievement.getNowValue() - achievement.getMaxValue()), "id = " + achievement.getId());
	      }
	      DBManager.updateData("AchievementData" + MHJZActivity.getCurrentUserId(), 
	    		  "maxValue", Integer.valueOf(achievement.getMaxValue() + achievement.getAddValue()), "id = " + achievement.getId());
	      DBManager.updateData("AchievementData" + MHJZActivity.getCurrentUserId(), 
	    		  "rewardValue", Integer.valueOf(achievement.getRewardValue() + achievement.getAddRewardValue()), "id = " + achievement.getId());
	      DBManager.updateData("AchievementData" + MHJZActivity.getCurrentUserId(), 
	    		  "receiveCount", Integer.valueOf(achievement.getReceiveCount() + 1), "id = " + achievement.getId());
	    }else{
	    	DBManager.updateData("AchievementData" + MHJZActivity.getCurrentUserId(), "isReceive", Integer.valueOf(1), "id = " + achievement.getId());
	    }
	    // The CAST to FLOAT keeps the progress ratio from being cut by integer division;
	    // unreceived rows sort first, then by percent complete.
	    dialog.owner.achievements = AchievementData.getAchievementDataList(String.valueOf(MHJZActivity.getCurrentUserId()) + " ORDER BY isReceive ASC, CAST(nowValue AS FLOAT)/maxValue*100 DESC");
	    // This holds the claimed achievement's id, not a list position.
	    dialog.owner.selectedIndex = achievement.getId();
	    dialog.owner.adapter.notifyDataSetChanged();
	    // Novice guide step 1: award bonus gold and advance to step 2
	    if(MHJZActivity.getCurrentUser().getNoviceGuideID() == 1){
	        DBManager.updateData("UserData"+ MHJZActivity.getCurrentUserId(), "goldValue", Integer.valueOf(MHJZActivity.getCurrentUser().getGoldValue() + 1000));
	        DBManager.updateData("UserData"+ MHJZActivity.getCurrentUserId(),"noviceGuideID",Integer.valueOf(2));
	  		ToastUtil.showMessage(dialog.owner.activity, "完成新手指引，奖励1000金币", 0);
	  		dialog.owner.owner.refreshStatus(false);
			dialog.owner.owner.showNoviceGuide(false);
	  	}
	}
}
