/*
 * Pull-to-refresh callback for the followed-merchants list: page goes back to 1 before
 * loadFavorites, so the reload fetches the first page again.
 */
package com.selbenor.fuliduo.user;

import android.widget.ListView;

import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView;

class UserMerchantRefreshListener implements PullToRefreshView.OnRefreshListener<ListView> {

    final UserMerchantActivity activity;
    
    UserMerchantRefreshListener(UserMerchantActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshView<ListView> refreshView) {
        activity.page = 1;
        activity.loadFavorites();
    }
}
