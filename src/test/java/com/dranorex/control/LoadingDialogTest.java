/*
 * Checks that LoadingDialog.createAndShow shows a dialog whose content holds one FrameLayout with
 * a ProgressBar as its first child, on a plain Robolectric activity.
 */
package com.dranorex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
	@Test
	public void showsThePinnedLoadingLayout() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog dialog = LoadingDialog.createAndShow(activity);
		assertTrue(dialog.isShowing());
		// The lookup goes through android.R.id.content, so the check needs the dialog's layout to
		// sit directly in the window's content frame.
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		FrameLayout root = (FrameLayout) content.getChildAt(0);
		assertTrue(root.getChildAt(0) instanceof ProgressBar);
	}
}
