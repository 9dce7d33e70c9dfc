/*
 * Horizontal progress bar whose look comes from two bitmaps. The first is drawn whole as the
 * background, and the second is clipped in proportion to the progress.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ProgressBar;

public final class BitmapProgressBar extends ProgressBar {

    public BitmapProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public final void setBitmapDrawables(Bitmap bitmap, Bitmap bitmap1) {
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setState(new int[]{android.R.attr.background});
        // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the fill
        // grows from the left edge. For example, progress 50 of 100 reveals the left half of the
        // second bitmap.
        ClipDrawable clipDrawable = new ClipDrawable(
                new BitmapDrawable(bitmap1), 3, 1);
        clipDrawable.setState(new int[]{android.R.attr.progress});
        setProgressDrawable(new LayerDrawable(new Drawable[]{drawable,
                clipDrawable}));
    }
}
