/*
 * Loads the next page of deals on the merchant detail screen when the user scrolls near the end of
 * the list and more deals remain.
 */
package com.selbenor.fuliduo.merchant;

import android.widget.AbsListView;

class DetailScrollListener implements AbsListView.OnScrollListener {

	/**
	 * Last state passed to onScrollStateChanged, so paging starts only while the list is touched
	 * or flung, not when it is idle.
	 */
	private int scrollState;

	/**
	 * Activity that created this listener.
	 */
	final MerchantDetailActivity activity;

	DetailScrollListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Example: 20 rows and pageSize 20 on page 1; a visible range ending at row 19 passes 19 >
		// 18, and the next page loads only if totalCount is above 20.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				&& !activity.loading
				&& ((firstVisibleItem + visibleItemCount) > (totalItemCount - 2))
				&& activity.totalCount > (activity.page * activity.pageSize)) {
			activity.page++;
			activity.loadDeals();
		}
	}
};
