/*
 * Loads the next page when the user scrolls near the list's end and the fragment's totalCount
 * shows more deals remain. It raises the fragment's page, then calls loadDeals.
 */
package com.selbenor.fuliduo.deal;

import android.widget.AbsListView;

class DealListScrollListener implements AbsListView.OnScrollListener{
	final DealListFragment fragment;
	DealListScrollListener(DealListFragment fragment){
		this.fragment=fragment;
	}
	/**
	 * Last state from onScrollStateChanged; onScroll calls while idle, such as layout passes,
	 * never trigger a load.
	 */
	private int scrollState;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState=scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if((scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING
				||scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				&&!fragment.loading
				&&firstVisibleItem+visibleItemCount>totalItemCount-2
				&&fragment.totalCount>fragment.page*fragment.pageSize){
			fragment.page++;
			fragment.loadDeals();
		}
	}

}
