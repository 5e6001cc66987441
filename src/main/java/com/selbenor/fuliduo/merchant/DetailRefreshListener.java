/*
 * On pull-to-refresh, resets the merchant detail screen to page 1 and reloads the merchant detail.
 */
package com.selbenor.fuliduo.merchant;

import android.widget.ListView;

import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView;

class DetailRefreshListener implements PullToRefreshView.OnRefreshListener<ListView> {

	/**
	 * Activity that created this listener.
	 */
	final MerchantDetailActivity activity;

	DetailRefreshListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshView<ListView> refreshView) {
		// Reset before loading, so the scroll listener's paging check counts again from page 1.
		activity.page = 1;
		activity.loadMerchantDetail();
	}

};
