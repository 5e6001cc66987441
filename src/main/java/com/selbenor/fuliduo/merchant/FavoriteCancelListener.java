package com.selbenor.fuliduo.merchant;

import android.content.DialogInterface;

class FavoriteCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Outer class.
	 */
	final FavoriteButtonListener parent;
	
	FavoriteCancelListener(FavoriteButtonListener that){
		parent = that;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Declining only closes the dialog; the follow state is unchanged.
		dialog.dismiss();
	}
	
}
