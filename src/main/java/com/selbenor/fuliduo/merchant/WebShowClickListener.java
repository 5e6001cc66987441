/*
 * Routes clicks from a web page screen's toolbar buttons to the WebView held by the activity it
 * was built with. Back closes the activity, the arrows step through history, refresh reloads, and
 * the more button hands the current URL to an external viewer.
 */
package com.selbenor.fuliduo.merchant;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.selbenor.fuliduo.R;

class WebShowClickListener implements OnClickListener {
	final WebShowActivity activity;

	WebShowClickListener(WebShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view id fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			this.activity.finish();
			break;
		case R.id.btn_web_goback:
			if (activity.webView.canGoBack())
				activity.webView.goBack();
			break;
		case R.id.btn_web_goforward:
			if (activity.webView.canGoForward())
				activity.webView.goForward();
			break;
		case R.id.btn_web_refresh:
			activity.webView.reload();
			break;
		case R.id.btn_web_more:
			// Opens the current page in an external browser
			String url = activity.webView.getUrl();
			if (url != null) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
			break;
		}
	}
}
