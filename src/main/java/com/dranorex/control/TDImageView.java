package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TDImageView extends ImageView {
	public TDImageView(Context context) {
		super(context);
	}

	public void setImage(Bitmap img) {
		setMinimumWidth(img.getWidth());
		setMinimumHeight(img.getHeight());
		setBackgroundDrawable(new BitmapDrawable(img));
	}

	public void setShaded(boolean shaded) {
		if (getBackground() == null)
			return;

		if (shaded)
			getBackground().setColorFilter(new ColorMatrixColorFilter(TDBitmapButton.grayMatrix));
		else
			getBackground().setColorFilter(new ColorMatrixColorFilter(TDBitmapButton.normalMatrix));
		setBackgroundDrawable(getBackground());
	}

	public boolean handleTouch(MotionEvent event) {
		return onTouchEvent(event);
	}
}
