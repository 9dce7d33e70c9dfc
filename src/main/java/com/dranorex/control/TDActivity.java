/*
 * Base Activity for the game. On create it goes full screen without a title, records the screen
 * size in static fields, and builds the sound engine and bitmap loader. initScale must run after
 * onCreate has filled screenWidth and screenHeight; it derives stretch and uniform scales against
 * a 960x640 design. The view last passed to setContentView receives back-key handling and
 * draw-thread pause and resume. On destroy, the activity stops and releases every registered media
 * player.
 */
package com.dranorex.control;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dranorex.control.bitmapcache.BitmapCache;

import java.util.Map;
import java.util.Set;

public class TDActivity extends Activity {
	public static DisplayMetrics displayMetrics;
	public static int screenWidth;
	public static int screenHeight;

	public static int designWidth;
	public static int designHeight;

	public static ScaleMatrix scaleMatrix;
	public static ScaleMatrix uniformScaleMatrix;

	public static int ORIENTATION_PORTRAIT = 0;
	public static int ORIENTATION_LANDSCAPE = 1;
	public static int currentOrientation = ORIENTATION_PORTRAIT;

	private static float scaleX = 0f;
	private static float scaleY = 0f;
	private static float uniformScale = 0f;
	private static float aspectScale = 1f;
	private static boolean ready = false;

	public static void setReady() {
		ready = true;
	}

	public static int getSdkVersion() {
		int v = 0;
		try {
			// Parses the legacy string SDK field. If parsing fails, the method returns 0 instead
			// of throwing.
			v = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
		}
		return v;
	}

	protected SelectionListener engine;
	boolean musicEnabled = true;
	boolean soundEnabled = true;
	private View currentView = null;
	private BitmapLoader effectLayer = null;

	private boolean paused = false;

	/* 程序入口 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 程序入口
		super.onCreate(savedInstanceState);

		// This call must come before any content is added, because Android rejects
		// requestWindowFeature after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 获取显示屏上默认尺寸
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// initScale and the static getters read these statics, so the values are valid only after
		// onCreate has run.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		effectLayer = new BitmapLoader(this);
		engine = new SelectionListener(this);

	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getDesignWidth() {
		return designWidth;
	}

	public static int getDesignHeight() {
		return designHeight;
	}

	public static float getUniformScale() {
		return uniformScale;
	}

	public static boolean isReady() {
		return ready;
	}

	public final void setMusicEnabled(boolean enabled) {
		this.musicEnabled = enabled;
	}

	public void onReady() {

	}

	public final void setSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;
	}

	public void onUpdate() {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any finger lift in the activity calls ToastUtil.cancel before normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			ToastUtil.cancel();
		}
		return super.dispatchTouchEvent(ev);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SelectionListener engine = this.engine;

		// Stops and releases each non-null player in the engine's map, then clears the map so no
		// released player stays reachable.
		for (Map.Entry entry : (Set<Map.Entry>) engine.mediaPlayers.entrySet()) {
			MediaPlayer mp = (MediaPlayer) entry.getValue();
			if (mp != null) {
				mp.stop();
				mp.release();
			}
		}
		engine.mediaPlayers.clear();

		BitmapCache.closeAllDatabase();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is swallowed while a content view is shown, so the matching key-up below
		// can be routed to that view.
		if (keyCode == KeyEvent.KEYCODE_BACK && (currentView != null && currentView.isShown()))
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (currentView != null && currentView.isShown())) {
			return currentView.onKeyUp(keyCode, event);
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		System.out.println("onPause");
		// Only a shown ScalableSurfaceView has its draw thread paused. onResume restarts the
		// thread without the isShown check.
		if (currentView != null && currentView.isShown()) {
			if (currentView instanceof ScalableSurfaceView)
				((ScalableSurfaceView) currentView).pauseDrawThread();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		System.out.println("onResume");
		if (currentView != null) {
			if (currentView instanceof ScalableSurfaceView)
				((ScalableSurfaceView) currentView).startDrawThread();
		}
	}

	protected final void initScale() {

		designWidth = 960;
		designHeight = 640;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Ratio of the long-side stretch to the short-side stretch. Example, landscape
			// 1280x720: (1280/960)/(720/640) = 1.333/1.125 ≈ 1.185.
			aspectScale = (float) screenHeight / designHeight / ((float) screenWidth / designWidth);
			currentOrientation = ORIENTATION_PORTRAIT;
		} else {
			aspectScale = (float) screenWidth / designWidth / ((float) screenHeight / designHeight);
			currentOrientation = ORIENTATION_LANDSCAPE;
		}

		scaleMatrix = new ScaleMatrix();
		// Per-axis stretch: 1280x720 gives 1.333 by 1.125, which does not keep the aspect ratio.
		scaleX = (float) screenWidth / designWidth;
		scaleY = (float) screenHeight / designHeight;
		scaleMatrix.setScale(scaleX, scaleY);

		uniformScaleMatrix = new ScaleMatrix();
		// Uniform scale uses a single axis so images keep their shape. In landscape 1280x720 it is
		// 720/640 = 1.125.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			uniformScale = (float) screenWidth / designWidth;
		} else {
			uniformScale = (float) screenHeight / designHeight;
		}
		uniformScaleMatrix.setScale(uniformScale, uniformScale);
	}

	public final boolean isMusicEnabled() {
		return musicEnabled;
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Tracked so the key and lifecycle handlers can reach the view in front.
		this.currentView = view;
	}

	public final SelectionListener getEngine() {
		return engine;
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	public final View getCurrentView() {
		return currentView;
	}

}
