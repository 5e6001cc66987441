/*
 * Runs a GET or POST with a parameter map on a background thread and passes the response to the
 * issuing ApiClient's listener. The flow matches BodyRequestTask except for how the request is
 * sent: requestType picks HttpClient.get for TYPE_GET and HttpClient.post otherwise.
 */
package com.selbenor.fuliduo.d;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

class MapRequestTask extends AsyncTask<String, Void, String> {
	final ApiClient client;
	private final int requestType;
	private final String url;
	private final Map params;

	MapRequestTask(ApiClient client, int requestType, String url, Map params) {
		this.client = client;
		this.requestType = requestType;
		this.url = url;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String requestInBackground(String... args) {
		String result = null;
		try {
			// 下面是网络连接，不需要UI线程做任何处理
			if (requestType == ApiClient.TYPE_GET) {
				result = HttpClient.get(url, params);
			} else {
				result = HttpClient.post(url, params);
			}

			Log.i("result", result);

			// An empty response becomes null. So does a call that throws before it returns, since
			// result keeps its null start value. dispatchResult then reports onFailure with
			// "error".
			if (!"".equals(result)) {
				System.out.println("result----->" + result);
				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void dispatchResult(String result) {
		super.onPostExecute(result);

		if (result != null) {
			// A listener exception inside onSuccess is caught and reported as onFailure, so one
			// response can reach both callbacks.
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
	protected String doInBackground(String... args) {
		return requestInBackground(args);
	}

	@Override
	protected void onPostExecute(String result) {
		dispatchResult(result);
	}
}
