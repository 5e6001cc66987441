/*
 * Clears CommonUtils.isAlertShowing when the alert is cancelled, so showAlertOnce can show another
 * one.
 */
package com.selbenor.fuliduo.social;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		CommonUtils.isAlertShowing = false;
	}

}
