/*
 * Registers a new account by phone number. submit validates the four fields, and register sends an
 * encrypted, signed "userauth/signup" POST. sendValidCode sends a "userauth/mobilephoneverifycode"
 * POST and starts a one-second Timer. Both requests answer through onSuccess or onFailure, which
 * tell them apart by the ApiClient tag (TAG_1 for sign-up, TAG_2 for the code) and clear the
 * shared submitting flag that stops a second request while one is pending. A successful sign-up
 * stores the returned session, profile and expiry through UserSession, sets RESULT_OK and closes
 * the screen, while the three social methods start third-party authorization instead.
 */
package com.selbenor.fuliduo.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.SocialLogin;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.social.UserSession;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class SignUpActivity extends BaseActivity implements RequestCallback {

	/**
	 * Holds the social service of the SocialLogin created by whichever of the three social login
	 * methods ran last.
	 */
	private UMSocialService shareService;

	private EditText phoneEdit, codeEdit, passwordEdit, nicknameEdit;
	Button sendCodeButton;
	/**
	 * True from the moment a sign-up or code request is sent until onSuccess or onFailure runs;
	 * register and sendValidCode both check it, so only one of their requests is pending at a
	 * time.
	 */
	private boolean submitting = false;
	/**
	 * The running countdown's Timer; its task cancels it at zero, which ends its thread.
	 */
	Timer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);

		initViews();
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_uv_code);
		passwordEdit = (EditText) findViewById(R.id.et_pwd);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		sendCodeButton = (Button) findViewById(R.id.btn_code_state);
		// The tag carries the send-code button's SendCodeState, which sendValidCode reads;
		// starting at ENABLE lets the first tap through.
		sendCodeButton.setTag(SendCodeState.ENABLE);
	}

	public void submit(View v) {
		String phone = phoneEdit.getText() == null ? "" : phoneEdit.getText()
				.toString().trim();
		String uvCode = codeEdit.getText() == null ? "" : codeEdit.getText()
				.toString().trim();
		String pwd = passwordEdit.getText() == null ? "" : passwordEdit
				.getText().toString().trim();
		String nickname = nicknameEdit.getText() == null ? "" : nicknameEdit
				.getText().toString().trim();

		// Accepts an optional 0, 86 or 17951 prefix, then a listed mobile prefix and eight more
		// digits: 13812345678 and 8613812345678 match, while 12812345678 fails because 12 is not a
		// listed prefix.
		Pattern p = Pattern
				.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
		Matcher m = p.matcher(phone);
		if (!m.matches()) {
			showToast("亲,请输入正确的手机号码~");
			return;
		}
		if (StringUtils.isEmpty(uvCode)) {
			showToast("请输入验证码~");
			return;
		}
		// Six to sixteen letters, digits or underscores: abc123 passes, while abc12 (five
		// characters) and abc-123 (a hyphen) fail.
		p = Pattern.compile("^[_0-9a-zA-Z]{6,16}$");
		m = p.matcher(pwd);
		if (!m.matches()) {
			showToast("密码为6到16为字母数字下划线组合");
			return;
		}
		// One or more letters, digits or underscores and nothing else, so a nickname with spaces
		// or Chinese characters is rejected.
		p = Pattern.compile("^[_0-9a-zA-Z]{1,}$");
		m = p.matcher(nickname);
		if (!m.matches()) {
			showToast("昵称为字母数字下划线组合");
			return;
		}

		// Reached only when all four checks pass; each failing check shows its own toast and
		// returns.
		register(phone, uvCode, pwd, nickname);
	}

	private void register(String phone, String uvCode, String pwd, String nick) {
		// 服务器传送数据
		Map<String, String> params = new HashMap<String, String>();
		// These four keys form the JSON that is encrypted as a whole into param.
		params.put("mobilephone", phone);
		params.put("verifycode", uvCode);
		params.put("password", pwd);
		params.put("nickname", nick);
		String param = "";
		// If encryption throws, the trace is printed, param stays as initialised, and the request
		// is still signed and built with it.
		try {
			param = CryptoUtil.encrypt(JsonUtils.toJson(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Whole seconds since the epoch; the same string is both signed and sent, so both uses
		// must read this one variable.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String sign = AppUtils.signRequest("userauth/signup", param,
				timestamp);

		// 网络请求
		Map<String, String> jSonMap = new HashMap<String, String>();
		jSonMap.put("method", "userauth/signup");
		jSonMap.put("param", param);
		jSonMap.put("sign", sign);
		jSonMap.put("timestamp", timestamp);

		ApiClient client = new ApiClient(this);
		client.setListener(this);
		client.setTag(ApiClient.RequestTag.TAG_1);

		// While another request is pending, the tap sends nothing and shows no dialog; otherwise
		// the flag is raised before the POST and is cleared only by onSuccess or onFailure.
		if (!submitting) {
			submitting = true;
			showLoadingDialog("正在注册中,请稍后~");
			client.requestWithType(jSonMap, ApiClient.TYPE_POST);
		}

	}

	@Override
	public void onSuccess(RequestCallback client, String json) {
		ApiClient c = (ApiClient) client;

		// The tag set when the client was built tells which request this answer belongs to; an
		// answer with any other tag still clears the flag and dialog below.
		if (c.getTag() == ApiClient.RequestTag.TAG_1) {
			handleSignUpResponse(json);
		} else if (c.getTag() == ApiClient.RequestTag.TAG_2) {
			handleSendCodeResponse(json);
		}
		// Cleared after either handler runs, even when its JSON parse failed, so a new request can
		// start.
		submitting = false;
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback client, String reason) {
		showToast("服务器发生错误,请稍后再试");
		submitting = false;
		dismissLoadingDialog();
	}

	/**
	 * 处理注册请求的响应结果
	 */
	private void handleSignUpResponse(String json) {
		try {
			// 服务器传回数据
			JSONObject jo = new JSONObject(json);
			int status = jo.getInt("status");
			String info = jo.getString("info");
			// Only status 100000200 takes the session-saving path; any other status shows the
			// server's info text and keeps the screen open.
			if (status == 100000200) {
				// All three values are read before anything is saved, so a missing key throws
				// JSONException, which is only printed, and nothing is stored.
				JSONObject joData = AppUtils.parseResponse(jo
						.getString("data"));
				String session = joData.getString("session");
				String user = joData.getString("user");
				String expireat = joData.getString("expireat");
				// 保存sessoin
				UserSession.saveSession(this, session);
				UserSession.saveProfile(this, user);
				UserSession.saveExpireAt(this, expireat);

				// Hands RESULT_OK and an Intent naming SignInActivity back to the activity that
				// started this one for a result.
				setResult(RESULT_OK, new Intent(this, SignInActivity.class));
				finish();
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理发送验证码请求的响应结果
	 */
	private void handleSendCodeResponse(String json) {
		try {
			// 服务器传回数据
			JSONObject jo = new JSONObject(json);
			int status = jo.getInt("status");
			String info = jo.getString("info");
			// A code request with status 100000200 shows nothing; any other status shows the
			// server's info text.
			if (status != 100000200) {
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	public void sendValidCode(View v) {
		Button b = (Button) v;
		// Unlike submit, the phone is not trimmed or pattern-checked here; only emptiness is
		// tested.
		String phone = phoneEdit.getText() == null ? "" : phoneEdit.getText()
				.toString();
		SendCodeState state = (SendCodeState) b.getTag();
		// ENABLE and REABLE both let a tap through; DISABLE, set below for the waiting period,
		// makes the tap do nothing.
		if (state != SendCodeState.ENABLE && state != SendCodeState.REABLE) {
			return;
		}
		if (StringUtils.isEmpty(phone)) {
			showToast("请先输入手机号码");
			return;
		}
		// While a sign-up or code request is pending, the tap sends nothing and leaves the button.
		if (submitting) {
			return;
		}

		// The button is disabled and retagged before the request goes out, so repeated taps cannot
		// send a second code request.
		b.setTag(SendCodeState.DISABLE);
		b.setSelected(false);
		b.setEnabled(false);
		b.setText("等待30秒");

		// 服务器传送数据
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", phone);
		String param = "";
		try {
			param = CryptoUtil.encrypt(JsonUtils.toJson(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String sign = AppUtils.signRequest(
				"userauth/mobilephoneverifycode", param, timestamp);

		// 网络请求
		Map<String, String> jSonMap = new HashMap<String, String>();
		jSonMap.put("method", "userauth/mobilephoneverifycode");
		jSonMap.put("param", param);
		jSonMap.put("sign", sign);
		jSonMap.put("timestamp", timestamp);

		ApiClient client = new ApiClient(this);
		client.setListener(this);
		client.setTag(ApiClient.RequestTag.TAG_2);
		// Set without a loading dialog; while it is true, register sends no sign-up until this
		// code request answers.
		submitting = true;
		client.requestWithType(jSonMap, ApiClient.TYPE_POST);

		// Scheduled once the request above is sent. It runs every 1000 ms, starting now.
		SignUpCountdownTask task = new SignUpCountdownTask(this);
		countdownTimer = new Timer();
		countdownTimer.schedule(task, new Date(), 1000);
	}

	/**
	 * States stored in the send-code button's tag and read by sendValidCode.
	 */
	enum SendCodeState {
		ENABLE, DISABLE, REABLE
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new SignUpHandler(this);

	// 新浪
	public void sinaLogin(View v) {
		// Each social method builds a fresh SocialLogin, keeps its service in shareService and
		// registers the platform's SSO handler before calling authorize.
		SocialLogin sl = new SocialLogin(this);
		shareService = sl.getSocialService();
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		shareService.getConfig().setSsoHandler(sinaSsoHandler);
		sl.authorize(SHARE_MEDIA.SINA);
	}

	// 微信
	public void wechatLogin(View v) {
		// The WeChat handler is added to the SDK before SocialLogin is created, while qqLogin
		// creates SocialLogin first; both register before authorize.
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		wxHandler.addToSocialSDK();
		SocialLogin sl = new SocialLogin(this);
		shareService = sl.getSocialService();
		sl.authorize(SHARE_MEDIA.WEIXIN);
	}

	// 腾讯QQ
	public void qqLogin(View v) {
		SocialLogin sl = new SocialLogin(this);
		shareService = sl.getSocialService();
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		sl.authorize(SHARE_MEDIA.QQ);
	}
}
