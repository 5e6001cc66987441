/*
 * Reads the proxy set for the device's preferred mobile APN. getProxy returns null when there is
 * no connectivity service, no active network, a Wi-Fi link, another non-mobile type, or no APN
 * row. Otherwise it returns a ProxyInfo whose enabled flag says whether a proxy host is set.
 */
package com.selbenor.fuliduo.d;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class ProxyUtil {
	/**
	 * 获取代理相关信息
	 * 
	 * @param context
	 * @return
	 */
	public static ProxyInfo getProxy(Context context) {
		ProxyInfo _ProxyInfo = null;
		ConnectivityManager _cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (_cm == null) {
			// 不做特殊处理
			return null;
		}

		NetworkInfo _ni = _cm.getActiveNetworkInfo();

		if (_ni == null) {
			// 不做特殊处理
			return null;
		}

		String _netType = _ni.getTypeName();
		if (_netType.equalsIgnoreCase("wifi")) {
			// 如果是WIFI，不用处理
			return null;
		} else if (_netType.equalsIgnoreCase("mobile")) {
			// 代理在这里
			final Uri PREFERRED_APN_URI = Uri
					.parse("content://telephony/carriers/preferapn");
			Cursor mCursor = context.getContentResolver().query(
					PREFERRED_APN_URI, null, null, null, null);
			if (mCursor != null) {
				if (mCursor.moveToNext()) {
					_ProxyInfo = new ProxyInfo();
					// A null or empty proxy column gives a disabled entry. Otherwise host and port
					// come from the row, so a row with a host and port 8080 yields enabled true
					// with port 8080.
					if (mCursor.getString(mCursor.getColumnIndex("proxy")) == null
							|| mCursor.getString(mCursor.getColumnIndex(
									"proxy")).equals("")) {
						_ProxyInfo.setEnabled(false);
					} else {
						_ProxyInfo.setHost(mCursor.getString(mCursor
								.getColumnIndex("proxy")));
						_ProxyInfo.setPort(mCursor.getInt(mCursor
								.getColumnIndex("port")));
						_ProxyInfo.setEnabled(true);
					}
				}
				mCursor.close();
			}
		}

		return _ProxyInfo;
	}

	/**
	 * 代理信息实体
	 */
	public static class ProxyInfo {
		/**
		 * The defaults describe no proxy: empty host, port 0, disabled.
		 */
		private String host = "";
		private int port = 0;
		private boolean enabled = false;

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
}
