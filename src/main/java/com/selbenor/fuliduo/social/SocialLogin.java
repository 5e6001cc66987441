/*
 * Runs third-party login in three asynchronous steps. authorize starts OAuth with an AuthCallback,
 * which calls fetchUserInfo on success. Its UserInfoCallback then calls a loginWith method, which
 * builds and posts a signed request to the app server. The reply arrives through onSuccess or
 * onFailure; both close the loading dialog and clear the loggingIn flag that requestLogin sets. A
 * successful reply stores the session, profile and expiry through UserSession and finishes the
 * hosting Activity with RESULT_OK.
 */
package com.selbenor.fuliduo.social;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.widget.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLogin implements RequestCallback {
	private UMSocialService socialService;
	/**
	 * Package-visible so that AuthCallback and UserInfoCallback can show toasts on it;
	 * handleLoginResponse also casts it to Activity.
	 */
	Context context;
	
	private LoadingDialog loadingDialog;

	/**
	 * Set just before the request is sent and cleared by either server callback; while it is true,
	 * requestLogin returns at once.
	 */
	private boolean loggingIn = false;

	public SocialLogin(Context context) {
		super();
		this.context = context;
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	public UMSocialService getSocialService() {
		return socialService;
	}

	public void setSocialService(UMSocialService socialService) {
		this.socialService = socialService;
	}

	public void authorize(SHARE_MEDIA platform) {
		socialService.doOauthVerify(context, platform,
				new AuthCallback(this));
	}

	public void fetchUserInfo(final SHARE_MEDIA platform,
			final Bundle accessToken) {
		socialService.getPlatformInfo(context, platform,
				new UserInfoCallback(this, platform, accessToken));
	}

	void loginWithSina(Map<String, Object> profile, Bundle accessToken) {
		requestLogin(profile, "userauth/sinalogin", accessToken, SHARE_MEDIA.SINA);
	}

	void loginWithWechat(Map<String, Object> profile, Bundle accessToken) {
		requestLogin(profile, "userauth/wechatlogin", accessToken, SHARE_MEDIA.WEIXIN);
	}

	final void loginWithQq(Map<String, Object> profile, Bundle accessToken) {
		requestLogin(profile, "userauth/qqlogin", accessToken, SHARE_MEDIA.QQ);
	}

	@Override
	public void onSuccess(RequestCallback sender, String result) {
		handleLoginResponse(result);
		if (loadingDialog != null)
			loadingDialog.dismiss();
		loggingIn = false;
	}

	@Override
	public void onFailure(RequestCallback sender, String errMsg) {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		// A failed request only closes the dialog and allows a new attempt; no message is shown to
		// the user here.
		loggingIn = false;
	}

	private void handleLoginResponse(String result) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(result);
			int stat = jsonObj.getInt("status");
			String info = jsonObj.getString("info");
			// 100000200 is the server's success status
			if (stat == 100000200) {
				// Only a success status reads data. A missing session, user or expireat key throws
				// JSONException, which is caught below, so nothing is saved and the Activity stays
				// open.
				JSONObject data = AppUtils.parseResponse(jsonObj
						.getString("data"));
				String session = data.getString("session");
				String user = data.getString("user");
				String expireAt = data.getString("expireat");
				UserSession.saveSession(context, session);
				UserSession.saveProfile(context, user);
				UserSession.saveExpireAt(context, expireAt);

				Activity activity = (Activity) context;
				if (activity != null) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			} else {
				Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestLogin(Map<String, Object> params, String cmd,
			Bundle accessToken, SHARE_MEDIA channel) {
		// only one login request at a time: a call while one is pending opens no second dialog
		if (loggingIn) {
			return;
		}
		loadingDialog = LoadingDialog.create(context, "正在登录中,请稍后~");

		Map<String, String> profile = 
				new HashMap<String, String>();
		// For QQ, openid, uid and access_token are copied from the OAuth bundle. A null value is
		// stored as an empty string, and keys absent from the bundle are left out.
		if (channel == SHARE_MEDIA.QQ) {
			if (accessToken.containsKey("openid"))
				profile.put("openid",
						accessToken.getString("openid") == null ? ""
								: accessToken.getString("openid"));
			if (accessToken.containsKey("uid"))
				profile.put(
						"uid",
						accessToken.getString("uid") == null ? "" : accessToken
								.getString("uid"));
			if (accessToken.containsKey("access_token"))
				profile.put("access_token", accessToken.getString("access_token") == null ? ""
								: accessToken.getString("access_token"));
		}

		// Sina profile fields are renamed to the server's sina_* keys
		Set<String> keys = params.keySet();
		for (String k : keys) {
			String v = params.get(k).toString();
			// For WeChat and QQ every profile key is copied as is, so a profile key can overwrite
			// a QQ token value of the same name put above. For Sina only five keys are kept, and
			// screen_name fills two fields.
			if (channel == SHARE_MEDIA.SINA) {
				if (k.equals("profile_image_url")) {
					profile.put("sina_avatar", v);
				} else if (k.equals("screen_name")) {
					profile.put("sina_name", v);
					profile.put("sina_screen_name", v);
				} else if (k.equals("uid"))
					profile.put("sina_uid", v);
				else if (k.equals("access_token"))
					profile.put("sina_access_token", v);
				else if (k.equals("gender")) {
					profile.put("sina_gender", v);
				}
			} else {
				profile.put(k, v);
			}

		}

		String param = "";
		try {
			// If serializing or encrypting fails, param stays empty and the request is still
			// signed and sent.
			param = CryptoUtil.encrypt(JsonUtils.toJson(profile));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The timestamp is in whole seconds; for example, 1700000000123 ms gives "1700000000". The
		// same string is both signed and sent.
		String timestamp = (System.currentTimeMillis() / 1000) + "";
		String sign = AppUtils.signRequest(cmd, param, timestamp);

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("method", cmd);
		requestParams.put("param", param);
		requestParams.put("sign", sign);
		requestParams.put("timestamp", timestamp);
		ApiClient apiClient = new ApiClient(context);
		apiClient.setListener(this);
		apiClient.setTag(ApiClient.RequestTag.TAG_1);
		loggingIn = true;
		apiClient.requestWithType(requestParams, ApiClient.TYPE_POST);
	}
}
