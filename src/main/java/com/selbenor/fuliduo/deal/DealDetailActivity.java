/*
 * Shows one deal. The id from the intent is sent, encrypted and signed, to the deal/detail API,
 * and the decrypted reply loads the WebView and fills the time range and the claim button.
 * Claiming goes through requestBuy to deal/buy. Both requests share the loading flag and use this
 * activity as callback, and onSuccess tells them apart by the client's tag. Links in the page are
 * routed by DealUrlWebViewClient, and the menu overlay offers share, submit and report, the last
 * two only for signed-in users.
 */
package com.selbenor.fuliduo.deal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.bean.Deal;
import com.selbenor.fuliduo.bean.UserDealBuy;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.ShareHelper;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.social.UserSession;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利详情Activity
 *
 */
public class DealDetailActivity extends BaseActivity implements RequestCallback {

	/**
	 * Menu overlay, package-private so ReportAction and SubmitAction can hide it; showPop shows
	 * it, and hidecover and share hide it.
	 */
	RelativeLayout coverLayout;
	
	/**
	 * 加载福利详情的网页
	 */
	WebView webView;

	/**
	 * DealId
	 */
	String dealId;

	/**
	 * DealId,加密过的
	 */
	private String encryptedDealId;

	/**
	 * {@link Deal}
	 */
	private Deal deal;

	/**
	 * 请求标志
	 */
	private boolean loading = false;

	/**
	 * clientChrome
	 */
	private WebChromeClient chromeClient = new ProgressChromeClient(this);

	/**
	 * webClient
	 */
	private WebViewClient webClient = new DealUrlWebViewClient(this);

	/**
	 * buyclick
	 */
	private View.OnClickListener buyClickListener = new BuyClickListener(this);

	/**
	 * Order matters: parseIntent must fill the ids and initViews must find the WebView before
	 * requestDetail sends the ids and its reply loads the page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_detail);
		parseIntent();
		initViews();
		// The dialog is closed by onSuccess or onFailure, or by ProgressChromeClient when the page
		// finishes.
		showLoadingDialog("加载福利详情中,请稍等~");
		requestDetail();
	}

	/**
	 * 解析意图
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		// Missing extras become "", so the request map never holds null; a deal opened from a page
		// link carries only the encrypted id.
		dealId = intent.getStringExtra("deal_id") == null ? "" : intent
				.getStringExtra("deal_id");
		encryptedDealId = intent.getStringExtra("deal_encrypt_id") == null ? ""
				: intent.getStringExtra("deal_encrypt_id");
	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		coverLayout = (RelativeLayout) findViewById(R.id.rl_merchant_cover);
		webView = (WebView) findViewById(R.id.wv_deal_detail);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// removeJavascriptInterface exists only from API 11 (Honeycomb), hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// Both clients hold this activity, so the page can close the loading dialog and
		// custom-scheme links can act on this screen.
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webClient);
	}

	/**
	 * 发送请求获取详细信息
	 */
	private void requestDetail() {
		// loading is shared with requestBuy: while either request is pending, further calls return
		// without sending, and onSuccess or onFailure clears it.
		if (!loading) {
			loading = true;
		} else {
			return;
		}
		// Session and both ids go into one JSON object, which is encrypted; the server gets only
		// the ciphertext in param.
		Map<String, String> temp = new HashMap<String, String>();
		temp.put("hwsession", UserSession.getSession(this));
		temp.put("deal_id", dealId);
		temp.put("encrypted_deal_id", encryptedDealId);
		String encrypted = "";
		// If encryption throws, the request still goes out with an empty param.
		try {
			encrypted = CryptoUtil.encrypt(JsonUtils.toJson(temp));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Timestamp in whole seconds, e.g. 5999 ms gives "5"; the same string is signed and sent,
		// so both must match.
		String time = "" + System.currentTimeMillis() / 1000;
		String sign = AppUtils.signRequest("deal/detail", encrypted, time);
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "deal/detail");
		params.put("param", encrypted);
		params.put("sign", sign);
		params.put("timestamp", time);
		ApiClient client = new ApiClient(this);
		client.setListener(this);
		// TAG_1 marks this as the detail request for onSuccess.
		client.setTag(ApiClient.RequestTag.TAG_1);
		client.requestWithType(params, ApiClient.TYPE_POST);
	}

	@Override
	public void onSuccess(RequestCallback caller, String result) {
		ApiClient client = (ApiClient) caller;
		// Dispatch by tag; a tag other than TAG_1 or TAG_2 parses nothing but still clears
		// loading.
		if (client.getTag() == ApiClient.RequestTag.TAG_1) {
			parseDetail(result);
		} else if (client.getTag() == ApiClient.RequestTag.TAG_2) {
			parseBuy(result);
		}
		loading = false;
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback caller, String result) {
		// A failure only clears the flag and the dialog; no message is shown, and after a failed
		// detail request the page is never loaded.
		loading = false;
		dismissLoadingDialog();
	}

	/**
	 * 解析福利详情
	 * 
	 * @param result
	 *            网络请求返回的结果
	 */
	private void parseDetail(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String info = jsonObject.getString("info");
			// Only this status value leads to decrypting data; any other status shows the server's
			// info as a toast.
			if (status == 100000200) {
				String data = jsonObject.getString("data");
				String decrypted = CryptoUtil.decrypt(data);
				// The TypeToken subclass gives Gson Deal as the target type.
				Type type = new DealTypeToken(this).getType();
				JsonReader reader = new JsonReader(new StringReader(decrypted));
				// Lenient mode lets Gson accept decrypted text that is not strict JSON.
				reader.setLenient(true);
				Gson gson = new Gson();
				deal = gson.fromJson(reader, type);
				// With a null deal nothing is loaded or bound.
				if (deal != null) {
					// opened by an encrypted id, the claim and the report need the plain id
					dealId = deal.getDeal_id() == null ? dealId : deal.getDeal_id();
					String url = deal.getDeal_detail_url() == null ? "" : deal
							.getDeal_detail_url();
					// The page loads before showTime and bindButton, so it still shows if either
					// throws on a non-numeric value; whatever follows the throw is skipped.
					webView.loadUrl(url);
					showTime();
					bindButton();
				}
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			// Any exception, including number parsing in showTime and bindButton, is only logged.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析领取福利的结果
	 * 
	 * @param result
	 *            网络请求返回的结果
	 */
	private void parseBuy(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String info = jsonObject.getString("info");
			// Same envelope as parseDetail: only the checked status decrypts data; otherwise info
			// is appended to an error dialog.
			if (status == 100000200) {
				String data = jsonObject.getString("data");
				String decrypted = CryptoUtil.decrypt(data);
				Type type = new UserDealBuyTypeToken(this).getType();
				JsonReader reader = new JsonReader(new StringReader(decrypted));
				reader.setLenient(true);
				Gson gson = new Gson();
				// buy may be null; ReceiveClickListener checks it before running the script.
				final UserDealBuy buy = gson.fromJson(reader, type);

				// The success dialog appears even when buy is null; its button marks the claim as
				// taken.
				new AlertDialog.Builder(this)
						.setTitle("领取成功")
						.setMessage("恭喜,领取成功,请根据【使用方法】享受福利。")
						.setPositiveButton("好的",
								new ReceiveClickListener(this, buy)).show();
			} else {
				showMessage("出错啦,福利领取失败" + info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 显示错误信息
	 * 
	 * @param message
	 *            错误的信息
	 */
	final void showMessage(final String message) {
		// Package-private so DealUrlWebViewClient can reuse it for the clipboard notice.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("好的", new ErrorDismissListener(this)).show();
	}

	/**
	 * 显示福利使用的时间
	 */
	private void showTime() {
		// An empty start or end becomes "0", which is shown as the epoch in the device's time
		// zone.
		String startTime = StringUtils.isEmpty(deal.getDeal_start_time()) ? "0" : deal
				.getDeal_start_time();
		String endTime = StringUtils.isEmpty(deal.getDeal_end_time()) ? "0" : deal
				.getDeal_end_time();
		// The combined range text replaces startTime and goes into tv_last_time.
		startTime = formatTime(startTime, endTime);
		TextView txTime = (TextView) findViewById(R.id.tv_last_time);
		txTime.setText(startTime);
	}

	/**
	 * 绑定button
	 */
	private void bindButton() {

		// A null or empty label falls back to the default button text.
		String buttonTitle = deal.getDeal_button_label() == null ? ""
				: deal.getDeal_button_label();
		Button buttonBuy = (Button) findViewById(R.id.btn_get_deal);
		buttonBuy.setText(StringUtils.isEmpty(buttonTitle) ? "领取"
				: buttonTitle);
		String enabledText = deal.getDeal_button_enabled() == null || "".equals(deal.getDeal_button_enabled()) ? "1"
				: deal.getDeal_button_enabled();
		// A null or empty flag counts as "1"; any other number disables the button, and a
		// non-numeric flag throws into parseDetail's catch.
		Integer enabled = Integer.valueOf(enabledText);
		// The listener is attached only when enabled, so a disabled button never reaches
		// BuyClickListener.
		if (enabled == 1) {
			buttonBuy.setEnabled(true);
			buttonBuy.setOnClickListener(buyClickListener);
		} else {
			buttonBuy.setEnabled(false);
		}
		String dealBoughtNum = deal.getDeal_sold_count() == null ? "0" : deal
				.getDeal_sold_count();
		TextView txBoughtNum = (TextView) findViewById(R.id.tv_bought_count);
		txBoughtNum.setText("已被领取" + dealBoughtNum + "份");
	}

	/**
	 * 格式化时间输出格式,输出"MM-dd HH:mm型的时间格式"
	 * 
	 * @param startTime
	 *            开始时间,单位秒
	 * @param endTime
	 *            结束时间,单位秒
	 * @return 开始时间与结束时间的文字
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(String startTime, String endTime) {
		// 格式化时间
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		// Inputs are seconds and Date wants milliseconds, so "60" becomes 60000 ms, one minute
		// past the epoch; a non-numeric value throws NumberFormatException.
		Long time = Long.valueOf(startTime);
		String start = formatter.format(new Date(time * 1000));
		Long timeEnd = Long.valueOf(endTime);
		String end = formatter.format(new Date(timeEnd * 1000));
		return "开始时间  " + start + " 结束时间" + end;
	}

	// 发送请求购买
	final void requestBuy() {
		// Shares the loading flag with requestDetail, so a tap during a pending request is
		// dropped.
		if (!loading) {
			loading = true;
		} else {
			return;
		}
		Map<String, String> temp = new HashMap<String, String>();
		temp.put("hwsession", UserSession.getSession(this));
		// parseDetail has replaced dealId with the plain id by now, since the button gets its
		// listener only there.
		temp.put("deal_id", dealId);
		String encrypted = "";
		try {
			encrypted = CryptoUtil.encrypt(JsonUtils.toJson(temp));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String time = "" + System.currentTimeMillis() / 1000;
		String sign = AppUtils.signRequest("deal/buy", encrypted, time);
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "deal/buy");
		params.put("param", encrypted);
		params.put("sign", sign);
		params.put("timestamp", time);
		ApiClient client = new ApiClient(this);
		client.setListener(this);
		// TAG_2 routes the reply to parseBuy.
		client.setTag(ApiClient.RequestTag.TAG_2);
		client.requestWithType(params, ApiClient.TYPE_POST);
	}

	@Override
	public void back(View view) {
		// Back first walks the WebView's own history and leaves the screen only when there is
		// none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.back(view);
		}
	}

	/**
	 * 点击以显示菜单
	 * 
	 * @param view
	 */
	public void showPop(View view) {
		coverLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		coverLayout.startAnimation(animation);
	}

	/**
	 * 点击以隐藏菜单
	 *
	 * @param view
	 */
	public void hidecover(View view) {
		coverLayout.setVisibility(View.GONE);
	}

	/**
	 * 提交折扣信息
	 * 
	 * @param view
	 */
	public void dealSubmitClick(View view) {
		requireLogin(new SubmitAction(this));
	}

	/**
	 * 举报
	 * 
	 * @param view
	 */
	public void reportClick(View view) {
		// ReportAction sends the plain dealId that parseDetail filled in.
		requireLogin(new ReportAction(this));
	}

	/**
	 * Deferred action that requireLogin runs only when the session is valid; SubmitAction and
	 * ReportAction implement it.
	 */
	public interface DealAction {
		void execute();
	}

	/**
	 * 分享福利信息
	 * 
	 * @param view
	 */
	public void share(View view) {
		// Until the detail arrives deal is null, so the tap does nothing and the overlay stays
		// open.
		if (deal != null) {
			String shareUrl = deal.getDeal_share_url() == null ? "" : deal
					.getDeal_share_url();
			String shareTitle = deal.getDeal_share_title() == null ? ""
					: deal.getDeal_share_title();
			ShareHelper helper = new ShareHelper(this, shareUrl, shareTitle);
			String cover = deal.getDeal_icon() == null ? "" : deal
					.getDeal_icon();
			UMImage image = null;
			// Uses the deal's icon URL when present, otherwise the bundled app icon.
			if (!StringUtils.isEmpty(cover)) {
				image = new UMImage(DealDetailActivity.this, cover);
			} else {
				image = new UMImage(DealDetailActivity.this,
						BitmapFactory.decodeResource(getResources(),
								R.drawable.icon));
			}
			helper.share(shareTitle, image);
			coverLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查是否已经登录了账号
	 */
	public void requireLogin(DealAction action) {
		// Without a session the action is dropped, not resumed after sign-in, so the user must tap
		// again.
		if (!UserSession.isSessionValid(this)) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("你还未登录,现在去登录吗?")
					.setPositiveButton("好的", new SignInClickListener(this))
					.setNegativeButton("取消", new DismissClickListener(this))
					.show();
			return;
		} else {
			action.execute();
		}
	}

	/**
	 * 将结果转交给对应的UMSsoHandler,以完成授权回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/**
		 * 根据requestCode获取对应的UMSsoHandler
		 */
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// Results of the sharing SDK's SSO sign-in go to the handler registered for this request
		// code; codes without a handler only reach super.
		if (mController != null) {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
