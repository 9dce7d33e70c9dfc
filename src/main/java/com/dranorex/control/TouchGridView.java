/*
 * A GridView that, on every touch release, calls release on each TDBitmapButton among its
 * descendants before GridView's own touch handling runs.
 */
package com.dranorex.control;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

public final class TouchGridView extends GridView {
	public TouchGridView(Context context) {
		super(context);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event){		
		if(event.getAction() == MotionEvent.ACTION_UP){
			// Runs for every ACTION_UP, wherever the finger lifts, and before the event reaches
			// GridView.
			GameUtils.releaseButtons(this);
		}
		return super.onTouchEvent(event);
	}
}
