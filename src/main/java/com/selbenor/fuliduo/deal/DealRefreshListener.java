/*
 * A pull resets the fragment to page 1 and reloads, so the reply replaces the rows instead of
 * appending.
 */
package com.selbenor.fuliduo.deal;

import android.widget.ListView;

import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView;

class DealRefreshListener implements PullToRefreshView.OnRefreshListener<ListView>{
	final DealListFragment fragment;
	
	DealRefreshListener(DealListFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onRefresh(PullToRefreshView<ListView> refreshView) {
		fragment.page=1;
		// If a request is already out, loadDeals ignores this call, though page stays at 1.
		fragment.loadDeals();
	}

}
