/*
 * Maps rows of numbered StageData tables to objects holding stage, big-stage and small-stage ids,
 * a name and a star count. The cursor overload of getStageData reads the current row. The string
 * overload queries and reads the first match, or returns null. getStageDataList collects every
 * matching row by calling the cursor overload once per row.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

/** 关卡表 */
public class StageData {
	private int stageID;
	private int bigStageID;
	private int smallStageID;
	private String name;
	private int star;
	/**
	 * The order here fixes which column feeds which setter in getStageData(Cursor).
	 */
	public static String[] FIELD_NAME = new String[] { "stageID",
			"bigStageID", "smallStageID", "name", "star" };

	public int getBigStageID() {
		return bigStageID;
	}

	public String getName() {
		return name;
	}

	public int getSmallStageID() {
		return smallStageID;
	}

	public int getStageID() {
		return stageID;
	}

	public int getStar() {
		return star;
	}

	/**
	 * Reads whichever row the cursor is on and neither moves nor closes it. Callers must position
	 * it first, with moveToFirst or moveToNext, and close it afterwards.
	 */
	public static StageData getStageData(Cursor cursor) {
		StageData stageData = new StageData();
		stageData.setStageID(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[0])));
		stageData.setBigStageID(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[1])));
		stageData.setSmallStageID(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[2])));
		stageData.setName(cursor.getString(cursor
				.getColumnIndex(FIELD_NAME[3])));
		stageData.setStar(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[4])));
		return stageData;
	}

	public static StageData getStageData(String tabNo, String where) {
		StageData stageData = null;
		new StageData();
		// The table name is "StageData" + tabNo; for example, tabNo "1" queries StageData1.
		Cursor cursor = DBManager.database.rawQuery("Select * From StageData"
				+ tabNo + " where " + where, null);
		if (cursor.moveToFirst()) {
			// Only the first matching row becomes the result.
			stageData = getStageData(cursor);
			cursor.close();
		} else {
			cursor.close();
			return null;
		}
		return stageData;
	}

	public static CopyOnWriteArrayList getStageDataList(String tabNo,
			String where) {
		// An empty list, not null, is returned when nothing matches.
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		Cursor cursor = DBManager.database.rawQuery("Select * From StageData"
				+ tabNo + " where " + where, null);
		if (cursor.moveToFirst()) {
			// A do-while is used because moveToFirst has already placed the cursor on the first
			// row; testing moveToNext first would skip that row.
			do {
				StageData data = getStageData(cursor);
				list.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public void setBigStageID(int bigStageID) {
		this.bigStageID = bigStageID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSmallStageID(int smallStageID) {
		this.smallStageID = smallStageID;
	}

	public void setStageID(int stageID) {
		this.stageID = stageID;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
