/*
 * Opens the deal report page: it loads a remote form in a WebView with JavaScript on and passes
 * the session and the deal id in the query string.
 */
package com.selbenor.fuliduo.deal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.social.JsWebChromeClient;
import com.selbenor.fuliduo.social.UserSession;

public class DealReportActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web_show);
		initWebView();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView() {
		// ReportAction is the caller in this package, and it always passes a non-null id string.
		String dealId = getIntent().getStringExtra("deal_id");
		webView = (WebView) findViewById(R.id.wv_content);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// removeJavascriptInterface exists only from API 11, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		String url = "http://deals.example/Mobile/deal_report"
				+ "?hwsession=" + UserSession.getSession(this) + "&deal_id="
				+ dealId;
		// No WebViewClient is set, so page navigation falls to the WebView's default handling.
		webView.setWebChromeClient(new JsWebChromeClient(this));
		webView.loadUrl(url);
	}
}
