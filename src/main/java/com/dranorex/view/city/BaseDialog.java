package com.dranorex.view.city;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	private boolean destory = false;

	public BaseDialog(Context context) {
		super(context);
	}

	public void setDestory(boolean destory) {
		this.destory = destory;
	}

	public boolean isDestory() {
		return destory;
	}
}
