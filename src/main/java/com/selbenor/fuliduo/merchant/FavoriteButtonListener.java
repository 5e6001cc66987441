/*
 * Handles the follow button in one merchant list row, using the follow state, name, id and
 * position captured when the row was drawn.
 */
package com.selbenor.fuliduo.merchant;

import android.app.AlertDialog;
import android.view.View;

class FavoriteButtonListener implements View.OnClickListener {

	/**
	 * Adapter of the row this button belongs to.
	 */
	final MerchantListActivity.MerchantListAdapter adapter;
	/**
	 * 1 means followed; any other value is treated as not followed, and a tap follows.
	 */
	private final int favorited;
	private final String merchantName;
	private final String merchantId;
	/**
	 * Row index in the activity's merchant list, passed on so the response can update that entry.
	 */
	private final int position;
	
	FavoriteButtonListener(MerchantListActivity.MerchantListAdapter adapter,int favorited, String merchantName, String merchantId,
			int position){
		this.adapter = adapter;
		this.favorited = favorited;
		this.merchantName = merchantName;
		this.merchantId = merchantId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Unfollowing goes through a confirm dialog; following is sent at once.
		if (favorited == 1) {
			new AlertDialog.Builder(adapter.activity).setTitle("提示")
					.setMessage("确定取消关注" + merchantName + "吗?")
					.setPositiveButton("好的", new FavoriteConfirmListener(this, merchantId, position))
					.setNegativeButton("暂时不", new FavoriteCancelListener(this)).show();
		} else {
			adapter.activity.toggleFavorite("create",merchantId,position);
		}
	}

};
