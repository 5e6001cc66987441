/*
 * Confirms unfollowing a merchant from the list by sending a "remove" request for the captured
 * merchant id and row position.
 */
package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

class FavoriteConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Listener that opened this dialog.
	 */
	final FavoriteButtonListener parent;
	private final String merchantId;
	private final int position;
	
	FavoriteConfirmListener(FavoriteButtonListener parent, String merchantId, int position){
		this.parent = parent;
		this.merchantId = merchantId;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position lets the response handler set that row's follow flag to 0.
		parent.adapter.activity.toggleFavorite("remove", merchantId, position);
	}
	
}
