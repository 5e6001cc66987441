/*
 * Chrome client of the deal WebView: it closes the activity's loading dialog once a page reports
 * full progress.
 */
package com.selbenor.fuliduo.deal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final DealDetailActivity activity;

	ProgressChromeClient(DealDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only 100 counts; intermediate progress values leave the dialog up.
		if (newProgress == 100) {
			activity.dismissLoadingDialog();
		}
	}
}
