/*
 * Signs a user in with name and password, or starts a third-party login through the social SDK.
 * submit posts an encrypted, signed userauth/signin request. onSuccess passes its TAG_1 response
 * to handleSignInResponse, which saves the session, profile and expiry and finishes with
 * RESULT_OK. The optional "class" extra names a screen and is sent back in the result intent.
 * onActivityResult serves both the SSO callbacks and the sign-up screen, whose success also ends
 * this one.
 */
package com.selbenor.fuliduo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selbenor.fuliduo.MainActivity;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.ApiClient.RequestTag;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.SocialLogin;
import com.selbenor.fuliduo.social.UserSession;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements RequestCallback {
	/**
	 * Request code passed to startActivityForResult for sign-up and matched in onActivityResult.
	 */
	public static final int REQUEST_SIGN_UP = 100;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private boolean requesting = false;
	/**
	 * Set by whichever social login ran last, so onActivityResult can forward SSO results to it;
	 * null until one runs.
	 */
	private UMSocialService socialService;
	/**
	 * Null when the starter passed no "class" extra.
	 */
	private Class<?> targetClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides this screen up from the bottom on entry; onPause sets the reverse slide for
		// leaving.
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		setContentView(R.layout.activity_sign_in);
		initViews();
	}

	private void initViews() {
		targetClass = (Class<?>) getIntent().getSerializableExtra("class");
		usernameEdit = (EditText) findViewById(R.id.et_user_name);
		passwordEdit = (EditText) findViewById(R.id.et_password);
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
	}

	public void submit(View view) {
		// The flag is set before sending and cleared by both callbacks, so repeated taps send only
		// one request at a time.
		if (requesting) {
			return;
		}
		showLoadingDialog("请稍候,精彩内容马上奉上~");
		// Both values are trimmed, so spaces around the password are not sent.
		String username = usernameEdit.getText() == null?"":usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText() == null?"":passwordEdit.getText().toString().trim();
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("username", username);
		parameterMap.put("password", password);
		String param = "";
		try {
			param = CryptoUtil.encrypt(JsonUtils.toJson(parameterMap));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String signature = AppUtils.signRequest("userauth/signin", param, timestamp);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("method", "userauth/signin");
		requestMap.put("param", param);
		requestMap.put("sign", signature);
		requestMap.put("timestamp", timestamp);
		ApiClient request = new ApiClient(this);
		request.setListener(this);
		request.setTag(RequestTag.TAG_1);
		requesting = true;
		request.requestWithType(requestMap, ApiClient.TYPE_POST);
	}

	@Override
	public void onSuccess(RequestCallback request, String jsonString) {
		ApiClient client = (ApiClient) request;
		if (client.getTag() == RequestTag.TAG_1) {
			handleSignInResponse(jsonString);
		}
		requesting = false;
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback request, String jsonString) {
		requesting = false;
		dismissLoadingDialog();
	}

	/**
	 * Stores the session data of a successful sign-in and returns to the caller.
	 * 
	 * @param jsonString
	 */
	private void handleSignInResponse(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			String info = jsonObject.getString("info");
			if (status == 100000200) {
				JSONObject data = AppUtils.parseResponse(jsonObject.getString("data"));
				String sessionKey = data.getString("session");
				String user = data.getString("user");
				String expireAt = data.getString("expireat");
				UserSession.saveSession(this, sessionKey);
				UserSession.saveProfile(this, user);
				UserSession.saveExpireAt(this, expireAt);
				// With no target class the result carries no intent, only RESULT_OK.
				setResult(Activity.RESULT_OK, targetClass == null ? null : new Intent(this, targetClass));
				finish();
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			// If any of the keys is missing, the user stays here with no message; onSuccess still
			// dismisses the dialog.
			e.printStackTrace();
		}
	}

	@Override
	public void back(View view) {
		// Only a MainActivity target gets an explicit RESULT_CANCELED with an intent; otherwise
		// finish leaves the default canceled result with no data.
		if (targetClass == MainActivity.class) {
			setResult(Activity.RESULT_CANCELED, new Intent(this, targetClass));
			finish();
		} else {
			finish();
		}
	}

	public void toSignUp(View view) {
		startActivityForResult(new Intent(this, SignUpActivity.class),
				REQUEST_SIGN_UP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (socialService != null) {
			// Forwards the result only when the SDK config has a handler for this request code.
			UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		// A successful sign-up ends sign-in as well, as a successful sign-in.
		if (requestCode == REQUEST_SIGN_UP && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	public void sinaLogin(View view) {
		// Each login builds a new SocialLogin and keeps its service for onActivityResult; here the
		// Sina handler is set on that service before authorize.
		SocialLogin socialLogin = new SocialLogin(SignInActivity.this);
		socialService = socialLogin.getSocialService();
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		socialLogin.authorize(SHARE_MEDIA.SINA);
	}

	public void wechatLogin(View view) {
		// The WeChat handler is added to the SDK before the SocialLogin is created and authorize
		// is called.
		new UMWXHandler(SignInActivity.this, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET").addToSocialSDK();
		SocialLogin socialLogin = new SocialLogin(SignInActivity.this);
		socialService = socialLogin.getSocialService();
		socialLogin.authorize(SHARE_MEDIA.WEIXIN);
	}

	public void qqLogin(View view) {
		SocialLogin socialLogin = new SocialLogin(SignInActivity.this);
		socialService = socialLogin.getSocialService();

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(SignInActivity.this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// The QQ handler is added after the service is taken but before authorize runs.
		qqSsoHandler.addToSocialSDK();
		socialLogin.authorize(SHARE_MEDIA.QQ);
	}
}
