package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

/**
 * Declining sign-in only closes the dialog; no request is sent.
 */
class LoginCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Outer class.
	 */
	final DetailFavoriteClickListener parent;
	
	LoginCancelListener(DetailFavoriteClickListener that){
		parent = that;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
};
