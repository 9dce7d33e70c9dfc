/*
 * Re-shows the shared view toast and reposts itself every second until ToastUtil.cancel sets
 * cancelled.
 */
package com.dranorex.control;

final class ToastShowTask implements Runnable {
	@Override
	public final void run() {
		if (!ToastUtil.cancelled) {
			ToastUtil.viewToast.show();
			ToastUtil.toastHandler.postDelayed(ToastUtil.showRunnable, 1000);
		}
	}
}
