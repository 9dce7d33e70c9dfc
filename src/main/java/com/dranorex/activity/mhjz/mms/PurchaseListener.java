/*
 * Receives SMS billing callbacks for MHJZActivity: a finished order with status 1001 sets the
 * activity's purchaseSucceeded flag, any other status shows a retry toast, and the loading dialog
 * is hidden in both cases. The init result is turned into readable text by SMSPurchase.getReason
 * and passed as message 10000 to InitHandler, which shows it on the UI thread.
 */
package com.dranorex.activity.mhjz.mms;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dranorex.control.ToastUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public final class PurchaseListener implements
		OnSMSPurchaseListener {
	private final String tag;

	/**
	 * 当前Activity，用来关闭loading对话框并记录购买结果
	 */
	private MHJZActivity activity;
	
	/**
	 * 用来和UI通信用的Handler
	 */
	private InitHandler handler;
	
	public PurchaseListener(Context context, InitHandler handler) {
		super();
		tag = "IAPListener";
		// The context must be an MHJZActivity, or this cast throws.
		this.activity = (MHJZActivity) context;
		this.handler = handler;
	}
	
	@Override
	public final void onBillingFinish(int statusCode, HashMap arg1) {
		Log.d(tag, "billing finish, status code = " + statusCode);

		handler.obtainMessage(10001);

		if (statusCode == 1001) {
			activity.purchaseSucceeded = true;
		} else {
			ToastUtil.showMessage(activity, "购买失败，请重试！",
					Toast.LENGTH_SHORT);
		}

		activity.hideLoading();
		System.out.println("订购结果：订购成功");
	}
	
	@Override
	public final void onInitFinish(int statusCode) {
		Log.d(tag, "Init finish, status code = " + statusCode);
		String result = "初始化结果：" + SMSPurchase.getReason(statusCode);

		Message msg = handler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}
}
