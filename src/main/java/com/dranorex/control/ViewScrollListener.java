/*
 * Pans a ScalableSurfaceView as the user scrolls, converting screen distance to content offset and
 * clamping it so the content keeps covering the screen. Only onScroll does anything; the other
 * callbacks do nothing or return false.
 */
package com.dranorex.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ViewScrollListener implements GestureDetector.OnGestureListener{
	ScalableSurfaceView view;
	
	public ViewScrollListener(ScalableSurfaceView _view){
		view = _view;
	}

	@Override
	public final boolean onDown(MotionEvent event) { return false;}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false;}

	@Override
	public final void onLongPress(MotionEvent event) {}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		//视图偏移
		float tX = view.getOffsetX() - distanceX/view.getScale();
		float tY = view.getOffsetY() - distanceY/view.getScale();
		
		// Allowed range is -(contentWidth*scale - screenWidth)/scale - pivotOffsetX up to
		// -pivotOffsetX; content width 1000, scale 2 and screen 800 give -600 - pivot to -pivot.
		if( tX > -view.getPivotOffsetX()){
			view.setOffsetX(-view.getPivotOffsetX());
		}else if( tX < -(view.getContentWidth()*view.getScale() - GameUtils.screenWidth)/view.getScale() - view.getPivotOffsetX() ){
			view.setOffsetX(-(view.getContentWidth()*view.getScale() - GameUtils.screenWidth)/view.getScale()-view.getPivotOffsetX());
		}else{
			view.setOffsetX(tX);
		}
		
		// Same clamp vertically, using content height and screen height.
		if( tY > -view.getPivotOffsetY()){
			view.setOffsetY(-view.getPivotOffsetY());
		}else if( tY < -(view.getContentHeight()*view.getScale() - GameUtils.screenHeight)/view.getScale() - view.getPivotOffsetY() ){
			view.setOffsetY(-(view.getContentHeight()*view.getScale() - GameUtils.screenHeight)/view.getScale()-view.getPivotOffsetY());
		}else{
			view.setOffsetY(tY);
		}

		// Returns false, so the GestureDetector reports the scroll as not consumed.
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) { return false;}

}
