/*
 * Positive-button handler of the claim-success dialog: it marks the claim button as taken and runs
 * the script returned with the claim inside the deal page.
 */
package com.selbenor.fuliduo.deal;

import android.content.DialogInterface;
import android.widget.Button;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.bean.UserDealBuy;

class ReceiveClickListener implements DialogInterface.OnClickListener {
	final DealDetailActivity activity;
	private final UserDealBuy buy;
	
	ReceiveClickListener(DealDetailActivity activity, UserDealBuy buy) {
		this.activity = activity;
		this.buy = buy;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Button button = (Button) activity.findViewById(R.id.btn_get_deal);
		// With the button disabled, this screen cannot fire another requestBuy.
		button.setEnabled(false);
		button.setText("已领取");
		if (buy != null) {
			// A null script becomes an empty javascript: URL.
			String script = buy.getDeal_call_js_script() == null ? "" : buy
					.getDeal_call_js_script();
			activity.webView.loadUrl("javascript:" + script);
		}
	}
}
