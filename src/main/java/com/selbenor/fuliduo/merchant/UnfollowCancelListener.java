/*
 * Closes the unfollow confirmation on the merchant detail screen and leaves the follow state
 * unchanged.
 */
package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Listener that opened this dialog.
	 */
	final DetailFavoriteClickListener parent;
	
	UnfollowCancelListener(DetailFavoriteClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
};
