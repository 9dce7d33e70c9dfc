/*
 * Builds a BatmanData record from one row of the BatmanData table, with a level that combines the
 * stored level and a difficulty. Five stat columns are scaled by that level, drops come from the
 * scaled life, and batmanLevel groups levels into bands of 20 capped at 4. Setting lifeValue also
 * sets nowLifeValue, so current life starts full.
 */
package com.dranorex.db;

import android.database.Cursor;

public class BatmanData
{
	private int attackRangeValue;
	private int attackSpeedValue;
	private int hurtType;
	private int id;
	private int level;
	private int lifeValue;
	private int nowLifeValue;
	private int paValue;
	private int pdValue;
	private int professionalID;
	private int resId;
	private int saValue;
	private int scanValue;
	private int sdValue;
	private float moveSpanValue;
	private String name;
	private int dropGold;
	private int dropExp;
	private int batmanLevel;
	/**
	 * Column names in the order getBatmanData reads them; dropExp and dropGold are listed, but the
	 * loader computes those from life instead of reading them.
	 */
	public static String[] FIELD_NAME =
	{ "id", "name", "resId", "professionalID", "level", "lifeValue", "paValue", "saValue", "pdValue", "sdValue", "moveSpanValue",
			"attackSpeedValue", "attackRangeValue", "scanValue", "hurtType", "dropExp", "dropGold" };
	
	/**
	 * batmanLevel stays 0 until getBatmanData computes the band.
	 */
	public BatmanData()
	{
		this.batmanLevel = 0;
	}
	
	/**
	 * Returns null when no row has this id; the cursor is closed on both paths.
	 */
	public static BatmanData getBatmanData(int id, int difficulty)
	{
		BatmanData data = null;
		BatmanData batmanData = new BatmanData();
		Cursor c = DBManager.database.rawQuery("Select * From BatmanData where id = " + id, null);
		if(c.moveToFirst())
		{
			batmanData.setId(c.getInt(c.getColumnIndex(FIELD_NAME[0])));
			batmanData.setName(c.getString(c.getColumnIndex(FIELD_NAME[1])));
			batmanData.setResId(c.getInt(c.getColumnIndex(FIELD_NAME[2])));
			batmanData.setProfessionalID(c.getInt(c.getColumnIndex(FIELD_NAME[3])));
			// The level is the stored level shifted by difficulty - 2, so difficulty 2 keeps it, 3
			// adds one and 1 subtracts one.
			batmanData.setLevel(c.getInt(c.getColumnIndex(FIELD_NAME[4])) + difficulty - 2);
			int level = batmanData.getLevel();
			// Base stats grow by 10% per level
			int lifeValue = (int) (c.getInt(c.getColumnIndex(FIELD_NAME[5])) * (level * 0.1F + 1.0F));
			batmanData.setLifeValue(lifeValue);
			// At level 10 the factor is 2.0, so a stored 500 becomes 1000; the int cast truncates
			// toward zero.
			batmanData.setPaValue((int) (c.getInt(c.getColumnIndex(FIELD_NAME[6])) * (level * 0.1F + 1.0F)));
			batmanData.setSaValue((int) (c.getInt(c.getColumnIndex(FIELD_NAME[7])) * (level * 0.1F + 1.0F)));
			batmanData.setPdValue((int) (c.getInt(c.getColumnIndex(FIELD_NAME[8])) * (level * 0.1F + 1.0F)));
			batmanData.setSdValue((int) ((level * 0.1F + 1.0F) * c.getInt(c.getColumnIndex(FIELD_NAME[9]))));
			batmanData.setMoveSpanValue(c.getFloat(c.getColumnIndex(FIELD_NAME[10])));
			batmanData.setAttackSpeedValue(c.getInt(c.getColumnIndex(FIELD_NAME[11])));
			batmanData.setAttackRangeValue(c.getInt(c.getColumnIndex(FIELD_NAME[12])));
			batmanData.setScanValue(c.getInt(c.getColumnIndex(FIELD_NAME[13])));
			batmanData.setHurtType(c.getInt(c.getColumnIndex(FIELD_NAME[14])));
			// Drops use integer division of the scaled life: 1000 life gives 200 exp and 100 gold.
			batmanData.setDropExp(batmanData.getLifeValue() / 5);
			batmanData.setDropGold(batmanData.getLifeValue() / 10);
			// Bands of 20 levels: levels 1 to 20 give 0, 45 gives 2, and 120 gives 5, which is
			// clamped to 4; integer division truncates toward zero, so level 0 also gives 0.
			int n = (batmanData.getLevel() - 1) / 20;
			if(n > 4)
			{
				batmanData.setBatmanLevel(4);
			}
			else
			{
				batmanData.setBatmanLevel(n);
			}
			c.close();
			data = batmanData;
		}
		else
		{
			c.close();
		}
		return data;
	}
	
	public int getAttackRangeValue()
	{
		return this.attackRangeValue;
	}
	
	public int getAttackSpeedValue()
	{
		return this.attackSpeedValue;
	}
	
	public int getBatmanLevel()
	{
		return this.batmanLevel;
	}
	
	public int getDropExp()
	{
		return this.dropExp;
	}
	
	public int getDropGold()
	{
		return this.dropGold;
	}
	
	public int getHurtType()
	{
		return this.hurtType;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public int getLevel()
	{
		return this.level;
	}
	
	public int getLifeValue()
	{
		return this.lifeValue;
	}
	
	public float getMoveSpanValue()
	{
		return this.moveSpanValue;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public int getNowLifeValue()
	{
		return this.nowLifeValue;
	}
	
	public int getPaValue()
	{
		return this.paValue;
	}
	
	public int getPdValue()
	{
		return this.pdValue;
	}
	
	public int getProfessionalID()
	{
		return this.professionalID;
	}
	
	public int getResId()
	{
		return this.resId;
	}
	
	public int getSaValue()
	{
		return this.saValue;
	}
	
	public int getScanValue()
	{
		return this.scanValue;
	}
	
	public int getSdValue()
	{
		return this.sdValue;
	}
	
	public void setAttackRangeValue(int attackRangeValue)
	{
		this.attackRangeValue = attackRangeValue;
	}
	
	public void setAttackSpeedValue(int attackSpeedValue)
	{
		this.attackSpeedValue = attackSpeedValue;
	}
	
	public void setBatmanLevel(int batmanLevel)
	{
		this.batmanLevel = batmanLevel;
	}
	
	public void setDropExp(int dropExp)
	{
		this.dropExp = dropExp;
	}
	
	public void setDropGold(int dropGold)
	{
		this.dropGold = dropGold;
	}
	
	public void setHurtType(int hurtType)
	{
		this.hurtType = hurtType;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	/**
	 * Also sets nowLifeValue to the same value, so any later call restores current life to full.
	 */
	public void setLifeValue(int lifeValue)
	{
		this.lifeValue = lifeValue;
		this.setNowLifeValue(this.lifeValue);
	}
	
	public void setMoveSpanValue(float moveSpanValue)
	{
		this.moveSpanValue = moveSpanValue;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setNowLifeValue(int nowLifeValue)
	{
		this.nowLifeValue = nowLifeValue;
	}
	
	public void setPaValue(int paValue)
	{
		this.paValue = paValue;
	}
	
	public void setPdValue(int pdValue)
	{
		this.pdValue = pdValue;
	}
	
	public void setProfessionalID(int professionalID)
	{
		this.professionalID = professionalID;
	}
	
	public void setResId(int resId)
	{
		this.resId = resId;
	}
	
	public void setSaValue(int saValue)
	{
		this.saValue = saValue;
	}
	
	public void setScanValue(int scanValue)
	{
		this.scanValue = scanValue;
	}
	
	public void setSdValue(int sdValue)
	{
		this.sdValue = sdValue;
	}
}
