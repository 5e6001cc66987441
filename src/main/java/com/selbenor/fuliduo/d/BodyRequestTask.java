/*
 * Posts a prepared HTTP entity to a URL on a background thread and reports the outcome to the
 * issuing ApiClient's listener. doInBackground delegates to requestInBackground, and onPostExecute
 * delegates to dispatchResult, which runs on the UI thread.
 */
package com.selbenor.fuliduo.d;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpEntity;

class BodyRequestTask extends AsyncTask<HttpEntity, Void, String> {
	final ApiClient client;
	private final String url;
	private final HttpEntity requestBody;

	BodyRequestTask(ApiClient client, String url, HttpEntity requestBody) {
		this.client = client;
		this.url = url;
		this.requestBody = requestBody;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String requestInBackground(HttpEntity... args) {
		String result = null;
		try {
			// 下面是网络连接，不需要UI线程做任何处理
			result = HttpClient.postEntity(url, requestBody);
			// An empty or null response, or any exception, comes out as null, which dispatchResult
			// reports as a failure.
			if (!"".equals(result)) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void dispatchResult(String result) {
		super.onPostExecute(result);
		if (result != null) {
			// An exception thrown by the listener's own onSuccess is caught here and turned into
			// an onFailure call, so one response can reach both callbacks.
			try {
				if (client.listener != null) {
					client.listener.onSuccess(client, result);
				} else {
					// nobody to tell: the answer is dropped
					Log.i("result", "no delegate!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (client.listener != null) {
					client.listener.onFailure(client, "des crypt error!");
				}
			}
		} else {
			if (client.listener != null) {
				client.listener.onFailure(client, "error");
			}
		}
	}

	@Override
	protected String doInBackground(HttpEntity... args) {
		return requestInBackground(args);
	}

	@Override
	protected void onPostExecute(String result) {
		dispatchResult(result);
	}
}
