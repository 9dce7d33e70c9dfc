/*
 * Tests TDHorizontalListView with ten items, each 100 by 50, in a 300-pixel-wide frame, so three
 * items show at a time. Each test changes the selection, scroll position, data or touch input,
 * idles the main looper so layout and scrolling run, then checks which item sits at the left edge.
 */
package com.dranorex.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TDHorizontalListViewTest {
	private TDHorizontalListView list;
	private int count = 10;
	/**
	 * Index 0 holds the last left value passed to scroll, index 1 the last maximum.
	 */
	private final int[] reported = new int[2];

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new TDHorizontalListView(activity);
		list.setAdapter(new BaseAdapter() {
			public int getCount() { return count; }
			public Object getItem(int i) { return null; }
			public long getItemId(int i) { return i; }
			public View getView(int i, View convertView, ViewGroup parent) {
				View view = new View(parent.getContext());
				view.setTag(i);
				view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
				return view;
			}
		});
		list.setScrollListener(new ScrollListener() {
			public void scroll(int left, int max) { reported[0] = left; reported[1] = max; }
			public void setScroll(boolean flag) {}
		});
		FrameLayout root = new FrameLayout(activity);
		root.addView(list, new FrameLayout.LayoutParams(300, 50));
		activity.setContentView(root);
		idle();
	}

	private static void idle() {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/**
	 * Returns the tag, which is the adapter position, of the first child, after asserting it
	 * starts at x 0, that is, the list rests on an item boundary.
	 */
	private int firstItem() {
		assertEquals(0, list.getChildAt(0).getLeft());
		return (Integer) list.getChildAt(0).getTag();
	}

	@Test
	public void laysOutVisibleItemsAndScrollsToSelectedItem() {
		assertEquals(3, list.getChildCount());
		assertEquals(200, list.getChildAt(2).getLeft());
		list.selectItem(4, false, true);
		idle();
		assertEquals(4, firstItem());
		assertEquals(4, list.getSelectedItemPosition());
		assertEquals(4, list.getSelectedView().getTag());
		// With ten items and three visible, the furthest first item is 10 - 3 = 7, so selecting 9
		// leaves item 7 at the left edge.
		list.selectItem(9, true, true);
		idle();
		assertEquals(7, firstItem()); // clamped to the last page
		assertEquals(3, list.getChildCount());
	}

	@Test
	public void trackPositionScrollsListAndMovesThumb() {
		list.scrollTo(150);
		idle();
		// scrollTo takes a track position, not a list offset: 150 puts item 5 at the left, not
		// item 1. The listener then reports 150 and a maximum of 1000, which equals ten items of
		// 100 pixels.
		assertEquals(5, firstItem());
		assertEquals(150, reported[0]);
		assertEquals(1000, reported[1]);
	}

	@Test
	public void dataChangeClampsToShorterList() {
		list.selectItem(7, false, false);
		idle();
		// After selecting 7, shrinking the data to five items leaves 5 - 3 = 2 as the furthest
		// first item.
		count = 5;
		list.dataSetObserver.onChanged();
		idle();
		assertEquals(2, firstItem());
	}

	@Test
	public void tapReportsClickedItem() {
		final int[] clicked = { -1 };
		list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
		list.selectItem(4, false, false);
		idle();
		long t = SystemClock.uptimeMillis();
		// With item 4 at the left edge, x 150 falls in the second visible slot (100 to 200), so
		// the tap reports position 5.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 20, 0));
		idle();
		assertEquals(5, clicked[0]);
	}
}
