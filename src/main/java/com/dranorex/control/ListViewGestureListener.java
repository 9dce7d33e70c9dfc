/*
 * Turns gestures on a TDHorizontalListView into list actions. Presses and flings go to the list's
 * own handlers, and drags shift its nextX offset and request a layout. A confirmed tap finds the
 * child under the finger and reports it to the click and selection listeners. Fast flings, or
 * drags adding up to more than GameUtils.toScreenSize(50F), make the list call interceptTouch.
 */
package com.dranorex.control;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TDHorizontalListView listView;

    ListViewGestureListener(TDHorizontalListView tdHorizontalListView) {
        super();
        listView = tdHorizontalListView;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        return listView.handleDown();
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
                                 float f, float f1) {
        // f is the horizontal velocity in pixels per second. Only a positive value above 500
        // triggers interceptTouch, and the fling is handled either way.
        if (f > 500F)
            listView.interceptTouch();
        return listView.handleFling(f);
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
                                  float f, float f1) {
        if (listView.scrollListener != null)
            listView.scrollListener.setScroll(true);
        // Distances add up as absolute values, so back-and-forth motion still counts; moves of 30
        // and -30 total 60.
        listView.scrollDistance += Math.abs(f);
        if (listView.scrollDistance > GameUtils.toScreenSize(50F))
            listView.interceptTouch();
        // nextX changes under the list's lock. f is the movement since the last event, positive
        // when the finger moves left, and is truncated to int before it is added.
        synchronized (listView) {
            listView.nextX += (int) f;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        Rect rect = new Rect();
        // Both the reported position and the item id use leftViewIndex + i + 1. With leftViewIndex
        // 4, the third child (i = 2) is reported as 7.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            int left = view.getLeft();
            int right = view.getRight();
            rect.set(left, view.getTop(), right, view.getBottom());
            if (rect.contains((int) motionevent.getX(), (int) motionevent.getY())) {
                if (listView.onItemClickListener != null)
                    listView.onItemClickListener.onItemClick(listView, view,
                            1 + (listView.leftViewIndex + i), listView.adapter
                                    .getItemId(1 + (i + listView.leftViewIndex)));
                if (listView.onItemSelectedListener != null)
                    listView.onItemSelectedListener.onItemSelected(listView, view,
                            1 + (i + listView.leftViewIndex), listView.adapter
                                    .getItemId(1 + (i + listView.leftViewIndex)));
                return true;
            }
        }
        // A tap that hits no child is still consumed.
        return true;
    }
}
