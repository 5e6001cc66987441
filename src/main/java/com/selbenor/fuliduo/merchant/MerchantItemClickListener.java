/*
 * Opens the merchant detail screen for the tapped merchant list row, passing its id as the
 * "merchant_id" extra.
 */
package com.selbenor.fuliduo.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selbenor.fuliduo.bean.MerchantListEntity;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Activity that created this listener.
	 */
	final MerchantListActivity activity;

	MerchantItemClickListener(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		MerchantListEntity merchant = (MerchantListEntity) adapter
				.getItem(position);
		// The list adapter returns null for its empty-list tip row, so tapping that row opens
		// nothing.
		if (merchant != null) {
			// A null id is sent as an empty string.
			String merchantId = merchant.getMerchant_id() == null ? "" : merchant.getMerchant_id();
			Intent intent = new Intent(activity,
					MerchantDetailActivity.class);
			intent.putExtra("merchant_id", merchantId);
			activity.startActivity(intent);
		}
	}
}
