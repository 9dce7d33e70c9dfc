/*
 * Maps rows of a per-language achievement table, named AchievementData followed by the language
 * suffix, to plain objects and updates their progress. The cursor reader finds columns by the
 * names in FIELD_NAMES and turns integer flags into booleans, and the two loaders run the query
 * and close the cursor. updateAchievementValue reloads one achievement and applies a progress
 * value either as an increment or as an absolute value. It writes that value through DBManager and
 * shows a notice on the context activity when progress meets the maximum.
 */
package com.dranorex.db;

import android.database.Cursor;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.ToastUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class AchievementData
{
	private boolean isEndless;
	private boolean isNewAddEnd;
	private boolean isReceive;
	private int addRewardValue;
	private int addValue;
	private int id;
	private int maxValue;
	private int nowValue;
	private int receiveCount;
	private int rewardSort;
	private int rewardValue;
	private String msg;
	private String name;
	/**
	 * Column names in the order the cursor reader uses them; the table needs a column for each.
	 */
	public static final String[] FIELD_NAMES =
	{ "id", "name", "msg", "nowValue", "maxValue", "addValue", "isNewAddEnd", "rewardSort", "rewardValue", "addRewardValue", "isReceive",
			"isEndless", "receiveCount" };
	
	/**
	 * Reads the cursor's current row without moving it; a stored 0 becomes false and any other
	 * integer true.
	 */
	private static AchievementData getAchievementData(Cursor c)
	{
		AchievementData achievementData = new AchievementData();
		achievementData.setId(c.getInt(c.getColumnIndex(FIELD_NAMES[0])));
		achievementData.setName(c.getString(c.getColumnIndex(FIELD_NAMES[1])));
		achievementData.setMsg(c.getString(c.getColumnIndex(FIELD_NAMES[2])));
		achievementData.setNowValue(c.getInt(c.getColumnIndex(FIELD_NAMES[3])));
		achievementData.setMaxValue(c.getInt(c.getColumnIndex(FIELD_NAMES[4])));
		achievementData.setAddValue(c.getInt(c.getColumnIndex(FIELD_NAMES[5])));
		achievementData.setNewAddEnd(c.getInt(c.getColumnIndex(FIELD_NAMES[6])) != 0);
		achievementData.setRewardSort(c.getInt(c.getColumnIndex(FIELD_NAMES[7])));
		achievementData.setRewardValue(c.getInt(c.getColumnIndex(FIELD_NAMES[8])));
		achievementData.setAddRewardValue(c.getInt(c.getColumnIndex(FIELD_NAMES[9])));
		achievementData.setReceive(c.getInt(c.getColumnIndex(FIELD_NAMES[10])) != 0);
		achievementData.setEndless(c.getInt(c.getColumnIndex(FIELD_NAMES[11])) != 0);
		achievementData.setReceiveCount(c.getInt(c.getColumnIndex(FIELD_NAMES[12])));
		return achievementData;
	}
	
	/**
	 * Returns null when no row has this id or the row's first column is null; only the first
	 * matching row is read.
	 */
	public static AchievementData getAchievementData(String language, int id)
	{
		AchievementData data = null;
		Cursor c = DBManager.database.rawQuery("Select * From AchievementData" + language + " where id = " + id, null);
		if(c.moveToFirst())
		{
			if(!c.isNull(0))
			{
				data = getAchievementData(c);
			}
		}
		c.close();
		return data;
	}
	
	/**
	 * Rows whose first column is null are skipped, and an empty table gives an empty list.
	 */
	public static CopyOnWriteArrayList getAchievementDataList(String language)
	{
		CopyOnWriteArrayList data = new CopyOnWriteArrayList();
		Cursor c = DBManager.database.rawQuery("Select * From AchievementData" + language, null);
		if(c.moveToFirst())
		{
			do
			{
				if(!c.isNull(0))
				{
					data.add(getAchievementData(c));
				}
			}
			while(c.moveToNext());
		}
		c.close();
		return data;
	}
	
	/**
	 * Reloads the row for id first, so a row with that id must exist for the calls on data to
	 * work.
	 */
	public static void updateAchievementValue(String language, int id, int nowValue)
	{
		AchievementData data = getAchievementData(language, id);
		// && binds tighter than ||, so endless achievements are always updated, while others must
		// be unreceived and still below their maximum.
		if(data.isEndless() || !data.isReceive() && data.getNowValue() < data.getMaxValue())
		{
			// In additive mode nowValue is an increment: a stored 7 plus 3 stores 10.
			if(data.isNewAddEnd())
			{
				data.setNowValue(data.getNowValue() + nowValue);
				DBManager.updateData("AchievementData" + language, "nowValue", Integer.valueOf(data.getNowValue()), "id = " + data.getId());
			}
			else if(nowValue >= data.getMaxValue())
			{
				DBManager.updateData("AchievementData" + language, "nowValue", Integer.valueOf(nowValue), "id = " + data.getId());
				data.setNowValue(nowValue);
			}
			// Only exact equality with the maximum triggers the notice.
			if(data.getNowValue() == data.getMaxValue())
			{
				ToastUtil.showMessage(DBManager.getContext(), DBManager.getContext().getResources().getString(R.string.receiveTip, new Object[]
				{ data.getName() }), 1);
				// The DBManager context is cast to the activity, so this path needs that context
				// to be an MHJZActivity; the tip icon refreshes only while the dialogue view is
				// current and shown.
				MHJZActivity act = (MHJZActivity) DBManager.getContext();
				if(act.dialogueView != null && act.getCurrentView() == act.dialogueView && act.dialogueView.isShown())
				{
					act.dialogueView.updateTipIcon();
				}
			}
		}
	}
	
	public int getAddRewardValue()
	{
		return this.addRewardValue;
	}
	
	public int getAddValue()
	{
		return this.addValue;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public int getMaxValue()
	{
		return this.maxValue;
	}
	
	public String getMsg()
	{
		return this.msg;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public int getNowValue()
	{
		return this.nowValue;
	}
	
	public int getReceiveCount()
	{
		return this.receiveCount;
	}
	
	public int getRewardSort()
	{
		return this.rewardSort;
	}
	
	public int getRewardValue()
	{
		return this.rewardValue;
	}
	
	public boolean isEndless()
	{
		return this.isEndless;
	}
	
	public boolean isNewAddEnd()
	{
		return this.isNewAddEnd;
	}
	
	public boolean isReceive()
	{
		return this.isReceive;
	}
	
	public void setAddRewardValue(int addRewardValue)
	{
		this.addRewardValue = addRewardValue;
	}
	
	public void setAddValue(int addValue)
	{
		this.addValue = addValue;
	}
	
	public void setEndless(boolean isEndless)
	{
		this.isEndless = isEndless;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}
	
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setNewAddEnd(boolean isNewAddEnd)
	{
		this.isNewAddEnd = isNewAddEnd;
	}
	
	public void setNowValue(int nowValue)
	{
		this.nowValue = nowValue;
	}
	
	public void setReceive(boolean isReceive)
	{
		this.isReceive = isReceive;
	}
	
	public void setReceiveCount(int receiveCount)
	{
		this.receiveCount = receiveCount;
	}
	
	public void setRewardSort(int rewardSort)
	{
		this.rewardSort = rewardSort;
	}
	
	public void setRewardValue(int rewardValue)
	{
		this.rewardValue = rewardValue;
	}
}
