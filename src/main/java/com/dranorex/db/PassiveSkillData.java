/*
 * Loads passive skills from the PassiveSkillData table, either one by cardID or a list by a
 * caller's condition. Column names come from the inherited FIELD_NAME array. Each loaded object
 * gets sortID 4, and the cursor is closed before returning.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class PassiveSkillData extends SkillData {


	public PassiveSkillData() {
		
	}

	/**
	 * Returns the first row with the given cardID, or null when none matches.
	 */
	public static PassiveSkillData getSkillData(int cardID){
		
PassiveSkillData skillData = null;
		
		PassiveSkillData passiveSkillData = new PassiveSkillData();
		
		String sql = "Select * From PassiveSkillData" 
				+ " where cardID = " + cardID;
		
    	
		Cursor cursor = DBManager.database.rawQuery(sql, null);
		
		if (cursor.moveToFirst()) {
			
			skillData = getSkillData(cursor);
			
			cursor.close();
		}
		else {
			cursor.close();
		}
		
		return skillData;

		
	}
	

	/**
	 * Reads the cursor's current row without moving it.
	 */
	private static PassiveSkillData getSkillData(Cursor cursor) {
		PassiveSkillData data = new PassiveSkillData();
		// Every passive skill gets this fixed sort id, whatever its row holds.
		data.setSortID(4);
		data.setCardID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
		data.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[1])));
		data.setMsg(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
		data.setProbability(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[3])));
		data.setDuration(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[4])));
		data.setConsumptionValue(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[5])));
		data.setHurtType(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[6])));
		data.setSellGold(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[7])));
		data.setNeedLevel(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[8])));
		data.setEventNeedLevel(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[9])));

		return data;
	}


	public static CopyOnWriteArrayList getSkillDataList(String selection) {

		CopyOnWriteArrayList dataList = new CopyOnWriteArrayList();

		// selection goes in verbatim before ORDER BY, so it must be a full SQL condition, and
		// results come back by cardID ascending.
		String sql = "Select * From PassiveSkillData" + " where "
				+ selection
				+ " ORDER BY cardID ASC";

		Cursor cursor = DBManager.database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {

			do {

				PassiveSkillData data = getSkillData(cursor);

				dataList.add(data);

			} while (cursor.moveToNext());

		}
		cursor.close();

		return dataList;
	}

}
