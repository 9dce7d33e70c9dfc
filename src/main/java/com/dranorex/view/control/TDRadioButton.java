/*
 * Builds a two-layer toggle button. The bottom layer is a background image that swaps between a
 * selected and an unselected bitmap. The top layer is either a label image or outlined text. Both
 * constructors create the background view first, because setSelect writes to it, and then add the
 * overlay. Touches go to the background view's own handler but are not consumed, so normal click
 * handling still runs and a TDRadioGroup can react to the press.
 */
package com.dranorex.view.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.TDImageView;

public class TDRadioButton extends RelativeLayout{
	/**
	 * Holds the layout params of the child being built; a new object is made for each child, so
	 * rules added for one view do not carry over to the next.
	 */
	private RelativeLayout.LayoutParams params;
	
	TDImageView bgImageView = null;
	
	private boolean isSelect = false;
	
	private Bitmap selBitmap;
	private Bitmap noSelBitmap;
	private Bitmap labelBitmap;
	
	public TDRadioButton(Context context,Bitmap ncBitmap,Bitmap sBitmap ,Bitmap lBitmap) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		selBitmap = sBitmap;
		noSelBitmap = ncBitmap;
		bgImageView = new TDImageView(context);
		bgImageView.setId(1);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgImageView.setLayoutParams(params);
		// Must come after bgImageView is created and both bitmaps are assigned, since setSelect
		// puts noSelBitmap on the background; every button therefore starts unselected.
		setSelect(false);
		addView(bgImageView);

		ImageView logoImageView = new ImageView(context);
		logoImageView.setId(2);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_LEFT, bgImageView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, bgImageView.getId());
		// Offsets the label from the background's top-left by half the size difference, measured
		// against the selected bitmap; e.g. a 100 px wide background and a 60 px label give a left
		// margin of (100-60)/2 = 20.
		params.setMargins(
				(selBitmap.getWidth() - lBitmap.getWidth())/2, 
				0,
				0,
				(selBitmap.getHeight()-lBitmap.getHeight())/2);

		logoImageView.setLayoutParams(params);
		logoImageView.setImageBitmap(lBitmap);
		addView(logoImageView);
		

		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the event unconsumed, so the view's normal touch
					// processing and any OnClickListener still receive it.
					bgImageView.handleTouch(event);
				return false;
			}
		});
	}
	
	public TDRadioButton(Context context, Bitmap ncBitmap, Bitmap sBitmap, String name ) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		selBitmap = sBitmap;
		noSelBitmap = ncBitmap;
		bgImageView = new TDImageView(context);
		bgImageView.setId(1);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgImageView.setLayoutParams(params);
		setSelect(false);
		addView(bgImageView);

		OutlineTextView2 nameTextView = new OutlineTextView2(context);
		nameTextView.setId(2);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		nameTextView.setLayoutParams(params);

		nameTextView.setTextColorRes(R.color.normalTextColor);
		nameTextView.setTextSize(28);
		nameTextView.setText(name);

		addView(nameTextView);

		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
					bgImageView.handleTouch(event);
				return false;
			}
		});
	}
	
	public ImageView getBgImageView() {
		return bgImageView;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Stores the state and shows the matching bitmap; the current state is not checked, so
	 * repeating a value just sets the same image again.
	 */
	public void setSelect(boolean select) {
		this.isSelect = select;
		if(select)
			bgImageView.setImage(selBitmap);
		else
			bgImageView.setImage(noSelBitmap);
	}
}
