/*
 * Loads pendant rows from the PendantData table and turns each base stat into its value at an
 * effective star level. The public lookups build a query. The private cursor reader copies every
 * column, then adds each per-star increment multiplied by that star. getUpdatePendantData derives
 * next-star values from a pendant that is already scaled. Both lookups close their cursors before
 * returning.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class PendantData {

	/**
	 * Array positions matter only where the code uses FIELD_NAME[n]: 0 is cardID and 6 is star in
	 * the queries. The cursor reader looks up every column by name.
	 */
	public static String[] FIELD_NAME = { "cardID", "sortID", "id", "name",
			"msg", "needLevel", "star", "lifeValue", "addLifeValue", "paValue",
			"addPaValue", "saValue", "addSaValue", "pdValue", "addPdValue",
			"sdValue", "addSdValue", "attackSpeedValue", "addAttackSpeedValue",
			"attackRangeValue", "addAttackRangeValue", "hurtRangeValue",
			"addHurtRangeValue", "critValue", "addCritValue", "missValue",
			"addMissValue", "sellGold", "eventNeedLevel" };

	private int cardID;
	private int sortID;
	private int id;
	private String name;
	private String msg;

	private int needLevel;
	/**
	 * This is the effective star level: the stored star plus the caller's addStar, and it
	 * multiplies every add* increment.
	 */
	private int star;

	private int lifeValue;
	/**
	 * Per-star increment: the base value above gains this amount once per star, and each later
	 * add* field pairs with its stat the same way.
	 */
	private int addLifeValue;

	private int paValue;
	private int addPaValue;

	private int saValue;
	private int addSaValue;

	private int pdValue;
	private int addPdValue;

	private int sdValue;
	private int addSdValue;

	private int attackSpeedValue;
	/**
	 * Per-star reduction: unlike the other increments, this one is subtracted from
	 * attackSpeedValue.
	 */
	private int addAttackSpeedValue;

	private int attackRangeValue;
	private int addAttackRangeValue;

	private int hurtRangeValue;
	private int addHurtRangeValue;

	private int critValue;// 暴击
	private int addCritValue;

	private int missValue;
	private int addMissValue;

	private int sellGold;

	private int eventNeedLevel;


	/**
	 * Returns the first row whose cardID matches, with stats scaled by its stored star plus
	 * addStar, or null if none matches. An addStar of 0 keeps the stored star level.
	 */
	public static PendantData getPendantData(int cardID, int addStar) {
		PendantData pendantData = null;

		String sql = "Select * From PendantData" + " where "
			    + FIELD_NAME[0]
				+ " = " + cardID;

		Cursor cursor = DBManager.database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			pendantData = getPendantData(cursor,addStar);

			cursor.close();
		} else {
			cursor.close();
		}
		return pendantData;

	}

	/**
	 * Reads the cursor's current row without moving it. Each named column must exist, since
	 * getColumnIndex returns -1 for an unknown name.
	 */
	private static PendantData getPendantData(Cursor cursor,int addStar) {
		PendantData pendantData = new PendantData();

		pendantData.setCardID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
		pendantData.setSortID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[1])));
		pendantData.setId(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[2])));
		pendantData.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[3])));
		pendantData.setMsg(cursor.getString(cursor.getColumnIndex(FIELD_NAME[4])));
		pendantData.setNeedLevel(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[5]))));
		// star has to be final before the scaling below, which multiplies by it.
		pendantData.setStar(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[6]))) + addStar);

		pendantData.setLifeValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[7]))));
		pendantData.setAddLifeValue(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[8])));

		pendantData.setPaValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[9]))));
		pendantData.setAddPaValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[10]))));

		pendantData.setSaValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[11]))));
		pendantData.setAddSaValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[12]))));

		pendantData.setPdValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[13]))));
		pendantData.setAddPdValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[14]))));

		pendantData.setSdValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[15]))));
		pendantData.setAddSdValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[16]))));

		pendantData.setAttackSpeedValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[17]))));
		pendantData.setAddAttackSpeedValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[18]))));

		pendantData.setAttackRangeValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[19]))));
		pendantData.setAddAttackRangeValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[20]))));
		
		pendantData.setHurtRangeValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[21]))));
		pendantData.setAddHurtRangeValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[22]))));

		pendantData.setCritValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[23]))));
		pendantData.setAddCritValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[24]))));

		pendantData.setMissValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[25]))));
		pendantData.setAddMissValue(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[26]))));

		pendantData.setSellGold(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[27]))));
		pendantData.setEventNeedLevel(cursor.getInt((cursor.getColumnIndex(FIELD_NAME[28]))));

		// Scaling uses the adjusted star. Example: lifeValue 100, addLifeValue 10, stored star 2
		// and addStar 1 give star 3 and life 100 + 10 * 3 = 130. The products are ints and wrap on
		// overflow.
		int star = pendantData.getStar();

		pendantData
				.setLifeValue(pendantData.getLifeValue()
						+ (pendantData.getAddLifeValue() * star));

		pendantData.setPaValue(pendantData.getPaValue()
				+ (pendantData.getAddPaValue() * star));

		pendantData.setSaValue(pendantData.getSaValue()
				+ (pendantData.getAddSaValue() * star));

		pendantData.setPdValue(pendantData.getPdValue()
				+ (pendantData.getAddPdValue() * star));

		pendantData.setSdValue(pendantData.getSdValue()
				+ (pendantData.getAddSdValue() * star));

		// Attack speed goes down per star: base 50, step 5 and star 3 give 35. It turns negative
		// once step times star exceeds the base.
		pendantData.setAttackSpeedValue(pendantData.getAttackSpeedValue()
				- (pendantData.getAddAttackSpeedValue() * star));

		pendantData.setAttackRangeValue(pendantData.getAttackRangeValue()
				+ (pendantData.getAddAttackRangeValue() * star));
		
		pendantData.setHurtRangeValue(pendantData.getHurtRangeValue()
				+ (pendantData.getAddHurtRangeValue() * star));

		pendantData.setCritValue(pendantData.getCritValue()
				+ (pendantData.getAddCritValue() * star));

		pendantData.setMissValue(pendantData.getMissValue()
				+ (pendantData.getAddMissValue() * star));

		return pendantData;
	}



	public static CopyOnWriteArrayList getPendantDataList(String selection) {
		// Stays empty when no row matches.
		CopyOnWriteArrayList dataList = new CopyOnWriteArrayList();

		// Sorted by cardID ascending, then star descending, so for one cardID the highest-star row
		// comes first. selection is inserted verbatim and must be a full SQL condition.
		String sql = "Select * From PendantData" + " where "
				+ selection
				+ " ORDER BY " + FIELD_NAME[0] + " ASC, "
				+ FIELD_NAME[6] + " DESC";

		Cursor cursor = DBManager.database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {

			do {

				// With addStar 1, each list entry is scaled and reported one star above its stored
				// value.
				PendantData pendantData = getPendantData(cursor,1);

				dataList.add(pendantData);

			} while (cursor.moveToNext());

		}
		cursor.close();

		return dataList;
	}

	/**
	 * Builds a preview one star higher by adding one step of each increment to the given pendant's
	 * already scaled values. The given pendant itself is left unchanged.
	 */
	public static PendantData getUpdatePendantData(PendantData pendantData) {
		PendantData p = new PendantData();

		p.setCardID(pendantData.getCardID());
		p.setSortID(pendantData.getSortID());
		p.setId(pendantData.getId());
		// Only the ids, star and the ten combined stats carry over. name, msg, needLevel,
		// sellGold, eventNeedLevel and every add* increment keep their defaults of null or 0.
		// Since those increments are 0, passing the result back in raises only star.
		p.setStar(pendantData.getStar() + 1);
		p.setLifeValue(pendantData.getLifeValue() + pendantData.getAddLifeValue());
		p.setPaValue(pendantData.getPaValue() + pendantData.getAddPaValue());
		p.setSaValue(pendantData.getSaValue() + pendantData.getAddSaValue());
		p.setPdValue(pendantData.getPdValue() + pendantData.getAddPdValue());
		p.setSdValue(pendantData.getSdValue() + pendantData.getAddSdValue());
		// Like the loader, this lowers attack speed by one step instead of raising it.
		p.setAttackSpeedValue(pendantData.getAttackSpeedValue() - pendantData.getAddAttackSpeedValue());
		p.setAttackRangeValue(pendantData.getAttackRangeValue() + pendantData.getAddAttackRangeValue());
		p.setHurtRangeValue(pendantData.getHurtRangeValue() + pendantData.getAddHurtRangeValue());
		p.setCritValue(pendantData.getCritValue() + pendantData.getAddCritValue());
		p.setMissValue(pendantData.getMissValue() + pendantData.getAddMissValue());



		return p;
	}

	public int getAddAttackRangeValue() {
		return addAttackRangeValue;
	}

	public int getAddAttackSpeedValue() {
		return addAttackSpeedValue;
	}

	public int getAddCritValue() {
		return addCritValue;
	}
	
	public int getAddHurtRangeValue() {
		return addHurtRangeValue;
	}

	public int getAddLifeValue() {
		return addLifeValue;
	}

	public int getAddMissValue() {
		return addMissValue;
	}

	public int getAddPaValue() {
		return addPaValue;
	}

	public int getAddPdValue() {
		return addPdValue;
	}

	public int getAddSaValue() {
		return addSaValue;
	}

	public int getAddSdValue() {
		return addSdValue;
	}

	public int getAttackRangeValue() {
		return attackRangeValue;
	}

	public int getAttackSpeedValue() {
		return attackSpeedValue;
	}

	public int getCardID() {
		return cardID;
	}

	public int getCritValue() {
		return critValue;
	}

	public int getEventNeedLevel() {
		return eventNeedLevel;
	}
	
	public int getHurtRangeValue() {
		return hurtRangeValue;
	}

	public int getId() {
		return id;
	}

	public int getLifeValue() {
		return lifeValue;
	}

	public int getMissValue() {
		return missValue;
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

	public int getPdValue() {
		return pdValue;
	}

	public int getSaValue() {
		return saValue;
	}

	public int getSdValue() {
		return sdValue;
	}

	public int getSellGold() {
		return sellGold;
	}

	public int getSortID() {
		return sortID;
	}

	public int getStar() {
		return star;
	}

	public void setAddAttackRangeValue(int addAttackRangeValue) {
		this.addAttackRangeValue = addAttackRangeValue;
	}

	public void setAddAttackSpeedValue(int addAttackSpeedValue) {
		this.addAttackSpeedValue = addAttackSpeedValue;
	}

	public void setAddCritValue(int addCritValue) {
		this.addCritValue = addCritValue;
	}
	
	public void setAddHurtRangeValue(int addHurtRangeValue) {
		this.addHurtRangeValue = addHurtRangeValue;
	}

	public void setAddLifeValue(int addLiftValue) {
		this.addLifeValue = addLiftValue;
	}

	public void setAddMissValue(int addMissValue) {
		this.addMissValue = addMissValue;
	}

	public void setAddPaValue(int addPaValue) {
		this.addPaValue = addPaValue;
	}

	public void setAddPdValue(int addPdValue) {
		this.addPdValue = addPdValue;
	}

	public void setAddSaValue(int addSaValue) {
		this.addSaValue = addSaValue;
	}

	public void setAddSdValue(int addSdValue) {
		this.addSdValue = addSdValue;
	}

	public void setAttackRangeValue(int attackRangeValue) {
		this.attackRangeValue = attackRangeValue;
	}

	public void setAttackSpeedValue(int attackSpeedValue) {
		this.attackSpeedValue = attackSpeedValue;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
	}

	public void setCritValue(int critValue) {
		this.critValue = critValue;
	}

	public void setEventNeedLevel(int eventNeedLevel) {
		this.eventNeedLevel = eventNeedLevel;
	}
	
	public void setHurtRangeValue(int hurtRangeValue) {
		this.hurtRangeValue = hurtRangeValue;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLifeValue(int lifeVlaue) {
		this.lifeValue = lifeVlaue;
	}

	public void setMissValue(int missVlaue) {
		this.missValue = missVlaue;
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

	public void setPaValue(int paVlaue) {
		this.paValue = paVlaue;
	}

	public void setPdValue(int pdVlaue) {
		this.pdValue = pdVlaue;
	}

	public void setSaValue(int saVlaue) {
		this.saValue = saVlaue;
	}

	public void setSdValue(int sdVlaue) {
		this.sdValue = sdVlaue;
	}

	public void setSellGold(int sellGold) {
		this.sellGold = sellGold;
	}

	public void setSortID(int sortID) {
		this.sortID = sortID;
	}
	
	public void setStar(int star) {
		this.star = star;
	}
}
