/*
 * Loads matching rows of the StoreData table into shop items, each with a sort order, id, name,
 * msg, count and three price values: rmbValue, goldValue and diamondValue. getStoreDataList is the
 * only loader. It runs the query on DBManager.database and returns the rows as a raw
 * CopyOnWriteArrayList, skipping any row whose first column is null.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

/** 统一商店表格 */
public class StoreData
{
	private int	sortID;
	private int	id;
	private String	name;
	private String	msg;
	private int	count;
	private int	rmbValue;
	private int	goldValue;
	private int	diamondValue;
	public static String[]	FIELD_NAME	= new String[] { "sortID", "id", "name", "msg", "count", "rmbValue", "goldValue", "diamondValue" };
	
	/**
	 * Strings start as "" rather than null, so an object not filled from the database returns
	 * empty text from getName and getMsg.
	 */
	public StoreData()
	{
		sortID = 0;
		id = 0;
		name = "";
		msg = "";
		count = 0;
		rmbValue = 0;
		goldValue = 0;
		diamondValue = 0;
	}
	
	public static CopyOnWriteArrayList getStoreDataList(String where)
	{
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		StoreData entry = null;
		// where is added after "where" and must be a complete SQL condition.
		Cursor cursor = DBManager.database.rawQuery("Select * From StoreData where " + where, null);
		if (cursor.moveToFirst())
		{
			do
			{
				// Checks column position 0 by index, not by name. With Select * that is the first
				// column in the table definition, and any row that is null there is left out of
				// the list.
				if (!cursor.isNull(0))
				{
					// A new object is made for each row, so list entries never share state.
					entry = new StoreData();
					entry.setSortID(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
					entry.setId(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[1])));
					entry.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
					entry.setMsg(cursor.getString(cursor.getColumnIndex(FIELD_NAME[3])));
					entry.setCount(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[4])));
					entry.setRmbValue(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[5])));
					entry.setGoldValue(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[6])));
					entry.setDiamondValue(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[7])));
					list.add(entry);
				}
			}
			while (cursor.moveToNext());
		}
		// The cursor is closed whether or not any rows matched; no matches gives an empty list.
		cursor.close();
		return list;
	}
	
	public int getCount()
	{
		return count;
	}
	
	public int getDiamondValue()
	{
		return diamondValue;
	}
	
	public int getGoldValue()
	{
		return goldValue;
	}
	
	public int getId()
	{
		return id;
	}
	
	public String getMsg()
	{
		return msg;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getRmbValue()
	{
		return rmbValue;
	}
	
	public int getSortID()
	{
		return sortID;
	}
	
	public void setCount(int count)
	{
		this.count = count;
	}
	
	public void setDiamondValue(int diamondValue)
	{
		this.diamondValue = diamondValue;
	}
	
	public void setGoldValue(int goldValue)
	{
		this.goldValue = goldValue;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setRmbValue(int rmbValue)
	{
		this.rmbValue = rmbValue;
	}
	
	public void setSortID(int sortID)
	{
		this.sortID = sortID;
	}
}
