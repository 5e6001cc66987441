/*
 * Pages the merchant list: when the user scrolls within two rows of the end and more merchants
 * remain, it asks the activity for the next page.
 */
package com.selbenor.fuliduo.merchant;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	/**
	 * State of scrolling list view.
	 */
	private int scrollState;

	/**
	 * Activity that created this listener.
	 */
	final MerchantListActivity activity;

	ListScrollListener(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: pageSize 20 and totalCount 45 with page 2 loaded gives 40 rows; reaching row 39
		// passes 39 > 38, and 45 > 40 loads page 3. On page 3, 45 > 60 fails, so paging stops.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				&& !activity.loading
				&& ((firstVisibleItem + visibleItemCount) > (totalItemCount - 2))
				&& activity.totalCount > (activity.currentPage * activity.pageSize)) {
			// Raised before loading because loadMerchants sends currentPage; onFailure lowers it
			// again if the request fails.
			activity.currentPage++;
			activity.loadMerchants();
		}
	}
};
