/*
 * Negative-button handler of requireLogin's sign-in prompt: it only dismisses the dialog, so the
 * pending action is dropped.
 */
package com.selbenor.fuliduo.deal;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final DealDetailActivity activity;

	DismissClickListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
