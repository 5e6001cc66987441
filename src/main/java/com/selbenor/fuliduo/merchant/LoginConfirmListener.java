/*
 * Opens the sign-in screen from the follow prompt on the merchant detail screen.
 */
package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;
import android.content.Intent;

import com.selbenor.fuliduo.user.SignInActivity;

class LoginConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Listener that opened this dialog.
	 */
	final DetailFavoriteClickListener parent;
	
	LoginConfirmListener(DetailFavoriteClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(parent.activity, SignInActivity.class);
		// Passes the detail activity's class as the "class" extra, a Serializable value, for the
		// sign-in screen to read.
		intent.putExtra("class", MerchantDetailActivity.class);
		parent.activity.startActivity(intent);
	}
}
