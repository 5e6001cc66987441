/*
 * A vertical layout with a hidden text header above a child view. Pulling down while the child is
 * at its top grows the header, and a release past a threshold starts a refresh.
 * onInterceptTouchEvent watches moves and takes the gesture once it becomes a downward drag. From
 * then on, onTouchEvent tracks the gesture, resizes the header through showPull, and on release
 * calls either startRefreshing or hideHeader. While refreshing, both touch handlers return false
 * until the owner calls onRefreshComplete.
 */
package com.selbenor.fuliduo.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新控件：顶部为提示头，下面是可刷新的视图
 */
public class PullToRefreshView<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshView<V> refreshView);
	}

	private TextView header;

	private T refreshableView;

	private OnRefreshListener<T> onRefreshListener;

	/**
	 * The header height in px (48 dp) that a pull must reach to trigger a refresh, and the height
	 * kept while refreshing.
	 */
	private int headerHeight;

	/**
	 * The platform's minimum move, in px, before a touch counts as a drag.
	 */
	private int touchSlop;

	private float startX;

	private float startY;

	private boolean dragging = false;

	private boolean refreshing = false;

	protected PullToRefreshView(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		header.setText("下拉刷新");
		header.setVisibility(GONE);
		// The header starts gone, at height 0; only setHeaderHeight changes its height.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		this.refreshableView = refreshableView;
		// Height 0 with weight 1 lets the child take all the space the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/**
	 * The owner must call this after onRefresh, or the view stays refreshing and ignores touches.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		dragging = false;
		hideHeader();
	}

	// A pull may start only when the refreshable view cannot scroll further up.
	protected boolean isReadyForPull() {
		return !refreshableView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// During a refresh no gesture is taken, so the child scrolls normally.
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkDragStart(event);
				if (dragging) {
					// The first move that qualifies already resizes the header, and returning true
					// routes the rest of the gesture to onTouchEvent.
					showPull(event.getY() - startY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			// Returning true keeps the rest of this gesture here only when a pull could start.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkDragStart(event);
			}
			if (dragging) {
				showPull(event.getY() - startY);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				// The header grows at half the finger's travel. With 48 dp at density 2, which is
				// 96 px, the finger must travel 192 px to refresh.
				if (pullHeight(event.getY() - startY) >= headerHeight) {
					startRefreshing();
				} else {
					hideHeader();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				hideHeader();
			}
			return true;
		}
		return false;
	}

	private void touchDown(MotionEvent event) {
		startX = event.getX();
		startY = event.getY();
		dragging = false;
	}

	private void checkDragStart(MotionEvent event) {
		float dy = event.getY() - startY;
		float dx = event.getX() - startX;
		// A drag needs more than the slop downward, more vertical than horizontal travel, and the
		// child at its top. For example, with slop 16 and dx 10, dy 20 starts a drag and dy 12
		// does not.
		if (dy > touchSlop && dy > Math.abs(dx) && isReadyForPull()) {
			dragging = true;
		}
	}

	// The header grows at half the finger's travel.
	private int pullHeight(float distance) {
		// Upward or zero travel gives 0; 150 px down gives a 75 px header.
		return distance > 0 ? (int) (distance / 2) : 0;
	}

	private void showPull(float distance) {
		int height = pullHeight(distance);
		// The label switches to release-to-refresh once the header reaches the threshold.
		header.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
		setHeaderHeight(height);
		header.setVisibility(VISIBLE);
	}

	private void startRefreshing() {
		refreshing = true;
		header.setText("正在刷新...");
		setHeaderHeight(headerHeight);
		header.setVisibility(VISIBLE);
		// With no listener, the header stays in its refreshing state until onRefreshComplete is
		// called.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void hideHeader() {
		header.setVisibility(GONE);
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		// The cast relies on the header having been added to this LinearLayout with its
		// LayoutParams in the constructor.
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}

}
