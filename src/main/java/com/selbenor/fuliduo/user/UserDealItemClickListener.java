/*
 * Opens the deal detail screen for a tapped row of the user's deal list, passing the row's deal id
 * as the deal_id extra.
 */
package com.selbenor.fuliduo.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbenor.fuliduo.bean.UserDeal;
import com.selbenor.fuliduo.deal.DealDetailActivity;

class UserDealItemClickListener implements AdapterView.OnItemClickListener {

    final UserDealActivity activity;
    
    UserDealItemClickListener(UserDealActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from parent.getAdapter(), so position indexes the adapter the list
        // actually uses. A null item opens nothing, and a null id is sent as an empty string.
        UserDeal deal = (UserDeal) parent.getAdapter().getItem(position);
        if (deal != null) {
            String dealId = deal.getDeal_id() == null ? "" : deal.getDeal_id();
            Intent intent = new Intent(activity, DealDetailActivity.class);
            intent.putExtra("deal_id", dealId);
            activity.startActivity(intent);
        }
    }
}
