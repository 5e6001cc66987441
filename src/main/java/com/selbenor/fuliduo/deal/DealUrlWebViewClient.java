/*
 * Intercepts every link the deal page follows. URLs in the app's custom scheme become native
 * actions chosen by the lowercased host, and all other URLs are swallowed. An action copies text
 * to the clipboard, or opens a web page, a merchant or another deal in a new activity, passing a
 * query value on as an intent extra.
 */
package com.selbenor.fuliduo.deal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbenor.fuliduo.merchant.MerchantDetailActivity;
import com.selbenor.fuliduo.merchant.WebShowActivity;

/**
 * 福利详情网页webViewClient
 */
class DealUrlWebViewClient extends WebViewClient {
	
	final DealDetailActivity activity;
	
	DealUrlWebViewClient(DealDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// The host is lowercased so "COPY" and "copy" both match; the scheme comparison below is
		// case-sensitive.
		String host = uri.getHost() == null ? null : uri.getHost().toLowerCase();
		// If url like fuliduo:host[?query]

		String scheme = uri.getScheme();
		if ("fuliduo".equals(scheme)) {
			// A custom-scheme URL with no host is rejected with a toast.
			if (host == null || "".equals(host)) {
				activity.showToast("发生错误,动作无法被理解");
				return true;
			} else {
				if ("copy".equals(host)) {
					String copyValue = uri.getQueryParameter("copyvalue");
					// getQueryParameter has already decoded the value; a missing one copies ""
					String value = copyValue == null ? "" : copyValue;
					// Uses the older text ClipboardManager, which holds plain text only.
					ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(value);
					activity.showMessage("链接已经复制到剪切板,长按粘贴文本");
				} else if ("openweb".equals(host)) {
					// A missing url parameter is passed on as a null extra.
					String targetUrl = uri.getQueryParameter("url");
					Intent intent = new Intent(activity, WebShowActivity.class);
					intent.putExtra("newUrl", targetUrl);
					activity.startActivity(intent);
				} else if ("merchant".equals(host)) {
					String merchantId = uri.getQueryParameter("merchant_id");
					Intent intent = new Intent(activity, MerchantDetailActivity.class);
					// The merchant_id value is forwarded under the encrypted-merchant-id extra
					// key.
					intent.putExtra("merchant_id_encrypt", merchantId);
					activity.startActivity(intent);
				} else if ("deal".equals(host)) {
					String dealId = uri.getQueryParameter("deal_id");
					Intent intent = new Intent(activity, DealDetailActivity.class);
					// The linked deal opens as a new detail screen keyed by its encrypted id,
					// which parseIntent reads.
					intent.putExtra("deal_encrypt_id", dealId);
					activity.startActivity(intent);
				} else {
					// An unknown host asks the user to update the app.
					activity.showToast("请更新软件");
				}
			}
		}
		// Returning true for every URL means the WebView never follows a link itself, http links
		// included; only custom-scheme links have any effect.
		return true;
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		// False leaves key events to the WebView, as the default does.
		return false;
	}
}
