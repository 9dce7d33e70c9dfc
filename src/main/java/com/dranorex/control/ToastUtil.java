/*
 * Keeps toast state in static fields shared with ToastMessageHandler and exposes calls to show a
 * view toast, show a text toast, or cancel. View toasts are configured at once, then shown by
 * posting showRunnable to the main-looper handler after a delay, so a newer call replaces a
 * pending one. Text toasts pass their message and duration through message 0 to that handler.
 * Showing a view toast first cancels any visible text toast.
 */
package com.dranorex.control;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public final class ToastUtil {
	static Context context;
	static String message;
	static int duration;
	static Toast messageToast;
	static Toast viewToast;
	/**
	 * These three use -1 as unset; the handler then applies its own defaults.
	 */
	static int backgroundRes = -1;
	static int textColor = -1;
	static int gravity = -1;
	static int offsetX;
	static int offsetY;
	static boolean cancelled = false;
	static Runnable showRunnable = new ToastShowTask();
	static Handler toastHandler = new ToastMessageHandler();
	static LinearLayout toastLayout;
	static OutlineTextView2 toastText;

	// -------------------------------------------------------------------
	// 取消吐司显示。
	public static void cancel() {
		if (viewToast != null) {
			// Removing the queued post keeps a pending view toast from appearing after cancel; the
			// flag is set even when no view toast exists.
			toastHandler.removeCallbacks(showRunnable);
			viewToast.cancel();
		}
		cancelled = true;
	}

	// -------------------------------------------------------------------
	// 通过view对象来显示吐司。
	public static void show(Context context, View view) {
		ToastUtil.context = context;
		cancelled = false;
		if (viewToast == null) {
			viewToast = new Toast(ToastUtil.context);
			viewToast.setDuration(Toast.LENGTH_SHORT);
		}
		viewToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		cancelMessageToast();
		// Dropping the earlier post means rapid calls show only the latest view, 200 ms after the
		// final call.
		toastHandler.removeCallbacks(showRunnable);
		viewToast.setView(view);
		toastHandler.postDelayed(showRunnable, 200);
	}

	// ------------------------------------------------------------------------------------
	// showAt()自定义位置。
	public static void showAt(Context context, View view, final int BOTTOMHEIGHT) {
		ToastUtil.context = context;
		cancelled = false;
		if (viewToast == null) {
			viewToast = new Toast(ToastUtil.context);
			viewToast.setDuration(Toast.LENGTH_SHORT);
		}
		viewToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, BOTTOMHEIGHT);
		cancelMessageToast();
		toastHandler.removeCallbacks(showRunnable);
		viewToast.setView(view);
		toastHandler.postDelayed(showRunnable, 10);
	}

	// -------------------------------------------------------------------
	// 显示消息吐司。
	public static void showMessage(Context context, String message, int duration) {
		ToastUtil.context = context;
		ToastUtil.message = message;
		ToastUtil.duration = duration;
		// Only text and duration change here; gravity, offsets, color and background keep whatever
		// the static fields already hold.
		toastHandler.sendEmptyMessage(0);
	}

	// -------------------------------------------------------------------
	// cancelMessageToast()
	private static void cancelMessageToast() {
		if (messageToast != null) {
			messageToast.cancel();
		}
	}
}
