/*
 * Avatar click handler: builds the intent from the fragment's stored activity and opens
 * UserInfoSetActivity through the fragment's own startActivity.
 */
package com.selbenor.fuliduo.user;

import android.content.Intent;
import android.view.View;

class UserInfoSettingsClickListener implements View.OnClickListener {

    final UserInfoFragment fragment;
    
    UserInfoSettingsClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, UserInfoSetActivity.class);
        fragment.startActivity(intent);
    }
}
