package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ScrollView;

import java.lang.reflect.Field;

public class ImageScrollView extends ScrollView {
	public ImageScrollView(Context context) {
		super(context);
	}

	public void setContent(View content) {
		removeAllViews();
		addView(content);
	}

	// 设置纵向滚动条及其背景样式
	public void setScrollBarImages(Bitmap thumb, Bitmap track) {
		try {
			Field viewField = View.class.getDeclaredField("mScrollCache");
			viewField.setAccessible(true);
			Object mScrollCacheObject = viewField.get(this);
			Field scrollBarField = viewField.getType().getDeclaredField("scrollBar");
			scrollBarField.setAccessible(true);
			Object scrollBarObject = scrollBarField.get(mScrollCacheObject);
			Field vThumb = scrollBarField.getType().getDeclaredField("mVerticalThumb");
			vThumb.setAccessible(true);
			vThumb.set(scrollBarObject, new BitmapDrawable(thumb));
			Field vTrack = scrollBarField.getType().getDeclaredField("mVerticalTrack");
			vTrack.setAccessible(true);
			vTrack.set(scrollBarObject, new BitmapDrawable(track));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
