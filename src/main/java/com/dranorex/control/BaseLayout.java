package com.dranorex.control;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseLayout extends RelativeLayout {
	public LayoutParams params;

	private boolean destory = false;

	public BaseLayout(Context context) {
		super(context);
	}

	public void setDestory(boolean destory) {
		this.destory = destory;
	}

	public boolean isDestory() {
		return destory;
	}

	public void onDestory() {
		setDestory(true);
		removeAllViews();
	}
}
