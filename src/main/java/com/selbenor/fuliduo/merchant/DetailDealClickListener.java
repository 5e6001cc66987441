/*
 * Opens the deal detail screen when a row in the merchant detail deal list is tapped, passing the
 * row's deal id as the "deal_id" extra.
 */
package com.selbenor.fuliduo.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selbenor.fuliduo.bean.Deal;
import com.selbenor.fuliduo.deal.DealDetailActivity;

class DetailDealClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Activity that created this listener.
	 */
	final MerchantDetailActivity activity;

	DetailDealClickListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		// The item comes from the list's own adapter, and a null item starts nothing.
		Deal deal = (Deal) adapter.getItem(position);
		if (deal != null) {
			// A null id is sent as an empty string, so the extra is always present.
			String dealId = deal.getDeal_id() == null ? "" : deal.getDeal_id();
			Intent intent = new Intent(activity, DealDetailActivity.class);
			intent.putExtra("deal_id", dealId);
			activity.startActivity(intent);
		}
	}

};
