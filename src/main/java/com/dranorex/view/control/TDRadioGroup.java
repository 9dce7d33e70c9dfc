/*
 * Lays out added buttons in one horizontally scrolling row and tracks the selected one by its
 * index in that row. A click finds the child's index and, if it differs from the stored position,
 * reports it to the listener and then repaints every button so only that one looks selected. When
 * a PopupDialog is given as sender, clicks are ignored while it lacks focus.
 */
package com.dranorex.view.control;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dranorex.control.PopupDialog;

public class TDRadioGroup extends HorizontalScrollView implements OnClickListener{
	private LinearLayout linearLayout = null;
	/**
	 * Starts at 0, so clicking the first child before any other selection triggers no callback.
	 */
	private int position;
	private OnItemClickListener onItemClickListener = null;
	private Object fromView = null;//消息的发出对象
	public TDRadioGroup(Context context){
		super(context);
		init(context);
	}
	public TDRadioGroup(Context context,Object fromView){
		super(context);
		init(context);
		this.fromView = fromView;
	}
	private void init(Context context){
		linearLayout = new LinearLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		addView(linearLayout);		
	}
	/**
	 * Each added view must be a TDRadioButton, because setSelect casts every child to that type.
	 */
	public void addRaidoButton(View view){//添加 TDRadioButton到 此容器
		linearLayout.addView(view);
		view.setOnClickListener(this);
	}
	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onClick(View v) {
		/**
		 * 如果设置了fromView，那么fromView必须有焦点 才能成功
		 */
		if(fromView instanceof PopupDialog){
			if(!((PopupDialog)fromView).isHasFocus()){
				return ;//回退
			}
		}
		
		// Without a listener, a click changes neither the position nor the buttons' look.
		if(onItemClickListener != null){
			int newPosition = linearLayout.indexOfChild(v);

			if(position != newPosition){
				position = newPosition;
				// The listener runs before the buttons are repainted, but getPosition already
				// returns the new index.
				onItemClickListener.onSelectItem(v,position);
				setSelect(position);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	/**
	 * A pos outside 0 to childCount-1 leaves every button unselected but is still stored.
	 */
	public void setSelect(int pos){
		for(int i=0; i<linearLayout.getChildCount(); ++i){
			TDRadioButton radioButton = (TDRadioButton)linearLayout.getChildAt(i);
			if(i != pos){
				radioButton.setSelect(false);
			}else{
				radioButton.setSelect(true);
			}
		}
		this.position = pos;
	}

	public interface OnItemClickListener {
	    void onSelectItem(View v,int position);
	}
}
