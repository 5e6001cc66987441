/*
 * Loads the next page of followed merchants while scrolling. onScrollStateChanged records the
 * scroll state. onScroll advances activity.page and calls loadFavorites only when the list is
 * moving, no load is running, and the last visible row is within the final two.
 */
package com.selbenor.fuliduo.user;

import android.widget.AbsListView;

class UserMerchantScrollListener implements AbsListView.OnScrollListener {

    private int scrollState;
    final UserMerchantActivity activity;
    
    UserMerchantScrollListener(UserMerchantActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // 正在滚动时
        if ((scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL)
                && !activity.loading) {

            // 判断是否滚动到底部
            if (firstVisibleItem + visibleItemCount > totalItemCount - 2
                    && activity.totalCount > activity.page * activity.pageSize) {
                // For example, with pageSize 10, page 2 and totalCount 25, 25 > 20, so page
                // becomes 3 and loads. With totalCount 20 the check fails and no further page is
                // requested.
                activity.page = activity.page + 1;
                activity.loadFavorites();
            }
        }
    }
}
