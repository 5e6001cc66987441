/*
 * Negative-button handler for the unfollow confirmation dialog: a click only dismisses the dialog,
 * leaving the followed merchant unchanged.
 */
package com.selbenor.fuliduo.user;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener {

    final UnfollowClickListener clickOwner;
    
    UnfollowCancelListener(UnfollowClickListener clickOwner) {
        this.clickOwner = clickOwner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
