/*
 * Negative-button handler of the buy sign-in prompt: it only dismisses the dialog, so no claim
 * request is sent.
 */
package com.selbenor.fuliduo.deal;

import android.content.DialogInterface;

class BuyCancelListener implements DialogInterface.OnClickListener {
	final BuyClickListener owner;
	
	BuyCancelListener(BuyClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
