/*
 * Loads grid entries from a table named by the caller and builds the display text for each one.
 * Both public loaders run a raw query. The private cursor reader fills the fields, rerolls the
 * count for types 16 to 19 and formats msg last. Every loader closes its cursor before it returns.
 */
package com.dranorex.db;

import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dranorex.activity.mhjz.mms.MHJZActivity;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GridData {

	/**
	 * Columns are looked up by name, and the "msg" column fills title, not msg.
	 */
	public static String[] FIELD_NAME = {"id", "msg", "impact", "status", "type", "count"};

	// Database fields
	private int id = 0;// 编号
	/**
	 * setMsg builds this styled text from title, impact, type and count, and no column maps to it
	 * directly.
	 */
	private SpannableStringBuilder msg = null;// 信息
	private String title = null;// 标题
	private String impact = null; // 影响
	private int status = 0;// 状态
	private int type = 0;// 类型
	private int count = 0;// 数量


	private static GridData getGridData(Cursor cursor) {
		GridData gridData = new GridData();
		gridData.setId((cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0]))));
		gridData.setImpact(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
		gridData.setStatus((cursor.getInt(cursor.getColumnIndex(FIELD_NAME[3]))));
		gridData.setType((cursor.getInt(cursor.getColumnIndex(FIELD_NAME[4]))));
		gridData.setCount((cursor.getInt(cursor.getColumnIndex(FIELD_NAME[5]))));
		gridData.setTitle(cursor.getString(cursor.getColumnIndex(FIELD_NAME[1])));

		// Types 16 to 19 get a random count scaled by the current stage
		if (gridData.getType() == 16
				|| gridData.getType() == 17
				|| gridData.getType() == 18
				|| gridData.getType() == 19) {
			// For these types the stored count must be at least 10, since nextInt needs a positive
			// bound. Example: count 500 at stage index 1 gives nextInt(50), a value from 0 to 49,
			// times 10 times 2, so 0 to 980 in steps of 20.
			gridData.setCount(new Random().nextInt(gridData.getCount() / 10)
					* 10 * (MHJZActivity.getStageIndex() + 1));
			// Small rolls are raised to a floor of 100, so the example above yields 100, or 120 to
			// 980.
			if (gridData.getCount() < 100) {
				gridData.setCount(100);
			}
		}
		// This has to run last, because setMsg reads the impact, type and count set above.
		gridData.setMsg(gridData.getTitle());

		return gridData;
	}

	public static GridData getGridData(String tableName, String selection) {
		GridData gridData = null;

		// selection goes in verbatim after WHERE, so it must be a full SQL condition such as "id =
		// 3".
		String sql = "Select * From " + tableName + " where " + selection;

		Cursor cursor = DBManager.database.rawQuery(sql, null);
		// Only the first matching row is read, and null comes back when no row matches.
		if (cursor.moveToFirst()) {

			gridData = getGridData(cursor);

			cursor.close();
		} else {
			cursor.close();
		}

		return gridData;
	}

	public static CopyOnWriteArrayList getGridDataList(String tableName,
			String selection) {
		// Holds one GridData per row in cursor order, each with its own random roll, and stays
		// empty if no row matches.
		CopyOnWriteArrayList dataList = new CopyOnWriteArrayList();

		String sql = "Select * From " + tableName + " where " + selection;
		Cursor cursor = DBManager.database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {

				GridData gridData = getGridData(cursor);

				dataList.add(gridData);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return dataList;
	}

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public String getImpact() {
		return impact;
	}

	public SpannableStringBuilder getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImpact(String impact) {
		this.impact = impact;
	}

	/**
	 * Builds the title in bold with a fixed ARGB colour, then a blank line, the impact text and,
	 * for types 16 to 19, " x" plus the count; count 240 appends " x240".
	 */
	public void setMsg(String msg) {

		// Earlier text is replaced, not appended to.
		this.msg = new SpannableStringBuilder();

		SpannableString spannableString = new SpannableString(msg);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(0xFFF7D86C), 0,
				msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.msg.append(spannableString);

		this.msg.append("\n\n");

		SpannableString spannableString1 = new SpannableString(getImpact());
		this.msg.append(spannableString1);

		if (getType() == 16
				|| getType() == 17
				|| getType() == 18
				|| getType() == 19) {
			this.msg.append(" x" + getCount());
		}

	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
