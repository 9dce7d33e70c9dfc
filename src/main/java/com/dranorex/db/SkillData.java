/*
 * Plain holder for one skill row, with eleven private fields, their getters and setters, and no
 * other logic. FIELD_NAME gives column names for ten of the fields, in the order they are
 * declared.
 */
package com.dranorex.db;

/** 技能表 */
public class SkillData
{
	private int	cardID;
	private String	name;
	private String	msg;
	private int	probability;
	private int	duration;
	private int	consumptionValue;
	private int	hurtType;
	private int	sellGold;
	private int	needLevel;
	private int	eventNeedLevel;
	private int	sortID;
	/**
	 * Indices 0 to 9 follow the fields from cardID to eventNeedLevel. sortID has no entry here, so
	 * nothing in this class ties it to a column.
	 */
	public static String[]	FIELD_NAME	= new String[] { "cardID", "name", "msg", "probability", "duration", "consumptionValue", "hurtType", "sellGold", "needLevel", "eventNeedLevel" };
	
	public int getCardID()
	{
		return cardID;
	}
	
	public int getConsumptionValue()
	{
		return consumptionValue;
	}
	
	public int getDuration()
	{
		return duration;
	}
	
	public int getEventNeedLevel()
	{
		return eventNeedLevel;
	}
	
	public int getHurtType()
	{
		return hurtType;
	}
	
	public String getMsg()
	{
		return msg;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getNeedLevel()
	{
		return needLevel;
	}
	
	public int getProbability()
	{
		return probability;
	}
	
	public int getSellGold()
	{
		return sellGold;
	}
	
	/**
	 * Returns 0 for any object whose sortID was never set, since the field has no initializer and
	 * no FIELD_NAME column.
	 */
	public int getSortID()
	{
		return sortID;
	}
	
	public void setCardID(int cardID)
	{
		this.cardID = cardID;
	}
	
	public void setConsumptionValue(int consumptionValue)
	{
		this.consumptionValue = consumptionValue;
	}
	
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	public void setEventNeedLevel(int eventNeedLevel)
	{
		this.eventNeedLevel = eventNeedLevel;
	}
	
	public void setHurtType(int hurtType)
	{
		this.hurtType = hurtType;
	}
	
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setNeedLevel(int needLevel)
	{
		this.needLevel = needLevel;
	}
	
	public void setProbability(int probability)
	{
		this.probability = probability;
	}
	
	public void setSellGold(int sellGold)
	{
		this.sellGold = sellGold;
	}
	
	/**
	 * Only way sortID gets a value in this class.
	 */
	public void setSortID(int sortID)
	{
		this.sortID = sortID;
	}
}
