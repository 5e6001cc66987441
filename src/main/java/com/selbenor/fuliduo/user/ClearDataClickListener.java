/*
 * Handles a dialog button by overwriting the stored session, profile and expiry with empty strings
 * and then hiding the activity's sign-out layout; which button was pressed is not checked.
 */
package com.selbenor.fuliduo.user;

import android.content.DialogInterface;
import android.view.View;

import com.selbenor.fuliduo.social.UserSession;

class ClearDataClickListener implements DialogInterface.OnClickListener {
    final AppSetActivity activity;

    ClearDataClickListener(AppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        UserSession.saveSession(activity, "");
        UserSession.saveProfile(activity, "");
        UserSession.saveExpireAt(activity, "");
        this.activity.signOutLayout.setVisibility(View.GONE);
    }
}
