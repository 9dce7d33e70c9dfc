/*
 * Ends the splash by calling onDestory on the splash view, then asking the activity to showPage(0,
 * 3).
 */
package com.dranorex.view;

final class SplashEndTask implements Runnable {
	@Override
	public final void run() {
		listener.splash.onDestory();
		listener.splash.activity.showPage(0, 3);
	}

	SplashEndTask(SplashAnimListener owner) {
		listener = owner;
	}
	final SplashAnimListener listener;
}
