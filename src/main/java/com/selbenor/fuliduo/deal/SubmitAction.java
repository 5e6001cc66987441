/*
 * DealAction that requireLogin runs for a signed-in user: it hides the menu overlay and opens
 * DealSubmitActivity; no deal id is passed.
 */
package com.selbenor.fuliduo.deal;

import android.content.Intent;
import android.view.View;

class SubmitAction implements DealDetailActivity.DealAction {
	final DealDetailActivity activity;
	
	SubmitAction(DealDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		Intent intent = new Intent(activity, DealSubmitActivity.class);
		activity.coverLayout.setVisibility(View.GONE);
		activity.startActivity(intent);
	}
}
