package com.dranorex.control.noProguard;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

public class TDViewPager extends ViewGroup {
	public interface OnPageSelectItemListener {
		void onSelectItem(int position);
	}

	private Scroller scroller;
	private GestureDetector gesture;
	private int touchSlop;
	private OnPageSelectItemListener onPageSelectItemListener = null;
	private int selectPosition = 0;
	private boolean onFling = true;	//是否可以滑动翻页
	private boolean dragging = false;
	private float downX = 0;
	private Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	public TDViewPager(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) distanceX, (getChildCount() - 1) * getWidth())), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				setSelectPosition(velocityX < 0 ? selectPosition + 1 : selectPosition - 1);
				return true;
			}
		});
	}

	/** 每页一个adapter的视图 */
	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
		selectPosition = 0;
		scrollTo(0, 0);
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public int getPositionCount() {
		return getChildCount();
	}

	public void setSelectPosition(int position) {
		selectPosition = Math.max(0, Math.min(position, getChildCount() - 1));
		scroller.startScroll(getScrollX(), 0, selectPosition * getWidth() - getScrollX(), 0);
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
		if (onPageSelectItemListener != null)
			onPageSelectItemListener.onSelectItem(selectPosition);
	}

	public void moveToNextPage() {
		setSelectPosition(selectPosition + 1);
	}

	public void moveToPreviousPage() {
		setSelectPosition(selectPosition - 1);
	}

	public void setOnPageSelectItemListener(OnPageSelectItemListener listener) {
		onPageSelectItemListener = listener;
	}

	public void setOnFling(boolean onFling) {
		this.onFling = onFling;
	}

	/** 两侧边缘渐隐, 提示还有其他页 */
	public void setShowConer(boolean show) {
		setHorizontalFadingEdgeEnabled(show);
		setWillNotDraw(!show);
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return getChildCount() * getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
			gesture.onTouchEvent(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = onFling;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!onFling)
			return false;
		int action = ev.getAction();
		if (!gesture.onTouchEvent(ev) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
			setSelectPosition((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width = Math.max(width, getChildAt(i).getMeasuredWidth());
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = i * width + (width - child.getMeasuredWidth()) / 2;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (scroller.isFinished())
			scrollTo(selectPosition * width, 0);
	}
}
