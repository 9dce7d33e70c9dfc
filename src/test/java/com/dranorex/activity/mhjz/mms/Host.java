package com.dranorex.activity.mhjz.mms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The Android host's part for a run under Robolectric: the app's data folder, the lifecycle, the main looper. */
public final class Host {
	/** Where BitmapCache copies the databases: "/data" + Environment.getDataDirectory() + "/" + package. */
	public static final File DATA = new File("/data/data/com.dranorex.activity.mhjz.mmsmod");

	private Host() {
	}

	/** An empty data folder, as after a fresh install. */
	public static void freshInstall() {
		delete(DATA);
		DATA.mkdirs();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** onCreate, onStart, onResume and window focus; the media player plays every asset as a long clip. */
	public static MHJZActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ActivityController<MHJZActivity> controller = Robolectric.buildActivity(MHJZActivity.class).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/** Runs the main looper while the game's own threads work, until the current view is of the given class. */
	public static boolean runUntil(MHJZActivity activity, Class<?> viewClass, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (viewClass.isInstance(activity.getCurrentView())) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Whether a thread of the named class is still alive a second after the call. */
	public static boolean running(String threadClass) throws InterruptedException {
		boolean alive = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().equals(threadClass)) {
				t.join(1000);
				alive |= t.isAlive();
			}
		}
		return alive;
	}

	/** The texts of the visible text views under v. */
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(MHJZActivity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
