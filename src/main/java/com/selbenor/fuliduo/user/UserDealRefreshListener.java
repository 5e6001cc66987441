/*
 * Pull-to-refresh callback for the deal list: resets the activity's page to 1 before calling
 * loadDeals, so the reload requests the first page again.
 */
package com.selbenor.fuliduo.user;

import android.widget.ListView;

import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView;

class UserDealRefreshListener implements PullToRefreshView.OnRefreshListener<ListView> {

    final UserDealActivity activity;
    
    UserDealRefreshListener(UserDealActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshView<ListView> refreshView) {
        activity.page = 1;
        activity.loadDeals();
    }
}
