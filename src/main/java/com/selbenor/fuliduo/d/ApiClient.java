/*
 * Sends API requests on background tasks and reports the results to a registered callback. Callers
 * set listener and optionally tag, then call requestWithParams, requestWithType or
 * requestWithBody. The map-based calls first add shared device and app fields to the caller's map
 * and then hand it to a MapRequestTask. The body call passes the entity unchanged to a
 * BodyRequestTask. Each task calls the listener on the UI thread and passes this client, so the
 * receiver can read its tag.
 */
package com.selbenor.fuliduo.d;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.selbenor.fuliduo.c.AppConfig;
import com.selbenor.fuliduo.social.AppUtils;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;

/**
 * 接口调用客户端
 */
public class ApiClient implements RequestCallback {
	/**
	 * Request-type codes read by MapRequestTask: TYPE_GET selects GET, and any other value, not
	 * only TYPE_POST, is sent as POST.
	 */
	public final static int TYPE_GET = 1;
	public final static int TYPE_POST = 2;
	private Context context;
	// 请求期间的临时参数，供回调时使用
	private int requestType;// 请求类型，包括get和post
	private Object requestData;// 请求数据
	private Object responseData;// 返回数据
	private Object userData;

	// 请求回调接口
	public RequestCallback listener;
	// 区分请求，供在onSuccess函数中使用
	public RequestTag tag;

	// 区分请求
	public static enum RequestTag {
		TAG_1, TAG_2, TAG_3, TAG_4, TAG_5;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getResponseData() {
		return responseData;
	}

	public void setResponseData(Object responseData) {
		this.responseData = responseData;
	}

	public Object getRequestData() {
		return requestData;
	}

	public void setRequestData(Object requestData) {
		this.requestData = requestData;
	}

	// 需要context用于执行一些通用操作
	public ApiClient(Context context) {
		this.context = context;
	}

	/**
	 * 补充每个请求中必须带的参数
	 */
	private void addCommonParams(Map<String, String> params) {
		// Writes straight into the caller's map, so that map must accept put, and any caller
		// values under these keys are overwritten.
		params.put("", AppConfig.versionName);// 版本号
		params.put("deviceid", AppUtils.getDeviceId(this.context));// 设备id
		params.put("devicetype", AppConfig.platform);// 设备类型
		params.put("appcode", AppConfig.appCode);// 应用名称编码
		params.put("buildversion", AppConfig.versionName);// app的版本编码
		params.put("package_name", AppConfig.packageName);// 包名
		System.out.println(params);
	}

	/**
	 * 设备号
	 * 
	 * @param request
	 */
	private void addDeviceHeader(HttpMessage request) {
		// getDeviceId needs the phone-state permission, and the id goes through
		// HttpClient.encodeParam before it is set as a header.
		TelephonyManager tm = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		request.addHeader("deviceid",
				HttpClient.encodeParam(tm.getDeviceId()));
	}

	/**
	 * 调用接口
	 * 
	 * @param params
	 *            请求的接口参数，以get方式请求
	 */
	public void requestWithParams(Map<String, String> params) {
		addCommonParams(params);
		executeGetRequest("", params);
	}

	/**
	 * 调用接口
	 * 
	 * @param params
	 *            请求的接口参数
	 * @param type
	 *            使用ApiClient.TYPE_GET还是ApiClient.TYPE_POST请求
	 */
	public void requestWithType(Map<String, String> params, int type) {
		addCommonParams(params);
		// Unlike requestWithParams, this targets AppConfig.apiUrl and lets the caller choose
		// between GET and POST.
		executeMapRequest(AppConfig.apiUrl, params,
				type);
	}

	/**
	 * 调用接口
	 * 
	 * @param requestModel
	 *            请求体参数
	 */
	public void requestWithBody(HttpEntity requestModel) {
		// No common parameters are added here, so the entity must already carry every field the
		// server expects.
		executeBodyRequest(AppConfig.apiUrl, requestModel);
	}

	/**
	 * 调用接口 get请求
	 * 
	 * @param params
	 *            请求的接口参数，类型：Map<String, String>
	 */
	private void executeGetRequest(String serviceName,
			Map<String, String> params) {
		executeMapRequest(serviceName, params, TYPE_GET);
	}

	/**
	 * 调用接口，按指定的请求类型
	 */
	private void executeMapRequest(String serviceName,
			Map<String, String> params, int requestType) {
		// A new task is made for each call because an AsyncTask instance can run only once. The
		// request runs in the background and this method returns at once.
		MapRequestTask task = new MapRequestTask(this, requestType,
				serviceName, params);
		task.execute();
	}

	/**
	 * 调用接口，提交请求体
	 */
	private void executeBodyRequest(String serviceName, HttpEntity body) {
		BodyRequestTask task = new BodyRequestTask(this, serviceName, body);
		task.execute();
	}

	public RequestCallback getListener() {
		return listener;
	}

	public void setListener(RequestCallback listener) {
		this.listener = listener;
	}

	public RequestTag getTag() {
		return tag;
	}

	public void setTag(RequestTag tag) {
		this.tag = tag;
	}

	@Override
	public void onSuccess(RequestCallback client, String result) {
		// 请在这里处理结果
	}

	@Override
	public void onFailure(RequestCallback client, String error) {
		// 请在这里处理错误信息
	}
}
