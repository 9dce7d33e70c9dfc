/*
 * Runs DBManager.changeScaleBitmap2Assets on "ui/progressUI" in a background thread that
 * SplashView starts.
 */
package com.dranorex.view;

import com.dranorex.db.DBManager;

final class PreloadThread extends Thread {
	@Override
	public final void run() {
		DBManager.changeScaleBitmap2Assets("ui/progressUI");
	}

	PreloadThread(SplashView owner) {
		super();
		splash = owner;
	}
	final SplashView splash;
}
