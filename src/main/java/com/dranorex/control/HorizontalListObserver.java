/*
 * Watches the adapter of a TDHorizontalListView: on a data change it lets the list rebuild, then
 * clamps the scroll position to the new content width; on invalidation it resets the list. Both
 * paths end by requesting a redraw and a new layout.
 */
package com.dranorex.control;

import android.database.DataSetObserver;
import android.view.View;

final class HorizontalListObserver extends DataSetObserver {
	final TDHorizontalListView list;
	
	HorizontalListObserver(TDHorizontalListView horizontalListView) {
		super();
		list = horizontalListView;
	}
	
	@Override
	public final void onChanged() {
		// Only the rebuild runs under the list's lock; the clamping below runs outside it.
		synchronized(list){
			list.handleDataChanged();
		}
	
		View v = list.getChildAt(0);
		
		if(v != null){
			list.childWidth = v.getMeasuredWidth();
			int count = list.adapter.getCount();
			// 限制滚动位置不超过内容右边界
			int rightEdge = v.getMeasuredWidth()*count-list.getWidth();
			if(list.currentX > rightEdge){
				if(rightEdge < 0){
					list.currentX = 0;
				}else{
					list.currentX = rightEdge;
				}
			}
		}
		
		list.invalidate();
		list.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		list.reset();
		list.invalidate();
		list.requestLayout();
	}

}
