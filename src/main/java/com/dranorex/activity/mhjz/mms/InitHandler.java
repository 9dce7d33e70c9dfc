/*
 * Shows the billing SDK's initialization result on the UI thread: message 10000 carries a text in
 * obj, which is toasted with a prefix before the activity's loading dialog is closed, and any
 * other code is ignored.
 */
package com.dranorex.activity.mhjz.mms;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class InitHandler extends Handler {

	private MHJZActivity activity;
	
	public InitHandler(Activity activity) {
		super();
		// The cast means this handler only works with an MHJZActivity; any other Activity throws
		// ClassCastException here.
		this.activity = (MHJZActivity) activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
				
		// Code 10000 is posted by PurchaseListener.onInitFinish with the result text already in
		// obj.
		switch (msg.what) {
			case 10000:
			{
				String strMsg = (String) msg.obj;
				Toast.makeText(activity, "初始化：" + strMsg, Toast.LENGTH_LONG).show();
				activity.hideLoading();
			}
			break;

			default:
				break;
		}
	}
}
