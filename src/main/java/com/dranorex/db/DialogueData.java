/*
 * Holds one dialogue line from the DialogueData table and loads the lines matching a big stage,
 * small stage and type ID. Both public loaders run the same query and build each object through
 * the private cursor reader, which fills fields by the column names in FIELD_NAME. dir is not a
 * column: the caller assigns it, 0 for a single lookup and alternating 0, 1, 0 by row position for
 * a list.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class DialogueData {

	/**
	 * The reader looks up columns by index into this array, so entries 0 to 6 must keep this
	 * order.
	 */
	public static String[] FIELD_NAME = new String[] { 
		"id", 
		"bigStageID", 
		"smallStageID", 
		"typeID",
		"actorID",
		"actorName",
		"msg"
	};

	private int id = 0;  

	private int bigStageID = 0;
	private int smallStageID = 0;
	private int typeID = 0;
	private int actorID = 0;
	private String actorName = null;
	private String msg = null;
	/**
	 * Set only from the loader's argument, never from the table.
	 */
	private int dir = 0;

	/**
	 * Returns only the first matching row, with dir 0, or null when nothing matches.
	 */
	public static DialogueData getDialogueData(int bigStageID,
			int smallStageID, int typeID) {
		DialogueData data = null;
		Cursor cursor = DBManager.database
				.rawQuery("Select * From DialogueData where bigStageID = "
						+ bigStageID + " and smallStageID = " + smallStageID
						+ " and typeID = " + typeID, null);
		if (cursor.moveToFirst()) {
			data = getDialogueData(cursor, 0);
			cursor.close();
		} else {
			cursor.close();
		}
		return data;
	}

	private static DialogueData getDialogueData(Cursor cursor, int dir) {
		DialogueData data = new DialogueData();
		data.setId(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
		data.setBigStageID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[1])));
		data.setSmallStageID(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[2])));
		data.setTypeID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[3])));
		data.setActorID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[4])));
		data.setActorName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[5])));
		data.setMsg(cursor.getString(cursor.getColumnIndex(FIELD_NAME[6])));
		data.setDir(dir);
		return data;
	}

	/**
	 * 根据查询条件查出记录集
	 * 
	 * @param bigStageID
	 * @param smallStageID
	 * @param typeID
	 * @return
	 */
	public static CopyOnWriteArrayList getDialogueDataList(int bigStageID,
			int smallStageID, int typeID) {
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		Cursor cursor = DBManager.database
				.rawQuery("Select * From DialogueData where bigStageID = "
						+ bigStageID + " and smallStageID = " + smallStageID
						+ " and typeID = " + typeID, null);
		// 对话方向在0和1之间交替
		int dir = 0;
		// For three rows the dirs are 0, 1, 0; row order is whatever the query returns, as it has
		// no ORDER BY.
		if (cursor.moveToFirst()) {
			do {
				list.add(getDialogueData(cursor, dir));
				dir++;
				dir %= 2;
			} while (cursor.moveToNext());
		}
		cursor.close();

		// An empty result gives null rather than an empty list, so callers must check for null.
		return list.size() > 0 ? list : null;
	}

	public int getActorID() {
		return actorID;
	}


	public String getActorName() {
		return actorName;
	}

	public int getBigStageID() {
		return bigStageID;
	}

	public int getDir() {
		return dir;
	}

	public int getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public int getSmallStageID() {
		return smallStageID;
	}

	public int getTypeID() {
		return typeID;
	}

	public void setActorID(int actorID) {
		this.actorID = actorID;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public void setBigStageID(int bigStageID) {
		this.bigStageID = bigStageID;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSmallStageID(int smallStageID) {
		this.smallStageID = smallStageID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

}
