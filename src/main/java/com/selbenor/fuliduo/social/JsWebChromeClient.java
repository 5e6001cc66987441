/*
 * Routes a WebView's JavaScript output into the app: console messages go to the error log with
 * their line and source, and alert messages are shown as short toasts.
 */
package com.selbenor.fuliduo.social;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/***
 * 拦截Javascript脚本信息
 * 
 */
public class JsWebChromeClient extends WebChromeClient {

	private Context context;

	public JsWebChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.e("javascript_console", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber()
				+ " of " + consoleMessage.sourceId());
		// Returning true marks the console message as handled.
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		// Returning false leaves the alert to the WebView's default handling after the toast; the
		// JsResult is not confirmed here.
		return false;
	}

}
