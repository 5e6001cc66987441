/*
 * Confirms unfollowing on the merchant detail screen by asking the detail activity to send a
 * "remove" favorite request.
 */
package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Listener that opened this dialog.
	 */
	final DetailFavoriteClickListener parent;

	UnfollowConfirmListener(DetailFavoriteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.favorite("remove");
	}
};
