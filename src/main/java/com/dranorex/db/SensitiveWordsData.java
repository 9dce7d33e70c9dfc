/*
 * Loads rows of the SensitiveWordsData table from the shared DBManager.database into objects that
 * hold only the name column. getSensitiveWordsData returns the first row matching a caller's WHERE
 * condition, or null if none matches. getSensitiveWordsDataList returns every row as a raw
 * CopyOnWriteArrayList.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

/** 不和谐词汇表 */
public class SensitiveWordsData
{
	private String				name;
	/**
	 * Column names read by the loaders; index 0 maps to the name field.
	 */
	public static String[]		FIELD_NAME	= new String[] { "name" };
	
	public SensitiveWordsData()
	{
		name = null;
	}
	
	public String getName()
	{
		return name;
	}
	
	public static SensitiveWordsData getSensitiveWordsData(String where)
	{
		SensitiveWordsData sensitiveData = null;
		sensitiveData = new SensitiveWordsData();
		// The where text is added as-is after "where", so it must be a complete SQL condition,
		// such as name = 'x'.
		Cursor cursor = DBManager.database.rawQuery("Select * From SensitiveWordsData where " + where, null);
		// Only the first matching row is read; any further matches are ignored.
		if (cursor.moveToFirst())
		{
			sensitiveData.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[0])));
			cursor.close();
		}
		else
		{
			cursor.close();
			return null;
		}
		return sensitiveData;
	}
	
	public static CopyOnWriteArrayList getSensitiveWordsDataList()
	{
		// The raw list holds SensitiveWordsData elements; an empty table gives an empty list, not
		// null.
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		SensitiveWordsData data = null;
		Cursor cursor = DBManager.database.rawQuery("Select * From SensitiveWordsData", null);
		if (cursor.moveToFirst())
		{
			do
			{
				data = new SensitiveWordsData();
				data.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME[0])));
				list.add(data);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
}
