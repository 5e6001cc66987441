/*
 * Asks the user to confirm unfollowing a merchant in the followed-merchants list. A click builds
 * an alert dialog on the adapter's activity. Its positive button removes the favorite through
 * UnfollowConfirmListener, and its negative button dismisses it through UnfollowCancelListener.
 */
package com.selbenor.fuliduo.user;

import android.app.AlertDialog;
import android.view.View;

import com.selbenor.fuliduo.bean.UserMerchant;

// Cancel followed merchant
class UnfollowClickListener implements View.OnClickListener {

    private final UserMerchant merchant;
    private final String merchantName;
    /**
     * The row index is handed on to the confirm listener, so removeFavorite receives the same row
     * that was clicked.
     */
    private final int position;
    final UserMerchantActivity.MerchantAdapter adapter;
    
    UnfollowClickListener(UserMerchantActivity.MerchantAdapter adapter, String merchantName,
            UserMerchant merchant, int position) {
        this.adapter = adapter;
        this.merchantName = merchantName;
        this.merchant = merchant;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("提示")
               .setMessage("确定取消关注" + merchantName + "吗?")
               .setPositiveButton("是的", new UnfollowConfirmListener(this, merchant, position))
               .setNegativeButton("取消", new UnfollowCancelListener(this))
               .show();
    }
}
