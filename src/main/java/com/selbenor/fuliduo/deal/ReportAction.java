/*
 * DealAction that requireLogin runs for a signed-in user: it hides the menu overlay and opens
 * DealReportActivity with the deal's plain id.
 */
package com.selbenor.fuliduo.deal;

import android.content.Intent;
import android.view.View;

class ReportAction implements DealDetailActivity.DealAction {
	final DealDetailActivity activity;
	
	ReportAction(DealDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		Intent intent = new Intent(activity, DealReportActivity.class);
		intent.putExtra("deal_id", activity.dealId);
		activity.coverLayout.setVisibility(View.GONE);
		activity.startActivity(intent);
	}
}
