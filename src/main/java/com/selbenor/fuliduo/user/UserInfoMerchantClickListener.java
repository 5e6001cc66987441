/*
 * Click handler on the user page's followed-merchants row: starts UserMerchantActivity using the
 * fragment's activity field, set in onAttach.
 */
package com.selbenor.fuliduo.user;

import android.content.Intent;
import android.view.View;

class UserInfoMerchantClickListener implements View.OnClickListener {

    final UserInfoFragment fragment;
    
    UserInfoMerchantClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, UserMerchantActivity.class);
        fragment.activity.startActivity(intent);
    }
}
