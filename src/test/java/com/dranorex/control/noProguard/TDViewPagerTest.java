/*
 * Tests TDViewPager with three 200-pixel pages. Stepping with next and previous must stay in
 * bounds and report each selection, and the scroll offset must equal the page times 200. A swipe
 * must turn the page only after setOnFling(true).
 */
package com.dranorex.control.noProguard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TDViewPagerTest {
	private TDViewPager pager;
	/**
	 * Collects every position passed to the page-select listener, in order and with repeats.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		pager = new TDViewPager(activity);
		pager.setAdapter(new BaseAdapter() {
			public int getCount() { return 3; }
			public Object getItem(int i) { return null; }
			public long getItemId(int i) { return i; }
			public View getView(int i, View convertView, ViewGroup parent) {
				View page = new View(parent.getContext());
				page.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
				return page;
			}
		});
		pager.setOnPageSelectItemListener(position -> selected.add(position));
		FrameLayout root = new FrameLayout(activity);
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		idle();
	}

	private static void idle() {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private void swipeLeft() {
		long t = SystemClock.uptimeMillis();
		float[] xs = { 180, 140, 100, 60, 20 };
		for (int i = 0; i < xs.length; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xs[i], 50, 0));
		idle();
	}

	@Test
	public void movesBetweenPagesWithinBoundsAndReportsSelection() {
		assertEquals(3, pager.getPositionCount());
		pager.setSelectPosition(0);
		pager.moveToNextPage();
		pager.moveToNextPage();
		pager.moveToNextPage();
		pager.moveToPreviousPage();
		idle();
		// The first 0 comes from setSelectPosition(0). The third moveToNextPage, made at the last
		// page, still reports 2, so the listener fires even when the page cannot advance.
		assertEquals(Arrays.asList(0, 1, 2, 2, 1), selected);
		assertEquals(1, pager.getSelectPosition());
		// Page 1 times 200 pixels gives the offset of 200; page 2 gives 400.
		assertEquals(200, pager.getScrollX());
		pager.setSelectPosition(2);
		idle();
		assertEquals(400, pager.getScrollX());
	}

	@Test
	public void swipeTurnsPageOnlyWhenFlingEnabled() {
		// The same drag is sent twice; only the second, with fling on, moves from page 0 to page
		// 1.
		pager.setOnFling(false);
		swipeLeft();
		assertEquals(0, pager.getSelectPosition());
		pager.setOnFling(true);
		swipeLeft();
		assertEquals(1, pager.getSelectPosition());
		assertEquals(200, pager.getScrollX());
	}
}
