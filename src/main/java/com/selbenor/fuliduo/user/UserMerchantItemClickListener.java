/*
 * Opens the merchant detail screen for a tapped row of the followed-merchants list, sending the
 * row's merchant id as the merchant_id extra.
 */
package com.selbenor.fuliduo.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbenor.fuliduo.bean.UserMerchant;
import com.selbenor.fuliduo.merchant.MerchantDetailActivity;

class UserMerchantItemClickListener implements AdapterView.OnItemClickListener {

    final UserMerchantActivity activity;
    
    UserMerchantItemClickListener(UserMerchantActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from parent.getAdapter(), so position indexes the adapter the list
        // actually uses. A null item opens nothing, and a null id is sent as an empty string.
        UserMerchant merchant = (UserMerchant) parent.getAdapter().getItem(position);
        if (merchant != null) {

            String merchantId = merchant.getMerchant_id() == null ? "" : merchant.getMerchant_id();
            Intent intent = new Intent(activity, MerchantDetailActivity.class);
            intent.putExtra("merchant_id", merchantId);
            activity.startActivity(intent);
        }
    }
}
