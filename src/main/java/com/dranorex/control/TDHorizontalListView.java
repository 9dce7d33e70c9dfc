package com.dranorex.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.Queue;

public class TDHorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter = null;
	public DataSetObserver dataSetObserver = new HorizontalListObserver(this);
	ScrollListener scrollListener = null;
	OnItemClickListener onItemClickListener = null;
	OnItemSelectedListener onItemSelectedListener = null;
	int leftViewIndex = -1;	//屏幕左侧之外最近一项的序号
	int currentX = 0;
	int nextX = 0;
	int childWidth = 0;
	float scrollDistance = 0;	//本次手势累计的滑动距离
	private int rightViewIndex = 0;
	private int maxX = Integer.MAX_VALUE;
	private int displayOffset = 0;
	private int selectedPosition = INVALID_POSITION;
	private int pendingItem = -1;	//尚未布局时要滚动到的项
	private boolean dataChanged = false;
	private boolean touchTaken = false;
	private DurationScroller scroller;
	private GestureDetector gesture;
	private Queue<View> removedViews = new LinkedList<View>();

	public TDHorizontalListView(Context context) {
		super(context);
		scroller = new DurationScroller(this, context, 300);
		gesture = new GestureDetector(context, new ListViewGestureListener(this));
	}

	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
	}

	synchronized void reset() {
		initView();
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	void handleDataChanged() {
		dataChanged = true;
	}

	boolean handleDown() {
		scroller.forceFinished(true);
		scrollDistance = 0;
		touchTaken = false;
		return true;
	}

	synchronized boolean handleFling(float velocityX) {
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		requestLayout();
		return true;
	}

	/** 确认为滑动后收回子项的触摸, 不再当作点击 */
	void interceptTouch() {
		touchTaken = true;
	}

	/** 按当前位置通知滚动条 */
	void notifyScroll() {
		int total = childWidth * adapter.getCount();
		if (scrollListener != null && total > 0)
			scrollListener.scroll(currentX * getWidth() / total, total);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataSetObserver);
		adapter = listAdapter;
		adapter.registerDataSetObserver(dataSetObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(selectedPosition - leftViewIndex - 1);
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public void setSelection(int position) {
		selectedPosition = position;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * 滚动到第index项
	 * 
	 * @param smooth 为true时平滑滚动
	 * @param select 为true时设为选中项, 并按数据重建各项
	 */
	public synchronized void selectItem(int index, boolean smooth, boolean select) {
		if (select) {
			setSelection(index);
			handleDataChanged();
		}
		if (childWidth == 0) {
			pendingItem = index;
		} else if (smooth) {
			scroller.startScroll(nextX, 0, index * childWidth - nextX, 0);
		} else {
			scroller.forceFinished(true);
			nextX = index * childWidth;
		}
		requestLayout();
	}

	/** 滚动到滚动条轨道上x处对应的位置 */
	public synchronized void scrollTo(int x) {
		if (getWidth() > 0)
			scroller.startScroll(nextX, 0, x * childWidth * adapter.getCount() / getWidth() - nextX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) | handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchTaken;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (adapter != null)
			post(new DataChangeRunnable(this));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		if (dataChanged) {
			int oldX = nextX;
			initView();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			nextX = scroller.getCurrX();
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		removeNonVisibleItems(0);
		currentX = nextX;
		if (getChildCount() > 0)
			childWidth = getChildAt(0).getMeasuredWidth();
		if (pendingItem >= 0 && childWidth > 0) {
			nextX = pendingItem * childWidth;
			pendingItem = -1;
		}
		if (dx != 0)
			notifyScroll();
		if (!scroller.isFinished() || nextX != currentX || currentX > maxX)
			post(new LayoutRunnable(this));
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addViewInLayout(child, viewPos, params, true);
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
	}

	private void fillList(int dx) {
		View child = getChildAt(getChildCount() - 1);
		int rightEdge = child != null ? child.getRight() : displayOffset;
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1)
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			rightViewIndex++;
		}
		child = getChildAt(0);
		int leftEdge = child != null ? child.getLeft() : displayOffset;
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			displayOffset -= child.getMeasuredWidth();
			leftViewIndex--;
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
	}
}
