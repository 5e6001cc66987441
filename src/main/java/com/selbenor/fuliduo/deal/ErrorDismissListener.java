/*
 * Button handler of the showMessage dialog: it only dismisses the dialog, for both error messages
 * and the clipboard notice.
 */
package com.selbenor.fuliduo.deal;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
	final DealDetailActivity activity;
	
	ErrorDismissListener(DealDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
