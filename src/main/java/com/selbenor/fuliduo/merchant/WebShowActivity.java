/*
 * Shows a web page in a WebView, with back, forward, refresh and close buttons and the page title
 * in the header. The URL and a desktop-mode flag come from the launching intent. A loading dialog
 * opens before the load, and PageFinishClient closes it when a page finishes. TitleChromeClient
 * copies each page title into the title view.
 */
package com.selbenor.fuliduo.merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;

public class WebShowActivity extends BaseActivity {
	private String url;
	private TextView titleView;
	WebView webView;
	/**
	 * A value of 1 makes the WebView send a desktop browser user agent; the default 0 leaves the
	 * WebView's own user agent.
	 */
	private int forcePc = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_show);
		Intent intent = getIntent();
		url = intent.getStringExtra("newUrl");
		forcePc = intent.getIntExtra("forcepc", 0);
		initViews();
	}

	/**
	 * The annotation covers removeJavascriptInterface, which exists only from API 11 and is
	 * guarded by the version check below.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.btn_web_goback)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.btn_web_goforward)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.btn_web_refresh)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.btn_web_more)).setOnClickListener(new WebShowClickListener(this));
		titleView = (TextView) findViewById(R.id.tv_title_text);
		webView = (WebView) findViewById(R.id.wv_shop);
		if (forcePc == 1) {
			webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1667.0 Safari/537.36");
		}
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Removes the object named searchBoxJavaBridge_ from the page's scripts; the call is
			// made only on API levels that have the method.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		webView.setWebViewClient(new PageFinishClient());
		webView.setWebChromeClient(new TitleChromeClient());
		showLoadingDialog("加载中");
		webView.loadUrl(url);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				WebShowActivity.this.finish();
			} else if (id == R.id.btn_web_goback) {
				// With no history left, going back closes the screen instead.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			} else if (id == R.id.btn_web_goforward) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			} else if (id == R.id.btn_web_refresh) {
				webView.reload();
			}
		}

	};
	
	public class TitleChromeClient extends WebChromeClient{
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles of later pages replace the header text as well.
			titleView.setText(title);
		}
		
	}

	
	public class PageFinishClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs for each finished page, not only for the first load.
			dismissLoadingDialog();
		}
	}
}
