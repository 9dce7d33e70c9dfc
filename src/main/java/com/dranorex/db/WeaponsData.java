/*
 * Loads weapon rows from the WeaponsData table through DBManager.database and maps each row into a
 * value object, scaling its level and its pa and sa values by a main general level. The
 * single-card lookup and the list query both hand row mapping to the private cursor overload. The
 * list query always passes level 1, so its values stay as stored. Both queries close their cursor
 * before returning.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class WeaponsData {

	private int cardID=0;
	private String name;
	private String msg;
	private int needLevel=0;
	private int level=0;
	private int paValue=0;
	private int addPaValue=0;
	private int saValue=0;
	private int addSaValue=0;
	private int sellGold=0;
	private int eventNeedLevel=0;
	
	/**
	 * The mapper reads columns by index into this array, so its order must stay cardID, name, msg,
	 * needLevel, level, paValue, addPaValue, saValue, addSaValue, sellGold, eventNeedLevel.
	 */
	public static String[] FIELD_NAME = new String[]{"cardID","name","msg","needLevel","level","paValue","addPaValue","saValue","addSaValue","sellGold","eventNeedLevel"};

	/**
	 * Returns null when no row has this cardID; if several match, only the first is mapped.
	 */
	public static WeaponsData getWeaponsData(int cardID,int mainGeneralLevel) {
		WeaponsData weaponsData = null;
		Cursor cr = DBManager.database.rawQuery("Select * From WeaponsData where cardID = " + cardID, null);
		if (cr.moveToFirst()) {
			weaponsData = getWeaponsData(cr, mainGeneralLevel);
			cr.close();
		} else {
			cr.close();
		}
		return weaponsData;
	}
	
	/**
	 * Expects the cursor to already sit on a row; it neither moves nor closes it.
	 */
	private static WeaponsData getWeaponsData(Cursor cr,int mainGeneralLevel){
		WeaponsData data = new WeaponsData();
		data.setCardID(cr.getInt(cr.getColumnIndex(FIELD_NAME[0])));
		data.setName(cr.getString(cr.getColumnIndex(FIELD_NAME[1])));
		data.setMsg(cr.getString(cr.getColumnIndex(FIELD_NAME[2])));
		data.setNeedLevel(cr.getInt(cr.getColumnIndex(FIELD_NAME[3])));
		// Level grows by one per main general level above 1, e.g. stored 3 with mainGeneralLevel 5
		// gives 3 + 4 = 7; level 1 keeps the stored value.
		data.setLevel(cr.getInt(cr.getColumnIndex(FIELD_NAME[4])) + (mainGeneralLevel - 1));
		data.setPaValue(cr.getInt(cr.getColumnIndex(FIELD_NAME[5])));
		data.setAddPaValue(cr.getInt(cr.getColumnIndex(FIELD_NAME[6])));
		// Must follow both setters above because it reads paValue and addPaValue back, e.g. 10 +
		// (5 - 1) * 2 = 18.
		data.setPaValue(data.getPaValue() + (mainGeneralLevel - 1) * data.getAddPaValue());
		data.setSaValue(cr.getInt(cr.getColumnIndex(FIELD_NAME[7])));
		data.setAddSaValue(cr.getInt(cr.getColumnIndex(FIELD_NAME[8])));
		// Same scaling as pa, so it needs saValue and addSaValue set first.
		data.setSaValue(data.getSaValue() + (mainGeneralLevel - 1) * data.getAddSaValue());
		data.setSellGold(cr.getInt(cr.getColumnIndex(FIELD_NAME[9])));
		data.setEventNeedLevel(cr.getInt(cr.getColumnIndex(FIELD_NAME[10])));
		return data;
	}

	/**
	 * The condition is inserted as-is after WHERE; rows come sorted by cardID, then level
	 * descending, and the list is empty if nothing matches.
	 */
	public static CopyOnWriteArrayList getWeaponsDataList(String where) {
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		Cursor cr = DBManager.database.rawQuery("Select * From WeaponsData where "+where+" ORDER BY cardID ASC, level DESC", null);
		if (cr.moveToFirst()) {
			do {
				list.add(getWeaponsData(cr,1));
			} while (cr.moveToNext());
		}
		cr.close();
		return list;
	}

	public int getAddPaValue() {
		return addPaValue;
	}

	public int getAddSaValue() {
		return addSaValue;
	}

	public int getCardID() {
		return cardID;
	}

	public int getEventNeedLevel() {
		return eventNeedLevel;
	}

	public int getLevel() {
		return level;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public int getNeedLevel() {
		return needLevel;
	}

	public int getPaValue() {
		return paValue;
	}

	public int getSaValue() {
		return saValue;
	}

	public int getSellGold() {
		return sellGold;
	}

	public void setAddPaValue(int addPaValue) {
		this.addPaValue = addPaValue;
	}

	public void setAddSaValue(int addSaValue) {
		this.addSaValue = addSaValue;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
	}

	public void setEventNeedLevel(int eventNeedLevel) {
		this.eventNeedLevel = eventNeedLevel;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedLevel(int needLevel) {
		this.needLevel = needLevel;
	}

	public void setPaValue(int paValue) {
		this.paValue = paValue;
	}

	public void setSaValue(int saValue) {
		this.saValue = saValue;
	}

	public void setSellGold(int sellGold) {
		this.sellGold = sellGold;
	}

}
