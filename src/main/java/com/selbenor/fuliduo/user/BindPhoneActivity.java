/*
 * Binds a phone number to the signed-in account in two server calls. sendValidCode asks for a
 * verification code, locks the code button through its CodeButtonState tag and starts a one-second
 * Timer. save posts the number, the typed code and the stored session. Both requests carry
 * encrypted JSON params signed with the method and a timestamp, and ApiClient answers through
 * onSuccess or onFailure, which tell the calls apart by RequestTag.
 */
package com.selbenor.fuliduo.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.ApiClient.RequestTag;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.social.UserSession;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements RequestCallback {
	/**
	 * Stored as the code button's tag; sendValidCode proceeds only on ENABLE or REABLE.
	 */
	enum CodeButtonState {
		ENABLE, DISABLE, REABLE
	}

	private EditText phoneEdit;
	private EditText codeEdit;
	Button codeButton;
	/**
	 * Set just before the code request is sent and cleared by either callback.
	 */
	private boolean requesting = false;
	/**
	 * The running countdown's Timer; its task cancels it at zero, which ends its thread.
	 */
	Timer countdownTimer;

	@SuppressLint("HandlerLeak")
	Handler handler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		initViews();
	}

	private void initViews() {
		codeButton = (Button) findViewById(R.id.btn_code_state);
		codeEdit = (EditText) findViewById(R.id.et_uv_code);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeButton.setTag(CodeButtonState.ENABLE);
	}

	@Override
	public void onSuccess(RequestCallback request, String response) {
		ApiClient client = (ApiClient) request;
		// TAG_2 marks the code request and TAG_1 the bind request; a response with any other tag
		// only resets the flag and the dialog.
		if (client.getTag() == RequestTag.TAG_2) {
			handleSendCodeResponse(response);
		} else if (client.getTag() == RequestTag.TAG_1) {
			handleBindResponse(response);
		}
		requesting = false;
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback request, String response) {
		requesting = false;
		dismissLoadingDialog();
	}

	private void handleSendCodeResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int status = jsonObject.getInt("status");
			String info = jsonObject.getString("info");
			// Nothing is shown here on success; any other status shows the server's info text.
			if (status != 100000200) {
				showToast(info);
			}
		} catch (JSONException e) {
			// A malformed body or a missing key is only logged, so the user sees no message.
			e.printStackTrace();
		}
	}

	private void handleBindResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int status = jsonObject.getInt("status");
			String info = jsonObject.getString("info");
			// Only status 100000200 counts as success; anything else shows the server's info text.
			if (status == 100000200) {
				showToast("绑定成功...");
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendValidCode(View v) {
		String mobilePhone = phoneEdit.getText() == null ? "" : phoneEdit
				.getText().toString();
		CodeButtonState state = (CodeButtonState) codeButton.getTag();
		if (state != CodeButtonState.ENABLE && state != CodeButtonState.REABLE) {
			return;
		}
		if (StringUtils.isEmpty(mobilePhone)) {
			showToast("请先输入手机号码");
			return;
		}
		// While a request is pending, the tap sends nothing and leaves the button as it is. Both
		// callbacks reset the flag.
		if (requesting) {
			return;
		}
		// The DISABLE tag set here makes later taps return at the state check above until the tag
		// is changed back.
		codeButton.setTag(CodeButtonState.DISABLE);
		codeButton.setSelected(false);
		codeButton.setEnabled(false);
		codeButton.setText("等待30秒");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobilephone", mobilePhone);
		String param = "";
		try {
			// If JSON building or encryption throws, param stays empty and the request is still
			// signed and sent with it.
			param = CryptoUtil.encrypt(JsonUtils.toJson(map));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unix time in whole seconds, e.g. 1234567 ms becomes "1234".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String signature = AppUtils.signRequest(
				"user/bindmobilephoneverifycode", param, timestamp);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("method", "user/bindmobilephoneverifycode");
		requestMap.put("param", param);
		requestMap.put("sign", signature);
		requestMap.put("timestamp", timestamp);
		ApiClient request = new ApiClient(this);
		request.setListener(this);
		request.setTag(RequestTag.TAG_2);
		requesting = true;
		request.requestWithType(requestMap, ApiClient.TYPE_POST);

		// Ticks every second to update the code button countdown
		BindPhoneCountdownTask countdownTask = new BindPhoneCountdownTask(this);
		countdownTimer = new Timer();
		// Runs at once, then repeats every 1000 ms on the Timer's own background thread, not the
		// UI thread.
		countdownTimer.schedule(countdownTask, new Date(), 1000);
	}

	/**
	 * Sends the field contents as they are; the answer comes back as a TAG_1 response.
	 */
	public void save(View view) {
		String mobilephone = phoneEdit.getText() == null ? "" : phoneEdit
				.getText().toString();
		String verifycode = codeEdit.getText() == null ? "" : codeEdit
				.getText().toString();
		ApiClient request = new ApiClient(this);
		request.setListener(this);
		request.setTag(RequestTag.TAG_1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("hwsession", UserSession.getSession(this));
		map.put("mobilephone", mobilephone);
		map.put("verifycode", verifycode);
		String param = "";
		try {
			param = CryptoUtil.encrypt(JsonUtils.toJson(map));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String signature = AppUtils.signRequest("user/bindmobilephone", param,
				timestamp);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("method", "user/bindmobilephone");
		requestMap.put("param", param);
		requestMap.put("sign", signature);
		requestMap.put("timestamp", timestamp);
		request.requestWithType(requestMap, ApiClient.TYPE_POST);
	}

}
