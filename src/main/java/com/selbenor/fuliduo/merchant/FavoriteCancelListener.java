/*
 * Dismisses the unfollow confirmation in the merchant list without sending a request.
 */
package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

class FavoriteCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Listener that opened this dialog.
	 */
	final FavoriteButtonListener parent;
	
	FavoriteCancelListener(FavoriteButtonListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
