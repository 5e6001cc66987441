/*
 * On the confirm button, clears CommonUtils.isAlertShowing and dismisses the dialog, so
 * showAlertOnce can show the next alert.
 */
package com.selbenor.fuliduo.social;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.isAlertShowing = false;
		dialog.dismiss();
	}

}
