/*
 * Holds app-wide settings: status codes, app identity, service addresses, preference keys, the
 * session timeout, and a helper that builds a cache path on external storage. Every member except
 * runMode is static, so it is read without an instance.
 */
package com.selbenor.fuliduo.c;

import android.os.Environment;

/**
 * 项目配置
 */
public class AppConfig {

	// 运行模式
	public enum RunMode {
		DEBUG_MODE, // 调试模式
		PRODUCT_MODE
		// 产品模式
	}

	// 默认运行模式
	public RunMode runMode = RunMode.DEBUG_MODE;

	/** 客户端状态码：200-OK */
	public static final int STATUS_OK = 200;

	/** 客户端状态码：201-Created */
	public static final int STATUS_CREATED = 201;

	/** 客户端状态码：202-Accepted */
	public static final int STATUS_ACCEPTED = 202;

	public static final String buildFlavor = "";

	public static final String channelCode = "";

	/** 项目打包的应用名称 */
	public static final String appName = "fuliduo";

	/** 项目打包的应用编码 */
	public static final String appCode = "fuliduo";

	/** 项目打包的包名 */
	public static final String packageName = "com.selbenor.fuliduo";

	/** 接口的host */
	public static final String apiUrl = "http://service.example/Api/index";

	/** 移动端页面地址 */
	public static final String mobileUrl = "http://service.example/Mobile/";

	public static String cachePath;
	/** 安卓设备 */
	public static String platform = "android";
	/** app版本 */
	public static final String versionName = "1.0";
	public static int requestCount = 0;

	/** 存储session的key */
	public static final String sessionPrefKey = "share_prefrence_user_session";
	/**
	 * Preference keys for the saved profile and its expiry time sit beside the session key.
	 * Renaming any of them orphans values already stored under the old name.
	 */
	public static final String profilePrefKey = "share_prefrence_user_profile";
	public static final String expirePrefKey = "share_prefrence_user_expireat";
	/** session有效时长，毫秒：30分钟 */
	public static final long sessionTimeoutMs = 30 * 60 * 1000;

	public static String getCacheDirectory() {
		// Only a mounted external volume yields a path. Otherwise an empty string comes back, and
		// callers must check for it before building file paths.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory()
					+ "/Android/data/com.selbenor.fuliduo" + "/cache";
		}
		return "";
	}
}
