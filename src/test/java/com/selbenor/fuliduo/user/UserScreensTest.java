/*
 * Robolectric tests that drive the signed-in user's screens end to end. Each test builds an
 * activity, acts through its views, dialogs and touch events, then checks the views, toasts,
 * started intents and stored session. Many tests also ask the API directly through api(), and read
 * answers with data(), to confirm what changed on the server side. Requests finish in the
 * background, so checks wait on conditions with waitFor or waitForToast, and idle() runs what
 * dialog buttons post to the main looper.
 */
package com.selbenor.fuliduo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selbenor.fuliduo.TestSupport.click;
import static com.selbenor.fuliduo.TestSupport.waitFor;
import static com.selbenor.fuliduo.TestSupport.waitForToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.TestSupport;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.deal.DealDetailActivity;
import com.selbenor.fuliduo.merchant.MerchantDetailActivity;
import com.selbenor.fuliduo.social.PrefsHelper;
import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's own screens: deals, merchants, settings, password, profile and phone. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();
	/**
	 * Set before each test and shared by the session, prefs and API helpers below.
	 */
	private Context context;

	@Before
	public void signIn() {
		// Robolectric gives a fresh application per test, so each test signs in again here.
		context = RuntimeEnvironment.getApplication();
		TestSupport.signIn(context);
	}

	/**
	 * Eleven claimed deals arrive in pages of ten, newest first. A page-2 load that fails while
	 * offline can be retried once back online, and a pull at the top replaces the list with page 1
	 * again.
	 */
	@Test
	public void myDealsListNewestFirstPageRefreshAndOpen() throws Exception {
		final UserDealActivity activity = Robolectric.buildActivity(UserDealActivity.class).setup().get();
		View refresh = activity.findViewById(R.id.lv_my_deal_list);
		final ListView list = ((PullToRefreshListView) refresh).getRefreshableView();
		// While the list is empty it holds one tip row, so its first child has tv_tip rather than
		// a deal title.
		waitFor(() -> "您还没领取优惠券哦~".equals(text(list.getChildAt(0), R.id.tv_tip)));
		// Claims deals 1 to 11 through the API directly; 100000200 is the success status, so each
		// claim must succeed.
		for (int id = 1; id <= 11; id++) {
			assertEquals(100000200, api("deal/buy", "deal_id", String.valueOf(id)).getInt("status"));
		}
		// The refresh loads page 1, which holds only ten of the eleven claims.
		pull(refresh);
		waitFor(() -> list.getAdapter().getCount() == 10);
		View first = list.getChildAt(0);
		// The last claim, deal 11, sorts first, and a claim made a moment ago shows 刚刚 as its
		// time.
		assertEquals("老街火锅福利券 11", text(first, R.id.tv_deal_title));
		assertEquals("老街火锅", text(first, R.id.tv_mall_name));
		assertEquals("刚刚", text(first, R.id.tv_time));
		// scrolled to the end while the network is down: page 2 fails, and is asked for again
		server.unreachable();
		// A large fling velocity carries the list to its last row, which is what asks for the next
		// page.
		list.fling(20000);
		idle();
		// Waiting for loading to clear shows the failed request released the flag, so the next
		// scroll can ask again.
		waitFor(() -> !activity.loading);
		server.reachable();
		// scrolled to the end, the second page comes
		list.fling(20000);
		// Eleven rows: page 2 added only the oldest claim.
		waitFor(() -> list.getAdapter().getCount() == 11);
		// Position 10 is the last row, the oldest claim (deal 1), hence deal_id "1" in the intent.
		list.performItemClick(null, 10, 10);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("deal_id"));
		// back at the top, a pull reloads page 1 in place of the list
		list.setSelection(0);
		idle();
		pull(refresh);
		// The count drops from 11 back to 10, showing page 1 replaced the list instead of being
		// added to it.
		waitFor(() -> list.getAdapter().getCount() == 10);
	}

	/**
	 * Follows three merchants, then unfollows the first and last rows before either answer
	 * arrives. Only the middle merchant must remain, both on screen and on the server.
	 */
	@Test
	public void myMerchantsUnfollowRemovesThatRowAndOpen() throws Exception {
		UserMerchantActivity activity = Robolectric.buildActivity(UserMerchantActivity.class).setup().get();
		assertEquals("我关注的商家", text(activity.getWindow().getDecorView(), R.id.tv_title));
		// This screen's list is found under the lv_my_deal_list id too.
		View refresh = activity.findViewById(R.id.lv_my_deal_list);
		final ListView list = ((PullToRefreshListView) refresh).getRefreshableView();
		waitFor(() -> "您还没有关注的商家哦~".equals(text(list.getChildAt(0), R.id.tv_tip)));
		for (int id = 1; id <= 3; id++) {
			api("merchant/favorite", "act", "create", "merchant_id", String.valueOf(id));
		}
		pull(refresh);
		// Counts children, not adapter rows, so the tip row must be gone and three merchant rows
		// shown.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("小确幸甜品", text(list.getChildAt(1), R.id.tv_merchant_title));
		assertEquals("已关注", text(list.getChildAt(1), R.id.btn_favorite_button));
		// the first and the last row unfollowed before either answer comes: those two go
		list.getChildAt(0).findViewById(R.id.btn_favorite_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm message names the merchant of the tapped row.
		assertEquals("确定取消关注味千面馆吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Row 2 is tapped while row 0's remove may still be in flight, so the screen must drop the
		// right rows when the answers come in either order.
		list.getChildAt(2).findViewById(R.id.btn_favorite_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("小确幸甜品", text(list.getChildAt(0), R.id.tv_merchant_title));
		// Checks the server too: the decrypted favorite list keeps only the middle merchant.
		String left = data(api("merchant/favoritelist"));
		assertTrue(left.contains("小确幸甜品") && !left.contains("味千面馆") && !left.contains("老街火锅"));
		// The remaining row is now at position 0, and it opens merchant 2.
		list.performItemClick(null, 0, 0);
		Intent merchant = shadowOf(activity).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("2", merchant.getStringExtra("merchant_id"));
	}

	/**
	 * Cancelling the confirm sends nothing. A remove the server refuses shows the server's message
	 * as a toast and keeps the row.
	 */
	@Test
	public void unfollowCancelKeepsAndServerRefusalShowsInfo() throws Exception {
		api("merchant/favorite", "act", "create", "merchant_id", "1");
		api("merchant/favorite", "act", "create", "merchant_id", "2");
		UserMerchantActivity activity = Robolectric.buildActivity(UserMerchantActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_deal_list)).getRefreshableView();
		// Two children and no tip, so both merchant rows are shown and not the empty placeholder.
		waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.tv_tip) == null);
		list.getChildAt(0).findViewById(R.id.btn_favorite_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs anything the cancel button posted before the server is checked.
		idle();
		assertTrue(data(api("merchant/favoritelist")).contains("小确幸甜品"));
		// unfollowed elsewhere meanwhile: the server's refusal shows and the row stays
		api("merchant/favorite", "act", "remove", "merchant_id", "2");
		list.getChildAt(0).findViewById(R.id.btn_favorite_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("您还没有关注该商家");
		// Still two rows after the refusal.
		assertEquals(2, list.getChildCount());
	}

	/**
	 * On one settings screen: sign-out after confirming, cache clearing, the three rows that open
	 * screens, and back.
	 */
	@Test
	public void settingsSignOutClearCacheAndScreens() throws Exception {
		AppSetActivity activity = Robolectric.buildActivity(AppSetActivity.class).setup().get();
		View signOutRow = activity.findViewById(R.id.ll_signout);
		assertEquals(View.VISIBLE, signOutRow.getVisibility());
		click(activity, "退出登录");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消登录吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After sign-out the row hides. The session and expiry read back as empty strings, not
		// null, and the profile as null.
		assertEquals(View.GONE, signOutRow.getVisibility());
		assertEquals("", UserSession.getSession(context));
		assertNull(UserSession.getProfile(context));
		assertEquals("", new PrefsHelper(context).getString("share_prefrence_user_expireat"));

		// Puts one 2x2 bitmap under the same key in both the memory and the disk cache, so
		// clearing can be checked in each.
		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		loader.getMemoryCache().put("http://x/a.jpg", bitmap);
		loader.getDiskCache().save("http://x/a.jpg", bitmap);
		click(activity, "清除缓存");
		// Exactly two toasts, one as clearing starts and one when it ends. The second is the
		// latest, so no toast came from the sign-out above.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("正在清除缓存"));
		assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		// The disk cache still maps the key to a file path, but that file must no longer exist.
		assertFalse(loader.getDiskCache().get("http://x/a.jpg").exists());

		click(activity, "关于");
		assertEquals(AboutActivity.class.getName(), started(activity));
		// Builds AboutActivity once to show its setup runs; nothing on it is checked.
		Robolectric.buildActivity(AboutActivity.class).setup();
		click(activity, "修改密码");
		assertEquals(ResetPasswordActivity.class.getName(), started(activity));
		click(activity, "个人资料");
		assertEquals(UserInfoSetActivity.class.getName(), started(activity));
		// Back finishes the screen with RESULT_OK.
		click(activity, "返回");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/**
	 * The sign-out row shows only while the stored session has not expired, and cancelling
	 * sign-out keeps the session valid.
	 */
	@Test
	public void settingsSignOutRowOnlyWhileSignedInAndCancelKeepsSession() {
		AppSetActivity signedIn = Robolectric.buildActivity(AppSetActivity.class).setup().get();
		click(signedIn, "退出登录");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(UserSession.isSessionValid(context));
		assertEquals(View.VISIBLE, signedIn.findViewById(R.id.ll_signout).getVisibility());
		// Expiry is in seconds since the epoch; setting it one second in the past makes the next
		// screen see an expired session.
		UserSession.saveExpireAt(context, String.valueOf(System.currentTimeMillis() / 1000 - 1));
		AppSetActivity expired = Robolectric.buildActivity(AppSetActivity.class).setup().get();
		assertEquals(View.GONE, expired.findViewById(R.id.ll_signout).getVisibility());
	}

	/**
	 * The change answers with a new session key that the screen must store. A profile call made
	 * afterwards through api() still succeeds.
	 */
	@Test
	public void changePasswordStoresTheNewSessionKey() throws Exception {
		ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		String oldSession = UserSession.getSession(context);
		submitPassword(activity, TestSupport.PASSWORD, "new_pass1", "new_pass1");
		waitForToast("密码修改成功");
		String newSession = UserSession.getSession(context);
		assertFalse(newSession.equals(oldSession));
		// 100000200 is the success status.
		assertEquals(100000200, api("user/profile").getInt("status"));
	}

	/**
	 * Each bad form shows its own toast and sends nothing. A wrong old password does reach the
	 * server, and its refusal shows.
	 */
	@Test
	public void changePasswordChecksAndWrongOldPassword() {
		ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		// Each row gives old, new and repeated password and the expected toast. Each row breaks
		// one rule: empty old, empty new, empty repeat, five characters (under the six allowed),
		// then repeats that differ.
		String[][] cases = { { "", "abc1234", "abc1234", "请输入原密码" }, { "abc123", "", "abc1234", "请输入新密码" },
				{ "abc123", "abc1234", "", "请再次输入密码" }, { "abc123", "abc12", "abc12", "密码必须为6到16为数字大小写字母下划线组合" },
				{ "abc123", "abc1234", "abc1235", "两次输入的密码不一致" } };
		int dialogs = ShadowDialog.getShownDialogs().size();
		for (String[] c : cases) {
			submitPassword(activity, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no request: no loading dialog
		// This form passes every local rule, so only the server can refuse it.
		submitPassword(activity, "wrong1", "abc1234", "abc1234");
		waitForToast("原密码错误");
	}

	/**
	 * The profile form fills from the server. A picked date sets the birthday. An empty nickname
	 * is refused, and a valid save updates the server and the stored profile alike.
	 */
	@Test
	public void editProfileFillsPicksAndSaves() throws Exception {
		UserInfoSetActivity activity = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
		final TextView nickname = (TextView) activity.findViewById(R.id.u_nickname);
		waitFor(() -> TestSupport.NICKNAME.equals(nickname.getText().toString()));
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_male)).isChecked());
		TextView birthday = (TextView) activity.findViewById(R.id.tv_birthday);
		// Formatted in the JVM's default time zone; the picker opened below must show the same
		// year and month.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(631152000000L), birthday.getText().toString());
		assertEquals(TestSupport.PHONE, text(activity.getWindow().getDecorView(), R.id.tv_phone));
		// a bound phone: the phone row opens nothing
		((View) activity.findViewById(R.id.tv_phone).getParent()).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		birthday.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(1990, picker.getDatePicker().getYear());
		assertEquals(0, picker.getDatePicker().getMonth());
		// DatePicker months count from 0, so 5 is June and the field reads 1995-06-07.
		picker.updateDate(1995, 5, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1995-06-07", birthday.getText().toString());
		// the server's refusal shows and nothing is stored
		nickname.setText("");
		click(activity, "保存");
		waitForToast("昵称不能为空");
		assertEquals(TestSupport.NICKNAME, UserSession.getProfile(context).getUser_nickname());

		nickname.setText("新昵称");
		((RadioButton) activity.findViewById(R.id.rb_female)).setChecked(true);
		click(activity, "保存");
		waitForToast("用户资料更新成功");
		// The server keeps the birthday as whole seconds since the epoch of the picked date,
		// parsed in the default zone like the format above.
		String seconds = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("1995-06-07").getTime() / 1000);
		JSONObject onServer = new JSONObject(data(api("user/profile")));
		assertEquals("新昵称", onServer.getString("user_nickname"));
		// Female is stored as gender "0".
		assertEquals("0", onServer.getString("user_gender"));
		assertEquals(seconds, onServer.getString("user_birthday"));
		// The locally saved profile must match what the server now returns.
		assertEquals(onServer.toString(), new JSONObject(new PrefsHelper(context).getString("share_prefrence_user_profile")).toString());
	}

	/**
	 * A user created by QQ sign-in has no phone, so the phone row opens binding. The code button
	 * checks the number, starts a countdown and ignores taps while counting. A wrong code is
	 * refused without a new one being sent, and the right one binds.
	 */
	@Test
	public void bindPhoneFromProfileOfNewUser() throws Exception {
		// a new user by social sign-in has no phone
		JSONObject qq = new JSONObject(data(api("userauth/qqlogin", "openid", "qq-1", "screen_name", "新用户")));
		// Stores the new user's session and expiry so the screens act as this user instead of the
		// one signed in before.
		UserSession.saveSession(context, qq.getString("session"));
		UserSession.saveExpireAt(context, qq.getString("expireat"));
		UserInfoSetActivity profile = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
		final TextView nickname = (TextView) profile.findViewById(R.id.u_nickname);
		waitFor(() -> "新用户".equals(nickname.getText().toString()));
		// No gender was sent at sign-in, so the unknown choice is checked.
		assertTrue(((RadioButton) profile.findViewById(R.id.rb_unknow)).isChecked());
		((View) profile.findViewById(R.id.tv_phone).getParent()).performClick();
		Intent bind = shadowOf(profile).getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());

		// Built from the intent the profile screen started, so it gets the same extras.
		final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
		final Button code = (Button) activity.findViewById(R.id.btn_code_state);
		code.performClick();
		// With no phone entered the tap only shows a toast, and the button stays enabled.
		assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(code.isEnabled());
		((TextView) activity.findViewById(R.id.et_phone)).setText("13900139000");
		// Timer threads alive before the code is asked for, given to waitTimersEnded at the end so
		// the countdown's own thread can be told apart.
		Set<Thread> timers = TestSupport.timerThreads();
		code.performClick();
		assertFalse(code.isEnabled());
		// Disabled at once; then waits both for the code to be sent and for the label to show 29
		// seconds left.
		waitFor(() -> server.lastCode("13900139000") != null && "等待29秒".equals(code.getText().toString()));
		// The code is read before the next tap so it can later show that no new code replaced it.
		String sent = server.lastCode("13900139000");
		code.performClick(); // during the countdown: no new code
		((TextView) activity.findViewById(R.id.et_uv_code)).setText("000000".equals(sent) ? "111111" : "000000");
		click(activity, "保存");
		waitForToast("验证码错误");
		// The failed attempt left the sent code as it was, so it is entered next.
		assertEquals(sent, server.lastCode("13900139000"));
		((TextView) activity.findViewById(R.id.et_uv_code)).setText(sent);
		click(activity, "保存");
		waitForToast("绑定成功...");

		// A fresh profile screen must read the bound phone back from the server.
		final UserInfoSetActivity again = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
		waitFor(() -> "13900139000".equals(text(again.getWindow().getDecorView(), R.id.tv_phone)));
		// the app's timer ends its countdown within this test: the button can be tapped again
		waitFor(() -> "重新发送".equals(code.getText().toString()) && code.isEnabled(), 40000);
		// and its thread ends with it
		TestSupport.waitTimersEnded(timers);
	}

	/**
	 * Fills the three password fields in order, then taps 保存; local checks or the request follow
	 * from that tap.
	 */
	private static void submitPassword(Activity activity, String old, String password, String again) {
		((TextView) activity.findViewById(R.id.et_original_pwd)).setText(old);
		((TextView) activity.findViewById(R.id.et_new_pwd)).setText(password);
		((TextView) activity.findViewById(R.id.et_new_pwd_again)).setText(again);
		click(activity, "保存");
	}

	/**
	 * Each getNextStartedActivity call takes one started intent off the queue, so consecutive
	 * clicks are checked in order. It fails if nothing was started.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Returns null when the view is null (no child at that position yet) or has no such id, so
	 * waitFor conditions can poll before rows exist.
	 */
	private static String text(View view, int id) {
		TextView text = view == null ? null : (TextView) view.findViewById(id);
		return text == null ? null : text.getText().toString();
	}

	/**
	 * Runs every task due on the main looper, such as what a dialog button or a finished request
	 * posted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pulls the list down past the header's height and lets go. */
	private static void pull(View view) {
		// All events share the down time t and the middle x. The finger goes down at y 10, moves
		// to 100 and then 400, and lifts there, a 390-pixel drag over 150 ms sent to the wrapper,
		// not the inner list.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 400, 0));
	}

	/**
	 * The answer's data field is encrypted text; this gives the JSON text inside it.
	 */
	private static String data(JSONObject answer) throws Exception {
		return CryptoUtil.decrypt(answer.getString("data"));
	}

	/**
	 * Passes this test's context along with the method name and name/value pairs.
	 */
	private JSONObject api(String method, String... pairs) throws Exception {
		return TestSupport.api(context, method, pairs);
	}
}
