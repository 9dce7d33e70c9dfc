/*
 * Static helpers over the database handle DBManager inherits: they store login credentials in
 * LocalUserData and RegisterUserData, read them back, and give each user private tables copied
 * from templates under names suffixed with the user ID. creatUserData must run before
 * initUserTableData for the same ID, since the latter inserts into the SquadData copy the former
 * creates. The delete, count and update helpers splice table names and SQL fragments into their
 * statements as given, so callers supply valid SQL text.
 */
package com.dranorex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dranorex.control.bitmapcache.BitmapCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class DBManager extends BitmapCache {

	public DBManager(Context context, String tableName,
			String createTableContent) {
		super(context, tableName, createTableContent);
	}

	/**
	 * 插入本地用户信息
	 * 
	 * @param userData
	 */
	public static void InsertLocalUserData(RegisterUserData userData) {
		// Each call appends a new row, while getLocalUserData reads only the first row of the
		// table.
		ContentValues values = new ContentValues();
		values.put("userName", userData.getUserName());
		values.put("passWord", userData.getPassWord());
		database.insert("LocalUserData", null, values);
	}

	/**
	 * 插入注册用户信息
	 * 
	 * @param userName
	 * @param passWord
	 */
	public static void InsertRegisterUserData(String userName, String passWord) {
		ContentValues values = new ContentValues();
		// 用户ID由用户名各字符的编码拼接而成
		StringBuffer id = new StringBuffer();
		// The ID is each character's decimal UTF-16 code in turn, so "ab" gives "97" + "98" =
		// "9798".
		for (int i = 0; i < userName.length(); i++) {
			char ch = userName.charAt(i);
			Integer intAsc = new Integer(ch);
			id.append(intAsc);
		}
		values.put("userID", id.toString());
		values.put("userName", userName);
		values.put("passWord", passWord);
		database.insert("RegisterUserData", null, values);
	}

	public static void creatUserData(String userID) {
		// CREATE TABLE ... AS SELECT copies the template's columns and any rows it holds, so the
		// default row below is added after those; userID "9798" yields UserData9798. The statement
		// fails if that table already exists.
		DBManager.database.execSQL("create table UserData" + userID
				+ " as select * from UserData");
		ContentValues values = new ContentValues();
		values.put("level", 1);// 等级
		values.put("nowExp", 0);// 当前经验值
		values.put("updateExp", 400);// 升级经验值
		values.put("minLeaderValue", 0);// 领导值最小值
		values.put("maxLeaderValue", 10);// 领导值最大值
		values.put("minActionValue", 300);// 行动力最小值
		values.put("maxActionValue", 300);// 行动力最大值
		values.put("diamondValue", 0);// 钻石显示值
		values.put("goldValue", 10000);// 金币显示值
		values.put("stageID", 0);// 当前使用关卡ID
		values.put("squadID", 0);// 当前阵型id
		values.put("isOpenBgSound", 1);// 背景音乐
		values.put("isOpenGameSound", 1);// 游戏音效
		values.put("weekID", -1);// 周PK赛ID
		values.put("noviceGuideID", 0);// 新手引导ID
		DBManager.database.insert("UserData" + userID, null, values);
		DBManager.database.execSQL("create table UserCardData" + userID
				+ " as select * from UserCardData");// 初始化战将表
		// This copy is also taken from UserCardData, so both per-user card tables start out
		// identical.
		DBManager.database
				.execSQL("create table WHUserCardData" + userID
						+ " as select * from UserCardData");// 初始化武将表
		DBManager.database.execSQL("create table SquadData" + userID
				+ " as select * from SquadData");// 初始化阵型表
	}

	/**
	 * 删除记录
	 * 
	 * @param tableName
	 * @param whereStr
	 */
	public static void delete(String tableName, String whereStr) {
		// whereStr is a raw SQL condition with no bound arguments; a null whereStr deletes every
		// row.
		database.delete(tableName, whereStr, null);
	}

	/**
	 * 获取本地用户信息
	 * 
	 * @return
	 */
	public static LocalUserData getLocalUserData() {
		LocalUserData data = new LocalUserData();
		// Only the first row is read; an empty table gives null, so callers must check before use.
		Cursor cursor = database.rawQuery("Select * From LocalUserData", null);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					data.setUserName(cursor.getString(cursor
							.getColumnIndex("userName")));
					data.setPassWord(cursor.getString(cursor
							.getColumnIndex("passWord")));
					cursor.close();
				} else {
					data = null;
				}
			} else {
				data = null;
			}
		} else {
			data = null;
		}

		return data;
	}

	/**
	 * 获取注册用户信息
	 * 
	 * @param userName
	 * @return
	 */
	public static RegisterUserData getRegisterUserData(String userName) {
		RegisterUserData registerUserData = new RegisterUserData();
		// The name is bound as a parameter; String.valueOf turns a null name into the text "null",
		// which is then matched literally.
		Cursor cursor = database.rawQuery(
				"Select * From RegisterUserData where userName = ?",
				new String[] { String.valueOf(userName) });
		// RegisterUserData.FIELD_NAME entries 0 to 2 must name the userID, userName and passWord
		// columns written by InsertRegisterUserData. No match returns null.
		if (cursor.moveToFirst()) {
			registerUserData.setUserID(cursor.getString(cursor
					.getColumnIndex(RegisterUserData.FIELD_NAME[0])));
			registerUserData.setUserName(cursor.getString(cursor
					.getColumnIndex(RegisterUserData.FIELD_NAME[1])));
			registerUserData.setPassWord(cursor.getString(cursor
					.getColumnIndex(RegisterUserData.FIELD_NAME[2])));
			cursor.close();
			cursor.close();
		} else {
			registerUserData = null;
			cursor.close();
		}
		return registerUserData;
	}

	/**
	 * Rows whose first column is NULL are skipped; an empty table gives an empty list, not null.
	 */
	private static CopyOnWriteArrayList getStageDataList() {
		CopyOnWriteArrayList list = new CopyOnWriteArrayList();
		Cursor cursor = database.rawQuery("Select * From StageData", null);
		if (cursor.moveToFirst()) {
			do {
				if (!cursor.isNull(0))
					list.add(StageData.getStageData(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return list;
	}

	/**
	 * 获取表的记录数
	 * 
	 * @param tableName
	 * @return
	 */
	public static int getTableRecordCount(String tableName) {
		Cursor cursor = database.rawQuery("Select * From " + tableName, null);
		return cursor.getCount();
	}

	/**
	 * 获取表的记录数
	 * 
	 * @param tableName
	 * @param whereStr
	 * @return
	 */
	public static int getTableRecordCount(String tableName, String whereStr) {
		// whereStr follows "where" as raw SQL, e.g. "level > 1".
		Cursor cursor = database.rawQuery("Select * From " + tableName
				+ " where " + whereStr, null);
		return cursor.getCount();
	}

	/**
	 * Inserts six SquadData rows for the user, squadID 0 to 5 named 阵型0 to 阵型5, each with five
	 * empty slots and only squad 0 given isLock 1, then copies the StageData and AchievementData
	 * templates.
	 */
	public static void initUserTableData(String userID) {
		for (int i = 0; i < 6; i++) {
			ContentValues values = new ContentValues();
			values.put("squadID", i);
			values.put("name", "阵型" + i);
			values.put("msg", "描述：" + "土豪阵" + "~~~" + "啦啦啦！！！！" + "~~"
					+ "土豪阵" + "~~~" + "啦啦啦！！！！" + "~~" + "土豪阵" + "~~~"
					+ "啦啦啦！！！！" + "~~" + "土豪阵" + "~~~" + "啦啦啦！！！！" + "~~"
					+ "土豪阵" + "~~~" + "啦啦啦！！！！" + "~~" + "土豪阵" + "~~~"
					+ "啦啦啦！！！！" + "~~" + "土豪阵" + "~~~" + "啦啦啦！！！！" + "~~"
					+ "土豪阵" + "~~~" + "啦啦啦！！！！" + "~~" + "土豪阵" + "~~~"
					+ "啦啦啦！！！！" + "~~");
			if (i == 0) {
				values.put("isLock", 1);
			} else {
				values.put("isLock", 0);
			}
			values.put("slotSerial0", "");
			values.put("slotSerial1", "");
			values.put("slotSerial2", "");
			values.put("slotSerial3", "");
			values.put("slotSerial4", "");
			DBManager.database.insert("SquadData" + userID, null, values);
		}
		DBManager.database.execSQL("create table StageData" + userID
				+ " as select * from StageData");

		DBManager.database.execSQL("create table AchievementData" + userID
				+ " as select * from AchievementData");
	}

	/**
	 * 更新记录
	 * 
	 * @param tableName
	 * @param whereStr
	 * @param data
	 * @param id
	 */
	public static void updateData(String tableName, String whereStr,
			Object data, String id) {
		// Despite the names, whereStr is the column to set and id the WHERE clause:
		// updateData("UserData9798", "level", 2, null) puts data.toString(), here "2", into level
		// on every row, since a null clause matches all. Null data is stored as an empty string.
		ContentValues values = new ContentValues();
		if (data == null) {
			data = "";
		}
		values.put(whereStr, data.toString());
		database.update(tableName, values, id, null);
		values.clear();
	}

	/**
	 * 更新记录
	 * 
	 * @param tableName
	 * @param whereStr
	 * @param data
	 */
	public static void updateData(String tableName, String whereStr,
			Object data) {
		// Same as above but with no WHERE clause, so every row changes; null data is not replaced
		// here and data.toString() throws NullPointerException.
		ContentValues values = new ContentValues();
		values.put(whereStr, data.toString());
		database.update(tableName, values, null, null);
		values.clear();
	}

}
