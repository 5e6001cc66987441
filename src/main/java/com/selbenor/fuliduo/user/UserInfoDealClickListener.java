/*
 * Click handler on the user page's deal row: starts UserDealActivity from the fragment's activity
 * field, which onAttach must already have set.
 */
package com.selbenor.fuliduo.user;

import android.content.Intent;
import android.view.View;

class UserInfoDealClickListener implements View.OnClickListener {

    final UserInfoFragment fragment;
    
    UserInfoDealClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, UserDealActivity.class);
        fragment.activity.startActivity(intent);
    }
}
