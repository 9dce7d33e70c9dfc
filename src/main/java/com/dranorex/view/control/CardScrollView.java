/*
 * A horizontally scrolling strip of cards. The constructor places one wrap-width, full-height,
 * centred LinearLayout in the container, and addCard appends views to it.
 */
package com.dranorex.view.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dranorex.control.HorizontalScrollContainer;

public class CardScrollView extends HorizontalScrollContainer {
	private LinearLayout linearLayout=null;

	public CardScrollView(Context context) {
		super(context);
		linearLayout=new LinearLayout(context);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.addView(linearLayout);
		linearLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * Cards are laid out left to right in the order this is called.
	 */
	public void addCard(View view) {
		linearLayout.addView(view);
	}
}
