/*
 * Positive-button handler of the unfollow dialog: passes the merchant id and row position to the
 * list activity's removeFavorite, which it reaches through the click listener's adapter.
 */
package com.selbenor.fuliduo.user;

import android.content.DialogInterface;

import com.selbenor.fuliduo.bean.UserMerchant;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {

    private final UserMerchant merchant;
    private final int position;
    final UnfollowClickListener clickOwner;
    
    UnfollowConfirmListener(UnfollowClickListener clickOwner, UserMerchant merchant,
            int position) {
        this.clickOwner = clickOwner;
        this.merchant = merchant;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null merchant id is sent to removeFavorite as an empty string rather than as null.
        String merchantId = merchant.getMerchant_id() == null ? "" : merchant
                .getMerchant_id();
        this.clickOwner.adapter.activity.removeFavorite(merchantId, position);
    }
}
