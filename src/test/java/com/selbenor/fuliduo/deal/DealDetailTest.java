package com.selbenor.fuliduo.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selbenor.fuliduo.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.TestSupport;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.merchant.MerchantDetailActivity;
import com.selbenor.fuliduo.merchant.WebShowActivity;
import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.user.SignInActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A deal's detail screen, claiming it, its menu and the fuliduo:// links of its page. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
	/**
	 * The server start time in seconds, read just before and just after the stub starts, so the
	 * seed's relative deal times fall between these two bounds.
	 */
	private long startedFrom;
	private long startedBy;
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub() {
		@Override
		protected void before() {
			startedFrom = System.currentTimeMillis() / 1000;
			super.before();
			startedBy = System.currentTimeMillis() / 1000;
		}
	};

	@Before
	public void resetShareService() {
		// Resets the share factory before each test.
		UMServiceFactory.reset();
	}

	@Test
	public void aDealShowsItsPageTimesButtonAndClaimedCount() {
		DealDetailActivity detail = open(new Intent().putExtra("deal_id", "1"));
		// Once the detail is in, the latest dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("http://service.example/Mobile/deal_detail?deal_id=1", shadowOf(detail.webView).getLastLoadedUrl());
		// the seed's first deal runs from an hour before the server started to a week after it
		String shown = text(detail, R.id.tv_last_time);
		// The stub's start can cross a minute boundary, so a time range built from either bound is
		// accepted. A start at second S shows S-3600 to S+604800, formatted to the minute.
		assertTrue(shown, Arrays.asList(times(startedFrom - 3600, startedFrom + 604800),
				times(startedBy - 3600, startedBy + 604800)).contains(shown));
		assertButton(detail, "立即领取", true);
		// Deal 1 has two claims in the seed.
		assertEquals("已被领取2份", text(detail, R.id.tv_bought_count));

		// a deal all claimed: the server's label, disabled
		DealDetailActivity soldOut = open(new Intent().putExtra("deal_id", "13"));
		// Deal 13 is sold out: the button shows the server's label and is disabled.
		assertButton(soldOut, "已抢光", false);
		assertEquals("已被领取20份", text(soldOut, R.id.tv_bought_count));
		// a deal without an end time (sent as ""): its button is still set up
		assertButton(open(new Intent().putExtra("deal_id", "19")), "立即领取", true);
	}

	@Test
	public void signedOutTheClaimAsksForSignInThenClaims() {
		DealDetailActivity detail = open(new Intent().putExtra("deal_id", "2"));
		Button claim = (Button) detail.findViewById(R.id.btn_get_deal);
		claim.performClick();
		// Passing null accepts any showing alert dialog as the new one.
		AlertDialog ask = latestDialogAfter(null);
		assertEquals("你还未登录,现在去登录吗?", shadowOf(ask).getMessage().toString());
		press(ask, AlertDialog.BUTTON_POSITIVE);
		Intent gate = shadowOf(detail).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), gate.getComponent().getClassName());
		// The sign-in intent carries the class of the asking screen as a Serializable extra.
		assertEquals(DealDetailActivity.class, gate.getSerializableExtra("class"));
		// Signing in through the real sign-in screen stores the session that the second claim
		// uses.
		TestSupport.signIn(detail);

		claim.performClick();
		// The success dialog must differ from the sign-in prompt, which is still the latest
		// recorded alert.
		AlertDialog done = latestDialogAfter(ask);
		assertEquals("恭喜,领取成功,请根据【使用方法】享受福利。", shadowOf(done).getMessage().toString());
		press(done, AlertDialog.BUTTON_POSITIVE);
		assertFalse(done.isShowing());
		// After the claim, the button is disabled and shows the claimed label.
		assertButton(detail, "已领取", false);
		String script = shadowOf(detail.webView).getLastLoadedUrl();
		// The claim result is pushed into the page as a javascript: URL that contains the
		// coupon-code label.
		assertTrue(script, script.startsWith("javascript:(function(){") && script.contains("券码："));

		// reopened, the server says it is claimed: two in the seed, one now
		DealDetailActivity again = open(new Intent().putExtra("deal_id", "2"));
		assertButton(again, "已领取", false);
		assertEquals("已被领取3份", text(again, R.id.tv_bought_count));
	}

	@Test
	public void refusedClaimsAndUnknownDealsSayWhy() {
		Intent unknown = new Intent().putExtra("deal_id", "999");
		// Built directly instead of through open, because an unknown deal never fills the claimed
		// count that open waits for.
		DealDetailActivity missing = Robolectric.buildActivity(DealDetailActivity.class, unknown).setup().get();
		TestSupport.waitForToast("福利不存在");
		// No page is loaded for a deal the server does not know.
		assertEquals(null, shadowOf(missing.webView).getLastLoadedUrl());

		// two screens of the same deal: the second claim is refused
		TestSupport.signIn(missing);
		DealDetailActivity first = open(new Intent().putExtra("deal_id", "12"));
		// Both screens load while deal 12 is unclaimed, so both show an enabled button.
		DealDetailActivity second = open(new Intent().putExtra("deal_id", "12"));
		first.findViewById(R.id.btn_get_deal).performClick();
		AlertDialog done = latestDialogAfter(null);
		second.findViewById(R.id.btn_get_deal).performClick();
		// The second claim must bring up a dialog other than the first claim's success.
		AlertDialog refused = latestDialogAfter(done);
		assertEquals("出错啦,福利领取失败您已经领取过该福利", shadowOf(refused).getMessage().toString());
		// A refused claim leaves the button enabled with its original label.
		assertButton(second, "立即领取", true);
	}

	@Test
	public void theMenuOpensClosesAndShares() {
		DealDetailActivity detail = open(new Intent().putExtra("deal_id", "1"));
		detail.showPop(null);
		// Opening the menu shows the cover layout, and tapping the cover closes it.
		assertEquals(View.VISIBLE, detail.coverLayout.getVisibility());
		detail.coverLayout.performClick();
		assertEquals(View.GONE, detail.coverLayout.getVisibility());

		detail.showPop(null);
		detail.share(null);
		// Sharing closes the menu first.
		assertEquals(View.GONE, detail.coverLayout.getVisibility());
		// Sharing goes through a system chooser that wraps an ACTION_SEND intent: the deal's title
		// as subject, and the title plus the share link as text.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("老街火锅福利券 1 满100减30", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("老街火锅福利券 1 满100减30 http://service.example/Mobile/deal_share?deal_id=1",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void submitAndReportAskForSignInThenOpenTheirPages() {
		DealDetailActivity detail = open(new Intent().putExtra("deal_id", "1"));
		detail.showPop(null);
		detail.dealSubmitClick(null);
		AlertDialog ask = latestDialogAfter(null);
		assertEquals("你还未登录,现在去登录吗?", shadowOf(ask).getMessage().toString());
		// Declining sign-in starts no screen.
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		detail.reportClick(null);
		press(latestDialogAfter(ask), AlertDialog.BUTTON_POSITIVE);
		// Accepting the report prompt opens sign-in.
		assertEquals(SignInActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		TestSupport.signIn(detail);
		String session = UserSession.getSession(detail);

		detail.dealSubmitClick(null);
		// Once signed in, submit closes the menu and opens its page directly.
		assertEquals(View.GONE, detail.coverLayout.getVisibility());
		Activity submit = next(detail, DealSubmitActivity.class);
		// The submit page URL carries the session, and the report URL adds the deal id after it.
		assertEquals("http://deals.example/Mobile/deal_submit?hwsession=" + session, pageOf(submit));
		// the page's alerts come up as toasts
		WebView page = (WebView) submit.findViewById(R.id.wv_content);
		// The chrome client's alert hook is called directly, as the page would call it, and its
		// message must end up as a toast.
		shadowOf(page).getWebChromeClient().onJsAlert(page, pageOf(submit), "提交成功", null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		detail.reportClick(null);
		assertEquals("http://deals.example/Mobile/deal_report?hwsession=" + session + "&deal_id=1",
				pageOf(next(detail, DealReportActivity.class)));
	}

	@Test
	public void pageLinksCopyOpenWebMerchantsAndDeals() throws Exception {
		DealDetailActivity detail = open(new Intent().putExtra("deal_id", "1"));
		WebViewClient client = shadowOf(detail.webView).getWebViewClient();

		// copy puts the URL-decoded copyvalue on the clipboard, so a value containing a space and
		// an & survives, and it confirms with a dialog.
		assertTrue(client.shouldOverrideUrlLoading(detail.webView, "fuliduo://copy?copyvalue=" + URLEncoder.encode("券 A&B", "UTF-8")));
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("券 A&B", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		AlertDialog copied = latestDialogAfter(null);
		assertEquals("链接已经复制到剪切板,长按粘贴文本", shadowOf(copied).getMessage().toString());
		// without a value, nothing is left to copy
		client.shouldOverrideUrlLoading(detail.webView, "fuliduo://copy");
		// A copy link with no value copies an empty string and still shows a dialog.
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Waits for that second confirmation dialog.
		latestDialogAfter(copied);

		client.shouldOverrideUrlLoading(detail.webView, "fuliduo://openweb?url=" + URLEncoder.encode("http://deals.example/a?b=1", "UTF-8"));
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
		// openweb passes the decoded url to WebShowActivity as newUrl.
		assertEquals("http://deals.example/a?b=1", web.getStringExtra("newUrl"));

		// Merchant links carry the id already encrypted, and it is passed on unchanged as
		// merchant_id_encrypt.
		String merchant = CryptoUtil.encrypt("4");
		client.shouldOverrideUrlLoading(detail.webView, "fuliduo://merchant?merchant_id=" + URLEncoder.encode(merchant, "UTF-8"));
		Intent merchantIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), merchantIntent.getComponent().getClassName());
		assertEquals(merchant, merchantIntent.getStringExtra("merchant_id_encrypt"));

		client.shouldOverrideUrlLoading(detail.webView, "fuliduo://coupon?id=1");
		// An unknown host asks for an update, and an empty host (three slashes) reports an error;
		// neither starts a screen.
		assertEquals("请更新软件", ShadowToast.getTextOfLatestToast());
		client.shouldOverrideUrlLoading(detail.webView, "fuliduo:///copy");
		assertEquals("发生错误,动作无法被理解", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());

		// a deal link opens that deal by its encrypted id, and it can be claimed from there
		TestSupport.signIn(detail);
		// Deal links carry the encrypted deal id, and the opened screen loads plain id 12.
		client.shouldOverrideUrlLoading(detail.webView, "fuliduo://deal?deal_id=" + URLEncoder.encode(CryptoUtil.encrypt("12"), "UTF-8"));
		Intent dealIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals(DealDetailActivity.class.getName(), dealIntent.getComponent().getClassName());
		DealDetailActivity linked = open(dealIntent);
		assertEquals("http://service.example/Mobile/deal_detail?deal_id=12", shadowOf(linked.webView).getLastLoadedUrl());
		assertEquals("已被领取0份", text(linked, R.id.tv_bought_count));
		linked.findViewById(R.id.btn_get_deal).performClick();
		// The claim's dialog is compared against the alert that was latest before the click.
		assertEquals("领取成功", shadowOf(latestDialogAfter(ShadowAlertDialog.getLatestAlertDialog())).getTitle().toString());
	}

	/** The deal's screen, once its detail has arrived. */
	private static DealDetailActivity open(Intent intent) {
		// Waits until the claimed-count text is non-empty, which means the detail request has
		// answered.
		final DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_bought_count).length() > 0;
			}
		});
		return detail;
	}

	/** The screen the last intent started from the deal's screen opens, after checking its class. */
	private static Activity next(DealDetailActivity detail, Class<? extends Activity> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for a showing alert dialog other than the one given. */
	private static AlertDialog latestDialogAfter(final AlertDialog before) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// Only a new dialog that is showing counts, so an earlier or dismissed one is
				// skipped.
				return latest != null && latest != before && latest.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A tap on a dialog's button: the dialog hands the click on through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The button's click reaches the listener through the looper, so idling runs the dialog's
		// handler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String pageOf(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.wv_content)).getLastLoadedUrl();
	}

	private static void assertButton(DealDetailActivity detail, String label, boolean enabled) {
		Button button = (Button) detail.findViewById(R.id.btn_get_deal);
		assertEquals(label, button.getText().toString());
		assertEquals(enabled, button.isEnabled());
	}

	/**
	 * Seconds are multiplied by 1000 for Date. The pattern uses the default time zone and drops
	 * the year and the seconds, so the text matches the screen only to the minute.
	 */
	private static String times(long start, long end) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return "开始时间  " + format.format(new Date(start * 1000)) + " 结束时间" + format.format(new Date(end * 1000));
	}
}
