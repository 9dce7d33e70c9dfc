package com.dranorex.control;

import android.content.Context;

public class OutlineTextView extends OutlineTextView2 {
	public OutlineTextView(Context context) {
		super(context);
	}

	public void setStroke(int rcolor, float width) {
		setTextColorRes(rcolor);
		strokeWidth = width;
		invalidate();
	}

	public void setOutlineColors(int textColor, int strokeColor) {
		setStrokeColor(strokeColor);
		setTextColor(textColor);
	}
}
