package com.selbenor.fuliduo.deal;

import android.widget.ListView;

import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshBase;

class DealRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final DealListFragment fragment;
	
	DealRefreshListener(DealListFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Back to page 1, so parseDeals replaces the list instead of appending to it.
		fragment.page=1;
		fragment.loadDeals();
	}

}
