/*
 * Horizontal scroll view whose only child is a centered LinearLayout holding all content, filled
 * directly or eagerly from an adapter. It turns off overscroll on newer platforms and tells an
 * optional listener about every scroll change. When a touch is lifted, it calls
 * GameUtils.releaseButtons. It can also swap the horizontal scrollbar's thumb and track bitmaps
 * through reflection.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class HorizontalScrollContainer extends HorizontalScrollView {
    /**
     * 滚动监听器
     */
    private OnScrollChangedListener mOnScrollChangedLister = null;
    /**
     * HorizontalScrollView takes a single child, so every added view goes into this layout.
     */
    private LinearLayout mainLayout;

    public HorizontalScrollContainer(Context context) {
        super(context);

        // Overscroll is turned off only when TDActivity.getSdkVersion() is above 9; otherwise the
        // platform default stays.
        if (TDActivity.getSdkVersion() > 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(mainLayout);
        mainLayout.setGravity(Gravity.CENTER);
    }

    public void addChildView(View child) {
        mainLayout.addView(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public LinearLayout getMainLayout() {
        return mainLayout;
    }

    /**
     * 在被滑动时调动此函数
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedLister != null) {
            mOnScrollChangedLister.onScrollChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift, GameUtils.releaseButtons runs on this view before normal scroll
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GameUtils.releaseButtons(this);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds every item up front with no recycling: getView gets null for both convertView and
     * parent. Views are appended after existing children, so a second call duplicates the content.
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        for (int i = 0; i < baseAdapter.getCount(); i++) {
            View view = baseAdapter.getView(i, null, null);
            mainLayout.addView(view);
        }
    }


    /**
     * 设置滚动接口
     */
    public void setOnScrollChangedLister(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedLister = onScrollChangedListener;
    }

    /**
     * Reaches View's private mScrollCache, then its scrollBar, then that object's mHorizontalThumb
     * and mHorizontalTrack fields. Thumb and track are set in separate try blocks, so if one
     * fails, for example because a field is missing, the stack trace is printed and the other is
     * still tried.
     */
    public void setScrollBarStyle(Bitmap thumb, Bitmap track) {
        try {
            Field viewField = android.view.View.class.getDeclaredField("mScrollCache");
            viewField.setAccessible(true);
            Object mScrollCacheObject = viewField.get(this);
            Field fadingEdgeLengthField = viewField.getType()
                    .getDeclaredField("scrollBar");
            fadingEdgeLengthField.setAccessible(true);
            Object scrollBarObject = fadingEdgeLengthField.get(mScrollCacheObject);
            Field hThumb = fadingEdgeLengthField.getType().getDeclaredField(
                    "mHorizontalThumb");
            hThumb.setAccessible(true);
            hThumb.get(scrollBarObject);
            hThumb.set(scrollBarObject, new BitmapDrawable(thumb));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置横向滚动条背景样式
        try {
            Field viewField = android.view.View.class.getDeclaredField("mScrollCache");
            viewField.setAccessible(true);
            Object mScrollCacheObject = viewField.get(this);
            Field fadingEdgeLengthField = viewField.getType().getDeclaredField(
                    "scrollBar");
            fadingEdgeLengthField.setAccessible(true);
            Object scrollBarObject = fadingEdgeLengthField.get(mScrollCacheObject);
            Field vTrack = fadingEdgeLengthField.getType().getDeclaredField(
                    "mHorizontalTrack");
            vTrack.setAccessible(true);
            vTrack.get(scrollBarObject);
            vTrack.set(scrollBarObject, new BitmapDrawable(track));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
