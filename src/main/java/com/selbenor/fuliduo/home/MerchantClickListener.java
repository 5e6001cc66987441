/*
 * Opens the detail screen of one merchant when its cell in a category's horizontal list is tapped.
 * MerchantListAdapter creates one listener per cell with the merchant id, which is empty when the
 * bean had none, and the outer fragment starts the activity.
 */
package com.selbenor.fuliduo.home;

import android.content.Intent;
import android.view.View;

import com.selbenor.fuliduo.merchant.MerchantDetailActivity;

/**
 * 
 * 商家点击监听器
 * 
 * 
 */
class MerchantClickListener implements View.OnClickListener {
	
	private final String merchantId;
	
	MerchantClickListener(TopMerchantFragment.MerchantListAdapter adapter, String merchantId) {
		this.adapter = adapter;
		this.merchantId = merchantId;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), MerchantDetailActivity.class);
		intent.putExtra("merchant_id", merchantId);
		adapter.fragment.startActivity(intent);
	}
	
	final TopMerchantFragment.MerchantListAdapter adapter;

}
