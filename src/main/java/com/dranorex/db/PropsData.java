/*
 * Reads prop entries from the PropsData table, either one by cardID or a filtered list. Each row's
 * five named columns are copied, with no derived values. Both loaders close the cursor before
 * returning.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class PropsData {


	public static String[] FIELD_NAME = {"cardID", "name", "msg", "sellGold", "count"};

	private int cardID;//编号ID
	private String name;//名字
	private String msg;//描述
	private int sellGold;//售出金额	
	private int count;//数量


	/**
	 * Returns the first row with the given cardID, or null when none matches.
	 */
	public static PropsData getPropsData(int cardID){
		PropsData data = null;

		String sql = "Select * From PropsData" 
				+ " where " + FIELD_NAME[0] +" = " + cardID;

		Cursor cursor = DBManager.database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {

			data = getPropsData(cursor);

			cursor.close();
		}
		else {
			cursor.close();
		}

		return data;

	}

	/**
	 * Reads the cursor's current row without moving it.
	 */
	private static PropsData getPropsData(Cursor cursor){
			PropsData data = new PropsData();
			data.setCardID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
			data.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[1])));
			data.setMsg(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
			data.setSellGold(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[3])));
			data.setCount(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[4])));

		return data;
	}

	public static CopyOnWriteArrayList getPropsDataList(String selection) {

		// Filled in query order, since there is no ORDER BY, and empty if no row matches.
		CopyOnWriteArrayList dataList = new CopyOnWriteArrayList();

		String sql = null;
		Cursor cursor = null;

		// A null selection drops the WHERE clause and loads every row. Otherwise selection goes in
		// verbatim and must be a full SQL condition.
		if (selection != null) {
			sql = "Select * From PropsData" + " where " + selection;
			cursor = DBManager.database.rawQuery(sql, null);
		} else {
			sql = "Select * From PropsData";
			cursor = DBManager.database.rawQuery(sql, null);
		}

		if (cursor.moveToFirst()) {

			do {

				PropsData data = getPropsData(cursor);

				dataList.add(data);

			} while (cursor.moveToNext());

		}
		cursor.close();

		return dataList;
	}




	public int getCardID() {
		return cardID;
	}

	public int getCount() {
		return count;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public int getSellGold() {
		return sellGold;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSellGold(int sellGold) {
		this.sellGold = sellGold;
	}

}
