/*
 * Gathers static helpers used across the app: screen size and density lookups, dip and px
 * conversion, device and network queries, launcher shortcuts, response parsing and request
 * signing, simple drawn bitmaps and an image download. Screen width and height are cached in the
 * default shared preferences through PrefsHelper on the first read, and later calls return the
 * stored value. Density is kept in a static field that initDensity fills, and every dip/px
 * converter calls initDensity before using it. parseResponse checks AppConfig.requestCount to
 * decide whether the text must be decrypted before it is parsed. downloadBitmap blocks the calling
 * thread while it reads from the network.
 */
package com.selbenor.fuliduo.social;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.SplashActivity;
import com.selbenor.fuliduo.c.AppConfig;
import com.selbenor.fuliduo.d.CryptoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 应用工具类
 * 
 */
public class AppUtils {

	/**
	 * Display density shared by the four converters; 0 means it has not been read yet, and
	 * initDensity fills it on first use.
	 */
	private static float density = 0;

	/***
	 * 退出程序
	 */
	public static void exitApp() {
		System.exit(0);
	}

	/***
	 * 获取用户手机的屏幕宽度, 第二次从手机本地缓存中查找
	 * 
	 */
	public static int getScreenWidth(Activity activity) {
		PrefsHelper prefsHelper = new PrefsHelper(activity);
		int screenW = 0;
		// A stored 0 counts as missing, because PrefsHelper.getInt returns 0 for an absent key, so
		// the real width is read and cached. This method writes the key only when it reads 0, so
		// the first measured width keeps being returned afterwards, even after the screen rotates.
		if (prefsHelper.getInt("share_prefrence_screent_width") != 0) {
			screenW = prefsHelper.getInt("share_prefrence_screent_width");
		} else {
			screenW = activity.getWindowManager().getDefaultDisplay().getWidth();
			prefsHelper.putInt("share_prefrence_screent_width", screenW);
		}
		return screenW;
	}

	/***
	 * 获取用户手机屏幕的高度，第二次从手机本地缓存中查找
	 */
	public static int getScreenHeight(Activity activity) {
		PrefsHelper prefsHelper = new PrefsHelper(activity);
		int screenH = 0;
		// Same caching as getScreenWidth: a 0 read means the height is measured once and stored,
		// and the stored value is returned from then on.
		if (prefsHelper.getInt("share_prefrence_screent_height") != 0) {
			screenH = prefsHelper.getInt("share_prefrence_screent_height");
		} else {
			screenH = activity.getWindowManager().getDefaultDisplay().getHeight();
			prefsHelper.putInt("share_prefrence_screent_height", screenH);
		}
		return screenH;
	}

	/***
	 * 将给定View的上下控件的高度统计，并且返回View对象
	 * 
	 */
	public static View fitViewToScreen(View view, Activity activity, List<View> footViewList) {
		// The height given to the view is the screen height minus the summed heights of the listed
		// views; for example a 1280 px screen with footers of 100 and 80 px leaves 1100. Heights
		// are read as laid out, so a view that has not been measured yet adds 0.
		int screenHeight = getScreenHeight(activity);
		int screenWidth = getScreenWidth(activity);
		int footerViewHeight = 0;
		for (int i = 0; i < footViewList.size(); i++) {
			footerViewHeight += footViewList.get(i).getHeight();
		}
		// AbsListView.LayoutParams is the params type for a child of a list, so the returned view
		// suits being added to an AbsListView.
		view.setLayoutParams(new AbsListView.LayoutParams(screenWidth, screenHeight - footerViewHeight));
		return view;
	}

	/***
	 * 判断当前是否是平板：设备没有通话功能时视为平板，返回 true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTablet(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * 获取App的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Fallback returned when the package lookup throws NameNotFoundException.
		String versionName = "1.0";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// 按应用包名获取包信息，0 表示不附加额外标志
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 根据过来的宽高来动态获取需要显示的图片文件
	 * 
	 * @param context
	 * @param prefixFileName
	 * @param imageWidth
	 * @param imageHeight
	 * @return
	 */
	public static String buildImageFileName(Context context, String prefixFileName, int imageWidth, int imageHeight) {
		// A null or empty prefix gives an empty string. Otherwise, for example, prefix banner with
		// 480 and 200 gives banner.480x200.jpg.
		if (prefixFileName == null || "".equals(prefixFileName)) {
			return "";
		}
		StringBuffer fileNameSB = new StringBuffer();
		fileNameSB.append(prefixFileName).append(".").append(imageWidth).append("x").append(imageHeight).append(".jpg");
		return fileNameSB.toString();
	}

	/**
	 * 获取当前的网络状态：WIFI、3G、GPRS 或 未知；没有可用网络时返回 null
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		int networkType = 0;
		String networkTypeDesc = null;
		// No active network or background data switched off both end in null, and so does an
		// active network that is not connected.
		if (networkInfo != null && connectivityManager.getBackgroundDataSetting()) {
			if (!networkInfo.isConnected()) {
				return networkTypeDesc;
			}
			networkType = networkInfo.getType();
			int subType = networkInfo.getSubtype();
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				networkTypeDesc = "WIFI";
			} else if (networkType == ConnectivityManager.TYPE_MOBILE && subType == TelephonyManager.NETWORK_TYPE_UMTS
					&& !telephonyManager.isNetworkRoaming()) {
				networkTypeDesc = "3G";
			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				networkTypeDesc = "GPRS";
			} else {
				networkTypeDesc = "未知";
			}
		} else {
			return networkTypeDesc;
		}
		return networkTypeDesc;
	}

	/**
	 * Returns the id stored in preferences under the device id key; when none is stored, getString
	 * gives an empty string and the telephony device id is read instead. The telephony value is
	 * not written back to preferences here.
	 */
	public static String getDeviceId(Context context) {
		PrefsHelper prefsHelper = new PrefsHelper(context);
		String deviceId = prefsHelper.getString("share_prefrence_device_id");
		if ("".equals(deviceId)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		}
		return deviceId;
	}

	/***
	 * 初始化屏幕密度（只在首次调用时获取）
	 * 
	 * @param activity
	 */
	public static void initDensity(Activity activity) {
		// A density of 0 marks it as unread, so the display metrics are queried only on the first
		// call in the process.
		if (density == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		}
	}

	/****
	 * 像素dip2dp转换px
	 * 
	 * @param activity
	 * @param dipValue
	 * @return
	 */
	public static int dipToPx(Activity activity, double dipValue) {
		initDensity(activity);
		// The cast truncates toward zero: at density 1.5, 10 dip gives 15, while 3 dip gives 4.5
		// and becomes 4.
		return (int) (dipValue * density);
	}

	/***
	 * px转为dp、dip
	 * 
	 * @param activity
	 * @param pxValue
	 * @return
	 */
	public static int pxToDip(Activity activity, double pxValue) {
		initDensity(activity);
		// The division truncates as well: 100 px at density 1.5 gives 66.67 and returns 66.
		return (int) (pxValue / density);

	}

	/***
	 * px转为dp、dip
	 * 
	 * @param activity
	 * @param pxValue
	 * @return
	 */
	public static int pxToDip(Activity activity, float pxValue) {
		initDensity(activity);
		return (int) (pxValue / density);
	}

	/****
	 * dp、dip转为px
	 * 
	 * @param activity
	 * @param dipValue
	 * @return
	 */
	public static int dipToPx(Activity activity, float dipValue) {
		initDensity(activity);
		return (int) (dipValue * density);
	}

	/**
	 * 判断是否创建了手机的快捷方式
	 * 
	 * @param context
	 *            the context
	 * @return the boolean of whether it has the launcher shortcut
	 */
	public static boolean hasLauncherShortcut(Context context) {
		// Queries the launcher's favorites provider for rows whose title equals the trimmed app
		// name; any matching row counts as an existing shortcut. Only this one authority is
		// queried.
		final String AUTHORITY = "com.android.launcher.settings";
		final String AUTHORITY_URI = "content://" + AUTHORITY + "/favorites?notify=true";
		final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI);
		final String[] projection = new String[] { "title", "iconResource" };
		final String selection = "title=?";
		final String[] selectionArgs = new String[] { context.getResources()
				.getString(R.string.app_name).trim() };
		Cursor cursor = context.getContentResolver().query(CONTENT_URI,
				projection, selection, selectionArgs, null);
		// A null cursor is read as no shortcut; the cursor is closed before the result is
		// returned.
		boolean found = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return found;
	}

	/**
	 * 如果还没有快捷方式，则在桌面上创建一个
	 */
	public static void addLauncherShortcut(Context context) {
		// Skips the broadcast when a shortcut is already found; the duplicate extra set to false
		// also asks the launcher not to add a second one.
		if (hasLauncherShortcut(context))
			return;
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 添加快捷名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(
				R.string.app_name));
		shortcutIntent.putExtra("duplicate", false);
		// The shortcut target is the runtime class of the given context, so passing an Activity
		// makes that activity the one the shortcut opens.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// 设置快捷方式点击事件
		intent.setClassName(context, context.getClass().getName());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 设置快捷方式图标
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context,
				R.drawable.ic_launcher);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		context.sendBroadcast(shortcutIntent);
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		// A new formatter is built on each call; Locale.CHINA sets the language of any month or
		// weekday names in the pattern.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
		return simpleDateFormat.format(date);
	}

	/**
	 * Parses the colour XML resource; any exception during parsing is swallowed and null is
	 * returned, so callers must handle null.
	 */
	public static ColorStateList getColorStateList(Context context, int xmlResId) {
		XmlResourceParser xmlParser = context.getResources().getXml(xmlResId);
		ColorStateList colorStateList = null;
		try {
			colorStateList =  ColorStateList.createFromXml(context.getResources(), xmlParser);
		} catch (Exception e) {

		}
		return colorStateList;
	}
	
	/**
	 * The app counts as in the foreground when the top activity of the most recent task has a
	 * class name starting with this package name; a null from either lookup gives false.
	 */
	public static boolean isAppInForeground(Context context) {
		String packageName = getPackageName(context);
		String topActivityClassName = getTopActivityClassName(context);
		return packageName != null && topActivityClassName != null
				&& topActivityClassName.startsWith(packageName);
	}
	
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
	public static String getTopActivityClassName(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested; a null or empty list gives null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			return topActivity.getClassName();
		} else {
			return null;
		}
	}
	
	
	/**
	 * 解析返回来的数据
	 * 
	 * @param data
	 *            需要解析的数据；AppConfig.requestCount 为 0 时需要先解密
	 * @return
	 */
	public static JSONObject parseResponse(String data) {
		// Starts as an empty object, so a failed decrypt or parse returns an empty JSONObject
		// rather than null.
		JSONObject jsonObject = new JSONObject();
		// While AppConfig.requestCount is 0 the text goes through CryptoUtil.decrypt before
		// parsing; otherwise it is parsed as it is. Any failure is only logged.
		if (AppConfig.requestCount == 0) {
			try {
				data = CryptoUtil.decrypt(data);
				jsonObject = new JSONObject(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				jsonObject = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	/**
	 * 生成请求签名（MD5十六进制字符串）
	 * 
	 * @param method
	 * @param param
	 * @param timestamp
	 * @return
	 */
	public static String signRequest(String method, String param, String timestamp) {
		// A missing method or param is only logged; signing still goes ahead with that empty or
		// null value in the string.
		if (StringUtils.isEmpty(method)) {
			Log.i("req_sign", "需要请求方法");
		}
		if (StringUtils.isEmpty(param)) {
			Log.i("req_param", "需要请求参数");
		}
		// Labels and values are joined in this fixed order, so method get, param a=1 and timestamp
		// 123 give methodgetparama=1timestamp123; changing the order or the labels changes every
		// signature.
		String signString = "method" + method + "param" + param + "timestamp" + timestamp;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// getBytes uses the default charset, so the digest of non-ASCII parameters depends on that
		// charset.
		md5.update(signString.getBytes());
		byte[] digest = md5.digest();
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Masking turns the signed byte into 0..255, and values under 16 get a leading zero,
			// so every byte gives two hex digits: 0x0A becomes 0a and the full result is 32
			// characters.
			int value = digest[i] & 0xFF;
			if (value < 16) {
				hexValue.append(0);
			}
			hexValue.append(Integer.toHexString(value));
		}
		return hexValue.toString();
	}

	/**
	 * A missing key or a failing getString both give an empty string.
	 */
	public static String getJsonString(JSONObject jsonObject, String key) {
		String value = "";
		if (jsonObject.has(key)) {
			try {
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}


	/***
	 * 获取一个三角形的bitmap对象
	 * 
	 * @param color
	 *            颜色代码
	 * @param widthPixel
	 *            宽度像素
	 * @param heightPixel
	 *            高度像素
	 * @return
	 */
	public static Bitmap createTriangleBitmap(String color, int widthPixel, int heightPixel) {
		// 最左上角对应坐标p1
		// 最右上角对应坐标p2
		// 最左下角对应坐标p3

		Bitmap reBitmap = Bitmap.createBitmap(widthPixel, heightPixel, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reBitmap);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The colour is a six-digit hex string without the hash sign; ff is put in front for full
		// opacity, so 3a7bd5 becomes #ff3a7bd5. Text that parseColor cannot read makes it throw.
		paint.setColor(Color.parseColor("#ff" + color));
		Path path = new Path();
		// 起点
		path.moveTo(0, 0);
		// Fills the right triangle bounded by the top edge and the left edge, with its long side
		// running from the top-right to the bottom-left corner.
		path.lineTo(widthPixel, 0);
		path.lineTo(0, heightPixel);
		path.close();
		canvas.drawPath(path, paint);

		return reBitmap;
	}

	/****
	 * 获取一个双箭头（>>）线条图标图片
	 * 
	 * @param color
	 * @param widthPixel
	 * @param heightPixel
	 * @return
	 */
	public static Bitmap createDoubleArrowBitmap(String color, int widthPixel, int heightPixel) {
		Bitmap reBitmap = Bitmap.createBitmap(widthPixel, heightPixel, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reBitmap);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Stroke style with a 2 px width draws only the lines, not filled shapes.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setColor(Color.parseColor("#ff" + color));
		Path path = new Path();
		// 起点
		path.moveTo(0, 0);
		// Two chevrons: the first runs from the top-left corner to the centre and down to the
		// bottom-left, the second is shifted right by half the width and runs from the top middle
		// to the right edge midpoint and down to the bottom middle. The halves use integer
		// division, so a width of 21 gives 10.
		path.lineTo(widthPixel / 2, heightPixel / 2);
		path.moveTo(widthPixel / 2, heightPixel / 2);
		path.lineTo(0, heightPixel);
		path.moveTo(widthPixel / 2, 0);
		path.lineTo(widthPixel, heightPixel / 2);
		path.moveTo(widthPixel, heightPixel / 2);
		path.lineTo(widthPixel / 2, heightPixel);
		canvas.drawPath(path, paint);
		return reBitmap;
	}

	/***
	 * 动态导入（添加）底部ListView加载更多的View标签
	 */
	public static View inflateFootView(Context context) {
		// With a null parent, the layout_ attributes of the layout's root are not applied when it
		// is inflated.
		return LayoutInflater.from(context).inflate(R.layout.inflate_load_footview, null);
	}
	
	/***
	 * 创建一个快捷方式到桌面
	 */
	public static void addDefaultShortcut(Context context) {
		// Unlike addLauncherShortcut, no existence check is made first; the shortcut opens
		// SplashActivity with a fixed name and the icon drawable.
		Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortCutIntent.putExtra("duplicate", false);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "福利多");
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(context,SplashActivity.class));
		context.sendBroadcast(shortCutIntent);
	}

	/***
	 * 从URL下载图片返回图片数据
	 * 
	 * @param urlString
	 * @return
	 */
	public static Bitmap downloadBitmap(String urlString) {
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed URL is logged and leads to null.
		if (url == null) {
			return null;
		}

		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// Blocks until the whole image is read; an IO failure, or data that BitmapFactory
			// cannot decode, gives null.
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// on an error too, the stream is closed and the connection let go
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

}
