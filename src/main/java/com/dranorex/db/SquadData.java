/*
 * Loads one row from a numbered SquadData table into a squad holder: id, name, msg, a lock flag
 * kept as an int, and five slot serial strings. getSquadData builds the table name from tabNo,
 * runs the query on DBManager.database, and copies the first row field by field using FIELD_NAME.
 * It returns null when nothing matches. The other members are plain accessors.
 */
package com.dranorex.db;

import android.database.Cursor;

/** 战队数据表 */
public class SquadData
{
	private int	squadID;
	private String	name;
	private String	msg;
	private int	isLock;
	private String	slotSerial0;
	private String	slotSerial1;
	private String	slotSerial2;
	private String	slotSerial3;
	private String	slotSerial4;
	/**
	 * The array order fixes which column feeds which field in getSquadData. Index 3 is isLock and
	 * 4 to 8 are slot serials 0 to 4, so inserting a name shifts every later index.
	 */
	public static String[]	FIELD_NAME	= new String[] { "squadID", "name", "msg", "isLock", "slotSerial0", "slotSerial1", "slotSerial2", "slotSerial3", "slotSerial4" };
	
	/**
	 * Fields start at 0 or null; getSquadData overwrites all nine from the row it finds.
	 */
	public SquadData()
	{
		super();
		this.squadID = 0;
		this.name = null;
		this.msg = null;
		this.isLock = 0;
		this.slotSerial0 = null;
		this.slotSerial1 = null;
		this.slotSerial2 = null;
		this.slotSerial3 = null;
		this.slotSerial4 = null;
	}
	
	public static SquadData getSquadData(String tabNo, String where)
	{
		SquadData squadData = null;
		squadData = new SquadData();
		// tabNo is joined directly to the table name. For example, tabNo "2" with where "squadID =
		// 1" gives Select * From SquadData2 where squadID = 1.
		Cursor cursor = DBManager.database.rawQuery("Select * From SquadData" + tabNo + " where " + where, null);
		// Only the first matching row is read.
		if (cursor.moveToFirst())
		{
			squadData.setSquadID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
			squadData.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[1])));
			squadData.setMsg(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
			// isLock is read and stored as an int; this class gives its values no meaning.
			squadData.setLock(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[3])));
			squadData.setSlotSerial0(cursor.getString(cursor.getColumnIndex(FIELD_NAME[4])));
			squadData.setSlotSerial1(cursor.getString(cursor.getColumnIndex(FIELD_NAME[5])));
			squadData.setSlotSerial2(cursor.getString(cursor.getColumnIndex(FIELD_NAME[6])));
			squadData.setSlotSerial3(cursor.getString(cursor.getColumnIndex(FIELD_NAME[7])));
			squadData.setSlotSerial4(cursor.getString(cursor.getColumnIndex(FIELD_NAME[8])));
			cursor.close();
		}
		else
		{
			// The cursor is closed on both branches before returning.
			cursor.close();
			return null;
		}
		return squadData;
	}
	
	public String getMsg()
	{
		return msg;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getSlotSerial0()
	{
		return slotSerial0;
	}
	
	public String getSlotSerial1()
	{
		return slotSerial1;
	}
	
	public String getSlotSerial2()
	{
		return slotSerial2;
	}
	
	public String getSlotSerial3()
	{
		return slotSerial3;
	}
	
	public String getSlotSerial4()
	{
		return slotSerial4;
	}
	
	public int getSquadID()
	{
		return squadID;
	}
	
	/**
	 * Returns the raw int, so callers compare it to a number rather than use it as a boolean.
	 */
	public int isLock()
	{
		return isLock;
	}
	
	public void setLock(int isLock)
	{
		this.isLock = isLock;
	}
	
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setSlotSerial0(String slotSerial0)
	{
		this.slotSerial0 = slotSerial0;
	}
	
	public void setSlotSerial1(String slotSerial1)
	{
		this.slotSerial1 = slotSerial1;
	}
	
	public void setSlotSerial2(String slotSerial2)
	{
		this.slotSerial2 = slotSerial2;
	}
	
	public void setSlotSerial3(String slotSerial3)
	{
		this.slotSerial3 = slotSerial3;
	}
	
	public void setSlotSerial4(String slotSerial4)
	{
		this.slotSerial4 = slotSerial4;
	}
	
	public void setSquadID(int squadID)
	{
		this.squadID = squadID;
	}
}
