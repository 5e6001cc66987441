/*
 * Switches the merchant detail deal list between two tabs. It sets dealStatus to 1 or 3, flips the
 * button states, and reloads deals from page 1.
 */
package com.selbenor.fuliduo.merchant;

import android.view.View;

import com.selbenor.fuliduo.R;

class DetailTabClickListener implements View.OnClickListener {

	/**
	 * Activity that created this listener.
	 */
	final MerchantDetailActivity activity;

	DetailTabClickListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every tap starts again at page 1, before the button id is checked.
		activity.page = 1;
		int id = v.getId();
		if (id == R.id.btn_going_deal) {
			activity.outOfDateButton.setSelected(false);
			activity.outOfDateButton.setEnabled(true);
			activity.dealStatus = 1;
			// The active tab is disabled as well as selected, so tapping it again does nothing
			// until the other tab is chosen.
			activity.goingDealButton.setEnabled(false);
			activity.goingDealButton.setSelected(true);
			activity.showLoadingDialog("正在加载正在进行的优惠~");
			activity.loadDeals();
		} else if (id == R.id.btn_out_of_date) {
			activity.goingDealButton.setEnabled(true);
			activity.goingDealButton.setSelected(false);
			activity.dealStatus = 3;
			activity.outOfDateButton.setSelected(true);
			activity.outOfDateButton.setEnabled(false);
			activity.showLoadingDialog("正在加载正在过期的优惠~");
			activity.loadDeals();
		}
	}

};
