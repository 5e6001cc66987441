/*
 * Closes the sign-in prompt on the merchant detail screen without leaving that screen.
 */
package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Listener that opened this dialog.
	 */
	final DetailFavoriteClickListener parent;
	
	LoginCancelListener(DetailFavoriteClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
};
