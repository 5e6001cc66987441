package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Outer class.
	 */
	final DetailFavoriteClickListener parent;

	UnfollowConfirmListener(DetailFavoriteClickListener that) {
		parent = that;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirms the unfollow by sending "remove" through the detail activity.
		parent.activity.favorite("remove");
	}
};
