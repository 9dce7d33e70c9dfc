/*
 * Reads one WeatherData row matching a caller-given condition and builds a styled display message
 * from it. The message starts with the name as a bold colored heading, followed by the stored text
 * split at literal backslash-n markers. The loader sets the name before the message because setMsg
 * reads getName.
 */
package com.dranorex.db;

import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class WeatherData {
	private int id = 0;
	private String name = "";
	private SpannableStringBuilder msg = null;
	
	public static String[] FIELD_NAME = new String[]{"id","name","msg"};

	/**
	 * Returns null when no row matches; only the first matching row is used.
	 */
	public static WeatherData getWeatherData(String where) {
		WeatherData data=new WeatherData();
		Cursor cr = DBManager.database.rawQuery("Select * From WeatherData where "+where, null);
		if (cr.moveToFirst()) {
			data.setId(cr.getInt(cr.getColumnIndex(FIELD_NAME[0])));
			data.setName(cr.getString(cr.getColumnIndex(FIELD_NAME[1])));
			data.setMsg(cr.getString(cr.getColumnIndex(FIELD_NAME[2])));
			cr.close();
		} else {
			cr.close();
			data=null;
		}
		return data;
	}

	public int getId() {
		return id;
	}

	public SpannableStringBuilder getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Splits on the two characters backslash and n, not a real newline, and styles only the second
	 * segment; e.g. "a\\nb\\nc" gives the heading, plain "a", styled "b", then plain "c".
	 */
	public void setMsg(String str) {
		msg=new SpannableStringBuilder();
		SpannableString sstr=new SpannableString(getName());
		sstr.setSpan(new StyleSpan(Typeface.BOLD), 0, sstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sstr.setSpan(new ForegroundColorSpan(0xfff7d86c), 0, sstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msg.append(sstr);
		msg.append("\n");
		int i=str.indexOf("\\n", 0);
		int j=0;
		while(i!=-1){
			sstr=new SpannableString(str.substring(0, i));
			if(j==1){
				sstr.setSpan(new StyleSpan(Typeface.BOLD), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sstr.setSpan(new ForegroundColorSpan(0xfff7d86c), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			msg.append(sstr);
			msg.append("\n");
			// Skips both characters of the marker before cutting the remainder.
			i=i+2;
			str=str.substring(i, str.length());
			i=str.indexOf("\\n", 0);
			j++;
		}
		// Whatever follows the last marker is appended without a trailing newline.
		sstr=new SpannableString(str);
		msg.append(sstr);
	}

	public void setName(String name) {
		this.name = name;
	}

}
