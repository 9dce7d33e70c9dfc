/*
 * Builds and shows, on the main thread, the text toast described by ToastUtil's static fields.
 * Message 0 creates the toast, its layout and outlined text view once, then reapplies position,
 * background, color, text, width and duration before showing. Any other message code skips setup
 * and goes straight to show.
 */
package com.dranorex.control;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrevo.activity.ImageResIds;

final class ToastMessageHandler extends Handler {
	// 在主线程显示吐司，无论哪个线程先用到 ToastUtil。
	ToastMessageHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// The views are created once and reused for every later message, so each setting below
			// is applied on every message, not only here.
			if (ToastUtil.messageToast == null) {
				ToastUtil.messageToast = new Toast(ToastUtil.context);
				ToastUtil.toastLayout = new LinearLayout(ToastUtil.context);
				// 默认是居中的。
				ToastUtil.toastText = new OutlineTextView2(ToastUtil.context);
				ToastUtil.toastText.setGravity(Gravity.CENTER);
				ToastUtil.toastText.setTextSize(24);
				ToastUtil.toastLayout.addView(ToastUtil.toastText);
			}
			// A value of -1 means unset: gravity keeps the Toast default, and background and color
			// fall back to messageBorder and white.
			if (ToastUtil.gravity != -1) {
				ToastUtil.messageToast.setGravity(ToastUtil.gravity, ToastUtil.offsetX, ToastUtil.offsetY);
			}
			if (ToastUtil.backgroundRes != -1) {
				ToastUtil.toastLayout.setBackgroundResource(ToastUtil.backgroundRes);
			} else {
				ToastUtil.toastLayout.setBackgroundResource(ImageResIds.messageBorder);
			}
			if (ToastUtil.textColor != -1) {
				ToastUtil.toastText.setTextColor(ToastUtil.textColor);
			} else {
				ToastUtil.toastText.setTextColor(Color.WHITE);
			}
			ToastUtil.toastText.setText(ToastUtil.message);
			// 重点在这里调整字体适应宽度。
			int fixedWidth = (int) (GameUtils.toScreenSize(24) * (ToastUtil.message.length() + 2));
			if(fixedWidth > GameUtils.screenWidth) {
				fixedWidth = GameUtils.screenWidth;
			}
			ToastUtil.toastText.setLayoutParams(new LinearLayout.LayoutParams(fixedWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			ToastUtil.toastLayout.setLayoutParams(new ViewGroup.LayoutParams(fixedWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			ToastUtil.messageToast.setDuration(ToastUtil.duration);
			ToastUtil.messageToast.setView(ToastUtil.toastLayout);
			break;
		default:
			break;
		}
		ToastUtil.messageToast.show();
	}
}
