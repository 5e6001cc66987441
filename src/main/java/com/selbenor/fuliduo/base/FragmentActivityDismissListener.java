/*
 * Confirm-button handler for BaseFragmentActivity's alert dialogs; a click only dismisses the
 * dialog that was clicked.
 */
package com.selbenor.fuliduo.base;

import android.content.DialogInterface;

class FragmentActivityDismissListener implements DialogInterface.OnClickListener {
	final BaseFragmentActivity activity;

	FragmentActivityDismissListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
