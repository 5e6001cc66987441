/*
 * Reloads the merchant categories when the user pulls the list down, by calling
 * TopMerchantFragment.requestCategories. That method ignores the pull while a request is still in
 * flight.
 */
package com.selbenor.fuliduo.home;

import android.widget.ListView;

import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView;

/**
 * 
 * 下拉刷新商家分类监听器
 * 
 * 
 */
class PullRefreshListener implements com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView.OnRefreshListener<ListView> {

	final TopMerchantFragment fragment;

	PullRefreshListener(TopMerchantFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshView<ListView> refreshView) {
		fragment.requestCategories();
	}
}
