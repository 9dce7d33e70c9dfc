/*
 * Pans a ScalableView as the user scrolls, turning screen distance into content offset and
 * clamping it so the content keeps covering the screen. Only onScroll changes anything; the other
 * callbacks do nothing or return false.
 */
package com.dranorex.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class MapScrollListener implements GestureDetector.OnGestureListener{
	ScalableView map;
	
	public MapScrollListener(ScalableView view){
		map = view;
	}

	@Override
	public final boolean onDown(MotionEvent event) { return false;}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false;}

	@Override
	public final void onLongPress(MotionEvent event) {}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		//地图偏移
		float tX = map.getOffsetX() - distanceX/map.getScale();
		float tY = map.getOffsetY() - distanceY/map.getScale();
		
		// The offset is kept between -pivotOffsetX and -(contentWidth*scale - screenWidth)/scale -
		// pivotOffsetX; content width 1000, scale 2 and screen 800 give a range from -600 - pivot
		// to -pivot.
		if( tX > -map.getPivotOffsetX()){
			map.setOffsetX(-map.getPivotOffsetX());
		}else if( tX < -(map.getContentWidth()*map.getScale() - GameUtils.screenWidth)/map.getScale() - map.getPivotOffsetX() ){
			map.setOffsetX(-(map.getContentWidth()*map.getScale() - GameUtils.screenWidth)/map.getScale()-map.getPivotOffsetX());
		}else{
			map.setOffsetX(tX);
		}
		
		// Same clamp vertically, using content height and screen height.
		if( tY > -map.getPivotOffsetY()){
			map.setOffsetY(-map.getPivotOffsetY());
		}else if( tY < -(map.getContentHeight()*map.getScale() - GameUtils.screenHeight)/map.getScale() - map.getPivotOffsetY() ){
			map.setOffsetY(-(map.getContentHeight()*map.getScale() - GameUtils.screenHeight)/map.getScale()-map.getPivotOffsetY());
		}else{
			map.setOffsetY(tY);
		}
		

		// Returns false, reporting the event as not consumed to the GestureDetector.
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) { return false;}

}
