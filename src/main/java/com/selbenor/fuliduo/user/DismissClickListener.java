/*
 * Dialog button handler that dismisses the dialog whose button was clicked, whichever button that
 * was.
 */
package com.selbenor.fuliduo.user;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AppSetActivity activity;

    DismissClickListener(AppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
