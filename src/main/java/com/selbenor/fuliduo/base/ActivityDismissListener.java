/*
 * Confirm-button handler for BaseActivity's alert dialogs; a click just dismisses the dialog.
 */
package com.selbenor.fuliduo.base;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	ActivityDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
