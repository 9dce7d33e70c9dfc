/*
 * Loads active skills from the ActiveSkillData table into ActiveSkillData objects, reading columns
 * by the names in SkillData.FIELD_NAME and setting sortID to 3 on each. The single lookup returns
 * the first row with the given cardID, or null when none exists. The list lookup takes a WHERE
 * condition and returns its matches in ascending cardID order, or an empty list.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActiveSkillData extends SkillData
{
	public static ActiveSkillData getSkillData(int cardID)
	{
		ActiveSkillData data = null;
		new ActiveSkillData();
		Cursor c = DBManager.database.rawQuery("Select * From ActiveSkillData where cardID = " + cardID, null);
		if(c.moveToFirst())
		{
			data = getSkillData(c);
		}
		c.close();
		return data;
	}
	
	/**
	 * Reads the cursor's current row without moving it; the callers handle cursor movement and
	 * closing.
	 */
	private static ActiveSkillData getSkillData(Cursor c)
	{
		ActiveSkillData activeSkillData = new ActiveSkillData();
		activeSkillData.setSortID(3);
		activeSkillData.setCardID(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[0])));
		activeSkillData.setName(c.getString(c.getColumnIndex(SkillData.FIELD_NAME[1])));
		activeSkillData.setMsg(c.getString(c.getColumnIndex(SkillData.FIELD_NAME[2])));
		activeSkillData.setProbability(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[3])));
		activeSkillData.setDuration(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[4])));
		activeSkillData.setConsumptionValue(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[5])));
		activeSkillData.setHurtType(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[6])));
		activeSkillData.setSellGold(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[7])));
		activeSkillData.setNeedLevel(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[8])));
		activeSkillData.setEventNeedLevel(c.getInt(c.getColumnIndex(SkillData.FIELD_NAME[9])));
		return activeSkillData;
	}
	
	/**
	 * sql is placed verbatim after WHERE, so it must be a complete condition on the table's
	 * columns.
	 */
	public static CopyOnWriteArrayList getSkillDataList(String sql)
	{
		CopyOnWriteArrayList data = new CopyOnWriteArrayList();
		Cursor c = DBManager.database.rawQuery("Select * From ActiveSkillData where " + sql + " ORDER BY cardID ASC", null);
		if(c.moveToFirst())
		{
			do
			{
				data.add(getSkillData(c));
			}
			while(c.moveToNext());
		}
		c.close();
		return data;
	}
}
