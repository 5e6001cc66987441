/*
 * Changes the signed-in user's password. save validates the three fields locally, then posts the
 * old and new password with the stored session as an encrypted, signed user/modifypassword
 * request. onSuccess routes the TAG_1 answer to handleModifyResponse, which stores the new session
 * key the server returns. The requesting flag and the loading dialog span from sending until
 * either callback runs.
 */
package com.selbenor.fuliduo.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.ApiClient.RequestTag;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.UserSession;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements RequestCallback {
	private boolean requesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
	}

	@Override
	public void onSuccess(RequestCallback request, String response) {
		ApiClient client = (ApiClient) request;
		if (client.getTag() == RequestTag.TAG_1) {
			handleModifyResponse(response);
		}
		requesting = false;
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback request, String response) {
		requesting = false;
		dismissLoadingDialog();
	}

	public void save(View view) {
		EditText origPwdEdit = (EditText) findViewById(R.id.et_original_pwd);
		EditText newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
		EditText newPwdAgainEdit = (EditText) findViewById(R.id.et_new_pwd_again);
		String oldPassword = origPwdEdit.getText() == null ? "" : origPwdEdit
				.getText().toString();
		String password = newPwdEdit.getText() == null ? "" : newPwdEdit
				.getText().toString();
		String passwordAgain = newPwdAgainEdit.getText() == null ? ""
				: newPwdAgainEdit.getText().toString();

		// Letters, digits and underscore, 6 to 16 of them: "abc_12" passes, while "abc12" (5
		// chars) and "abc-123" (hyphen) fail. Only the new password is checked against it.
		Pattern pattern = Pattern.compile("^[_0-9a-zA-Z]{6,16}$");
		Matcher m = pattern.matcher(password);
		// Checks run in this order and only the first failing one shows a toast: empty old, empty
		// new, empty repeat, pattern, then mismatch.
		if("".equals(oldPassword)){
		showToast("请输入原密码");
		
		}else if ("".equals(password)){
			showToast("请输入新密码");
		}else if ("".equals(passwordAgain)){
			showToast("请再次输入密码");
		}else if(!m.matches()){
			showToast("密码必须为6到16为数字大小写字母下划线组合");
		}else if(!password.equals(passwordAgain)){
			showToast("两次输入的密码不一致");
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("hwsession", UserSession.getSession(this));
			map.put("old_password", oldPassword);
			// passwordAgain equals password here, because the mismatch check above has passed.
			map.put("new_password", passwordAgain);
			String param = "";
			try {
				param = CryptoUtil.encrypt(JsonUtils.toJson(map));
			} catch (Exception e) {
				e.printStackTrace();
				}
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			String signature = AppUtils.signRequest("user/modifypassword",
					param, timestamp);
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("method", "user/modifypassword");
			requestMap.put("param", param);
			requestMap.put("sign", signature);
			requestMap.put("timestamp", timestamp);
			// With a request already pending, the map built above is dropped and nothing is sent
			// or shown.
			if (requesting) {
				return;
			}
			requesting = true;
			showLoadingDialog("正在修改密码");
			ApiClient request = new ApiClient(this);
			request.setListener(this);
			request.setTag(RequestTag.TAG_1);
			request.requestWithType(requestMap, ApiClient.TYPE_POST);
			}
		}

	private void handleModifyResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int status = jsonObject.getInt("status");
			String info = jsonObject.getString("info");
			if (status == 100000200) {
				JSONObject data = AppUtils.parseResponse(jsonObject
						.getString("data"));
				// The returned key replaces the stored session, which requests such as this one
				// read back as hwsession.
				String sessionKey = data.getString("new_session_key");
				UserSession.saveSession(this, sessionKey);
				showToast("密码修改成功");
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			// Missing keys or a malformed body are only logged; no toast appears, though onSuccess
			// still closes the dialog.
			e.printStackTrace();
		}
	}
}
