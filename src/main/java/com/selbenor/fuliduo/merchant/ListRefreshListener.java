/*
 * On pull-to-refresh of the merchant list, goes back to page 1 and reloads.
 */
package com.selbenor.fuliduo.merchant;

import android.widget.ListView;

import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView;

class ListRefreshListener implements PullToRefreshView.OnRefreshListener<ListView> {

	/**
	 * Activity that created this listener.
	 */
	final MerchantListActivity activity;
	
	ListRefreshListener(MerchantListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshView<ListView> refreshView) {
		// Page 1 makes the list response clear the old rows before adding new ones; if a load is
		// still running, loadMerchants skips the request.
		activity.currentPage = 1;
		activity.loadMerchants();
	}
};
