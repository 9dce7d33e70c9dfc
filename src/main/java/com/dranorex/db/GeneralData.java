/*
 * Models a card's combat stats, loaded from the GeneralData table and scaled by level. The public
 * loaders query one cardID or a raw WHERE condition and pass each row to a private reader that
 * adjusts the level, derives experience, scales the stats and computes drop, absorb and
 * soldier-level values. A row with cardID 0 takes its ID and name from the current user. The pa,
 * sa, pd, sd, attack-speed and move-span setters keep the first value set in a matching temp
 * field, so the loaded base stays readable after later changes.
 */
package com.dranorex.db;

import android.database.Cursor;

import com.dranorex.activity.mhjz.mms.MHJZActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public class GeneralData {

	public static int USER_ACTOR_ATTR[][] = new int[][] {
			{ 1050, 90, 45, 45, 24, 3, 0, 800, 200, 300 },
			{ 900, 105, 15, 50, 15, 4, 0, 900, 200, 300 },
			{ 750, 75, 75, 75, 75, 2, 0, 1000, 200, 300 },
			{ 600, 60, 60, 30, 30, 2, 0, 800, 350, 450 },
			{ 450, 45, 90, 24, 45, 2, 0, 1000, 380, 480 },
			{ 300, 30, 105, 15, 50, 2, 200, 1200, 410, 510 }, };

	/**
	 * The reader indexes this array by position, so entries must keep their order; entries 19 to
	 * 21 are listed, but the reader derives those three values instead of reading them.
	 */
	public static String[] FIELD_NAME = new String[] { 
		"cardID", 
		"name", 
		"msg", 
		"professionalID", 
		"level",
		"expValue", 
		"needLeaderValue", 
		"star", 
		"lifeValue", 
		"paValue",
		"saValue", 
		"pdValue", 
		"sdValue", 
		"moveSpanValue", 
		"hurtRangeValue",
		"attackSpeedValue", 
		"attackRangeValue", 
		"scanValue", 
		"hurtType",
		"dropExp",
		"dropGold",
		"eatExp",
		"sellGold",
		"eventNeedLevel",
		};

	private int cardID;
	private String name;
	private String msg;
	private int professionalID;

	private int level;
	/**
	 * 原始经验值
	 */
	private int initExpValue = 0;
	private int expValue;

	private int needLeaderValue;
	private int star;
	private int lifeValue;
	private int paValue;
	private int saValue;
	private int pdValue;
	private int sdValue;
	/**
	 * critValue and missValue start at 0 and are not read from the table; only their setters
	 * change them.
	 */
	private int critValue = 0;
	private int missValue = 0;
	private float moveSpanValue;
	private int hurtRangeValue;
	private int attackSpeedValue;
	private int attackRangeValue;
	private int scanValue;
	private int hurtType;
	
	private int dropExp;
	private int dropGold;
	private int eatExp;
	private int sellGold;
	
	private int eventNeedLevel;

	/**
	 * -1 means nothing captured yet; the matching setter records its first argument here and keeps
	 * it after that, unless that first value was itself -1.
	 */
	private int tempPaValue = -1;
	private int tempSaValue = -1;
	private int tempPdValue = -1;
	private int tempSdValue = -1;
	private int tempAttackSpeedValue = -1;
	private float tempMoveSpanValue = -1;

	// 士兵等级
	private int soldierLevel = 0;

	// 武将附加的物理伤害
	private int addPaHurtValue = 0;
	// 武将附加的魔法伤害
	private int addSaHurtValue = 0;

	/**
	 * Current life, overwritten with the full lifeValue whenever setLifeValue runs.
	 */
	private int nowLifeValue;

	/**
	 * Loads one card by ID with its level raised by addLevelValue - 1, so passing 1 keeps the
	 * stored level; returns null when no row matches.
	 */
	public static GeneralData getGeneralData(int cardID, int addLevelValue) {
		GeneralData data = null;
		Cursor cursor = DBManager.database
				.rawQuery("Select * From GeneralData where cardID = " + cardID,
						null);
		if (cursor.moveToFirst()) {
			data = getGeneralData(cursor, addLevelValue);
			cursor.close();
		} else {
			cursor.close();
		}
		return data;
	}

	private static GeneralData getGeneralData(Cursor cursor, int addLevelValue) {
		GeneralData data = new GeneralData();
		data.setCardID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
		data.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[1])));
		// Example: a current user with sexID 2 gives cardID Integer.parseInt("5002") = 5002; every
		// other column still comes from the cardID 0 row.
		if (data.getCardID() == 0){
			data.setCardID(Integer.parseInt("500"
					+ MHJZActivity.getCurrentUser().getSexID()));
			data.setName(MHJZActivity.getCurrentUser().getNickName());
		}
		data.setMsg(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
		data.setProfessionalID(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[3])));
		// The card level is the stored level plus addLevelValue - 1; the local level below is one
		// less again, so a level-1 card gets no stat scaling.
		data.setLevel(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[4]))
				+ addLevelValue - 1);
		int level = data.getLevel() - 1;
		int initExp = cursor.getInt(cursor.getColumnIndex(FIELD_NAME[5]));
		data.setInitExpValue(initExp);
		// Exp is ceil(initExp × 1.185 × 1.185^(level − 2)) using the local level; initExp 100 at
		// card level 3 gives local level 2 and ceil(118.5) = 119. Results above 2,000,000,000 are
		// cut to it; the int cast saturates at Integer.MAX_VALUE first, so the cap still applies.
		int exp = (int) Math.ceil((initExp + initExp * 0.185)
				* Math.pow(1.185, level - 2));
		data.setExpValue(exp <= 2000000000 ? exp : 2000000000);
		data.setNeedLeaderValue(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[6])));
		data.setStar(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[7])));
		// Each of these five stats grows by 10% of its base per level above 1 and is truncated:
		// base 1000 at card level 3 gives 1000 × 1.2 = 1200. Setting life also sets nowLifeValue,
		// and the first pa, sa, pd and sd set here become the temp values.
		data.setLifeValue((int) (cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[8])) * (1 + 0.1f * level)));
		data.setPaValue((int) (cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[9])) * (1 + 0.1f * level)));
		data.setSaValue((int) (cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[10])) * (1 + 0.1f * level)));
		data.setPdValue((int) (cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[11])) * (1 + 0.1f * level)));
		data.setSdValue((int) (cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[12])) * (1 + 0.1f * level)));
		// This first call fixes tempMoveSpanValue, and the attack-speed call below does the same
		// for tempAttackSpeedValue.
		data.setMoveSpanValue(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[13])));
		data.setHurtRangeValue(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[14])));
		data.setAttackSpeedValue(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[15])));
		data.setAttackRangeValue(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[16])));
		data.setScanValue(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[17])));
		data.setHurtType(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[18])));
		// These depend on the already-scaled life and exp, so they must follow those setters: life
		// 1200 gives dropExp 240 and dropGold 120, and exp 119 gives eatExp (int) 47.6 = 47.
		data.setDropExp(data.getLifeValue()/5);
		data.setDropGold(data.getLifeValue()/10);
		data.setEatExp((int)(data.getExpValue() * 0.4f));
		data.setSellGold(cursor.getInt(cursor
				.getColumnIndex(FIELD_NAME[22])));
		data.setEventNeedLevel(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[23])));
		
		// Soldier level rises every 20 card levels and stops at 4: level 41 gives 40 / 20 = 2,
		// level 101 gives 5, cut to 4.
		int soldierLevel = (data.getLevel() - 1) / 20;
		if (soldierLevel > 4) {
			data.setSoldierLevel(4);
		} else {
			data.setSoldierLevel(soldierLevel);
		}
		return data;
	}

	/**
	 * 获取战将数据
	 * 
	 * @param whereStr
	 * @return
	 */
	public static CopyOnWriteArrayList getGeneralDataList(String whereStr) {
		// whereStr is raw SQL placed after "where"; rows come sorted by cardID, then by level
		// descending, each read with addLevelValue 1 so stored levels are kept. No match gives an
		// empty list.
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		Cursor cursor = DBManager.database
				.rawQuery("Select * From GeneralData where " + whereStr
						+ " ORDER BY cardID ASC, level DESC", null);
		if (cursor.moveToFirst()) {
			do {
				list.add(getGeneralData(cursor, 1));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return list;
	}

	/**
	 * Private, so only the row reader stores the unscaled exp column.
	 */
	private void setInitExpValue(int initExpValue) {
		this.initExpValue = initExpValue;
	}

	public int getAddPaHurtValue() {
		return addPaHurtValue;
	}

	public int getAddSaHurtValue() {
		return addSaHurtValue;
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

	public int getDropExp() {
		return dropExp;
	}

	public int getDropGold() {
		return dropGold;
	}

	public int getEatExp() {
		return eatExp;
	}

	
	public int getEventNeedLevel() {
		return eventNeedLevel;
	}

	public int getExpValue() {
		return expValue;
	}

	public int getHurtRangeValue() {
		return hurtRangeValue;
	}

	public int getHurtType() {
		return hurtType;
	}

	public int getInitExpValue() {
		return initExpValue;
	}

	public int getLevel() {
		return level;
	}

	public int getLifeValue() {
		return lifeValue;
	}

	public int getMissValue() {
		return missValue;
	}

	public float getMoveSpanValue() {
		return moveSpanValue;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public int getNeedLeaderValue() {
		return needLeaderValue;
	}

	public int getNowLifeValue() {
		return nowLifeValue;
	}

	public int getPaValue() {
		return paValue;
	}

	public int getPdValue() {
		return pdValue;
	}

	public int getProfessionalID() {
		return professionalID;
	}

	public int getSaValue() {
		return saValue;
	}

	public int getScanValue() {
		return scanValue;
	}

	public int getSdValue() {
		return sdValue;
	}

	public int getSellGold() {
		return sellGold;
	}

	public int getSoldierLevel() {
		return soldierLevel;
	}

	public int getStar() {
		return star;
	}

	public int getTempAttackSpeedValue() {
		return tempAttackSpeedValue;
	}

	public float getTempMoveSpanValue() {
		return tempMoveSpanValue;
	}

	public int getTempPaValue() {
		return tempPaValue;
	}

	public int getTempPdValue() {
		return tempPdValue;
	}

	public int getTempSaValue() {
		return tempSaValue;
	}

	public int getTempSdValue() {
		return tempSdValue;
	}

	public void setAddPaHurtValue(int addPaHurtValue) {
		this.addPaHurtValue = addPaHurtValue;
	}

	public void setAddSaHurtValue(int addSaHurtValue) {
		this.addSaHurtValue = addSaHurtValue;
	}

	public void setAttackRangeValue(int attackRangeValue) {
		this.attackRangeValue = attackRangeValue;
	}

	public void setAttackSpeedValue(int attackSpeedValue) {
		if (tempAttackSpeedValue == -1) {
			tempAttackSpeedValue = attackSpeedValue;
		}
		this.attackSpeedValue = attackSpeedValue;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
	}

	public void setCritValue(int critValue) {
		this.critValue = critValue;
	}

	public void setDropExp(int dropExp) {
		this.dropExp = dropExp;
	}

	public void setDropGold(int dropGold) {
		this.dropGold = dropGold;
	}

	public void setEatExp(int eatExp) {
		this.eatExp = eatExp;
	}

	public void setEventNeedLevel(int eventNeedLevel) {
		this.eventNeedLevel = eventNeedLevel;
	}

	public void setExpValue(int expValue) {
		this.expValue = expValue;
	}

	public void setHurtRangeValue(int hurtRangeValue) {
		this.hurtRangeValue = hurtRangeValue;
	}

	public void setHurtType(int hurtType) {
		this.hurtType = hurtType;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Any current life is replaced with the new maximum.
	 */
	public void setLifeValue(int lifeValue) {
		this.lifeValue = lifeValue;
		setNowLifeValue(lifeValue);
	}

	public void setMissValue(int missValue) {
		this.missValue = missValue;
	}

	public void setMoveSpanValue(float moveSpanValue) {
		// The float sentinel is compared with -1 exactly; in the loader, the first call stores the
		// table value.
		if (tempMoveSpanValue == -1) {
			tempMoveSpanValue = moveSpanValue;
		}
		this.moveSpanValue = moveSpanValue;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedLeaderValue(int needLeaderValue) {
		this.needLeaderValue = needLeaderValue;
	}

	public void setNowLifeValue(int nowLifeValue) {
		this.nowLifeValue = nowLifeValue;
	}

	public void setPaValue(int paValue) {
		if (tempPaValue == -1) {
			tempPaValue = paValue;
		}
		this.paValue = paValue;
	}

	public void setPdValue(int pdValue) {
		if (tempPdValue == -1) {
			tempPdValue = pdValue;
		}
		this.pdValue = pdValue;
	}

	public void setProfessionalID(int professionalID) {
		this.professionalID = professionalID;
	}

	public void setSaValue(int saValue) {
		if (tempSaValue == -1) {
			tempSaValue = saValue;
		}
		this.saValue = saValue;
	}

	public void setScanValue(int scanValue) {
		this.scanValue = scanValue;
	}

	public void setSdValue(int sdValue) {
		if (tempSdValue == -1) {
			tempSdValue = sdValue;
		}
		this.sdValue = sdValue;
	}

	public void setSellGold(int sellGold) {
		this.sellGold = sellGold;
	}

	public void setSoldierLevel(int soldierLevel) {
		this.soldierLevel = soldierLevel;
	}

	public void setStar(int star) {
		this.star = star;
	}

}
