/*
 * Drives a fresh install through Host until the current view is a MenuView or 60 seconds pass. It
 * then prints the view's class and its visible texts, saves a screenshot and prints its path.
 */
package com.dranorex.activity.mhjz.mms;

import com.dranorex.view.MenuView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: a fresh install started to the title screen, which it prints and saves as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		Host.freshInstall();
		MHJZActivity activity = Host.start();
		boolean title = Host.runUntil(activity, MenuView.class, 60000);
		// Reaching the deadline does not fail the run; the printed line only notes that the title
		// screen was not reached.
		System.out.println("screen: " + activity.getCurrentView().getClass().getName() + (title ? "" : " (title screen not reached)"));
		System.out.println("texts: " + Host.texts(activity.getCurrentView()));
		File png = new File("target/start.png");
		Host.screenshot(activity, png);
		System.out.println("picture: " + png.getAbsolutePath());
	}
}
