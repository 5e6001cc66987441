/*
 * Tests SignInActivity, SignUpActivity, SocialLogin and UserSession with the TestSupport.Stub rule
 * in place, and with social accounts set through UMServiceFactory.setAccount. Screens are built
 * directly with Robolectric and driven by typing into fields and clicking buttons by label.
 * Results are read from the shadow activity, and waits repeat a condition until the screen
 * finishes or a toast appears. The cases are password sign-in, a wrong password, social sign-in on
 * both screens, session expiry, and sign-up with its local checks, the stub's refusal and the code
 * countdown. openSignIn, type and waitFinishing are package-visible so MeTabTest reuses them.
 */
package com.selbenor.fuliduo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selbenor.fuliduo.TestSupport.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.selbenor.fuliduo.MainActivity;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.TestSupport;
import com.selbenor.fuliduo.social.SocialLogin;
import com.selbenor.fuliduo.social.UserSession;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();

	/**
	 * UMServiceFactory's accounts are static, so they are reset after each test; otherwise one
	 * test's social account would reach the next.
	 */
	@After
	public void resetAccounts() {
		UMServiceFactory.reset();
	}

	@Test
	public void signInByNicknameReturnsOkToCaller() {
		SignInActivity signIn = openSignIn();
		type(signIn, R.id.et_user_name, TestSupport.NICKNAME);
		type(signIn, R.id.et_password, TestSupport.PASSWORD);
		click(signIn, "登录");
		waitFinishing(signIn);
		// The session is stored and the profile holds the nickname used to sign in; the result is
		// OK, with an intent naming MainActivity, the class openSignIn passed.
		assertTrue(UserSession.isSessionValid(signIn));
		assertEquals(TestSupport.NICKNAME, UserSession.getProfile(signIn).getUser_nickname());
		ShadowActivity shadow = shadowOf(signIn);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(MainActivity.class.getName(), shadow.getResultIntent().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordTappedTwiceLeavesNoDialogStoresNothingAndBackCancels() {
		SignInActivity signIn = openSignIn();
		type(signIn, R.id.et_user_name, TestSupport.PHONE);
		type(signIn, R.id.et_password, "wrong1");
		// the second tap, while the first is out, is dropped: one answer, and no dialog stays up
		click(signIn, "登录");
		click(signIn, "登录");
		// After the error toast, no dialog may still be showing, the screen stays open and no
		// session is kept.
		TestSupport.waitForToast("用户名或密码错误");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		assertFalse(signIn.isFinishing());
		assertFalse(UserSession.hasSession(signIn));
		// Back cancels with RESULT_CANCELED, yet the result intent still names the caller class.
		click(signIn, "返回");
		assertTrue(signIn.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).getResultCode());
		assertEquals(MainActivity.class.getName(), shadowOf(signIn).getResultIntent().getComponent().getClassName());
	}

	@Test
	public void signInWithoutCallerClassStillCloses() {
		TestSupport.signIn(RuntimeEnvironment.getApplication());
	}

	@Test
	public void socialSignInOnBothScreens() {
		// Each row holds a button label, an account id and a nickname, paired by index with
		// platforms.
		String[][] accounts = { { "QQ", "qq1", "小Q" }, { "微信", "wx1", "小微" }, { "微博", "sina1", "小博" } };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA };
		for (int i = 0; i < platforms.length; i++) {
			// The authorization carries the id as both uid and openid, so it is found under either
			// key.
			Bundle auth = new Bundle();
			auth.putString("uid", accounts[i][1]);
			auth.putString("openid", accounts[i][1]);
			auth.putString("access_token", "token");
			// QQ's profile has no id: SocialLogin takes openid from the authorization
			Map<String, Object> profile = new HashMap<String, Object>();
			// SINA's profile uses uid and screen_name, WEIXIN's uses openid and nickname, and QQ's
			// has only nickname.
			if (platforms[i] != SHARE_MEDIA.QQ) {
				profile.put(platforms[i] == SHARE_MEDIA.SINA ? "uid" : "openid", accounts[i][1]);
			}
			profile.put(platforms[i] == SHARE_MEDIA.SINA ? "screen_name" : "nickname", accounts[i][2]);
			UMServiceFactory.setAccount(platforms[i], auth, profile);
			// Both screens run the same social login; the session is cleared first so each one
			// signs in from scratch.
			for (Activity screen : new Activity[] { openSignIn(), Robolectric.buildActivity(SignUpActivity.class).setup().get() }) {
				UserSession.clearSessionIfLoggedIn(screen);
				click(screen, accounts[i][0]);
				waitFinishing(screen);
				// reported as a sign-in to the caller (the me tab, or sign-in under sign-up)
				assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
				// a second user for the same account would be named 小Q2
				assertEquals(accounts[i][2], UserSession.getProfile(screen).getUser_nickname());
			}
		}
		// a second login on the same helper while the first is out opens no second dialog
		UserSession.clearSessionIfLoggedIn(RuntimeEnvironment.getApplication());
		SignInActivity twice = openSignIn();
		SocialLogin login = new SocialLogin(twice);
		login.authorize(SHARE_MEDIA.QQ);
		// Two authorize calls back to back: the second, made while the first is out, must not
		// leave a dialog up, and the screen still finishes.
		login.authorize(SHARE_MEDIA.QQ);
		waitFinishing(twice);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		// With no QQ account set, a QQ tap must show this toast, keep no session and leave the
		// screen open.
		UMServiceFactory.clearAccount(SHARE_MEDIA.QQ);
		UserSession.clearSessionIfLoggedIn(RuntimeEnvironment.getApplication());
		SignInActivity signIn = openSignIn();
		click(signIn, "QQ");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		assertFalse(UserSession.hasSession(signIn));
		assertFalse(signIn.isFinishing());
	}

	@Test
	public void sessionExpiryAndClearing() {
		Activity context = openSignIn();
		// Expiry is kept in seconds, so now is milliseconds divided by 1000; now + 60 is still
		// valid and now - 60 has expired.
		long now = System.currentTimeMillis() / 1000;
		UserSession.saveSession(context, "s");
		UserSession.saveProfile(context, "{\"user_nickname\":\"n\"}");
		UserSession.saveExpireAt(context, String.valueOf(now + 60));
		assertTrue(UserSession.isSessionValid(context));
		assertEquals("n", UserSession.getProfile(context).getUser_nickname());
		UserSession.clearSessionIfLoggedIn(context);
		assertFalse(UserSession.hasSession(context));
		assertNull(UserSession.getProfile(context));

		UserSession.saveSession(context, "s");
		UserSession.saveProfile(context, "{\"user_nickname\":\"n\"}");
		UserSession.saveExpireAt(context, String.valueOf(now - 60));
		// Order matters: hasSession is true before the check, and isSessionValid on an expired
		// time returns false and drops the session, so afterwards hasSession is false and the
		// profile is null.
		assertTrue(UserSession.hasSession(context));
		assertFalse(UserSession.isSessionValid(context));
		assertFalse(UserSession.hasSession(context));
		assertNull(UserSession.getProfile(context));
	}

	@Test
	public void signUpRegistersAndClosesSignIn() {
		SignInActivity signIn = openSignIn();
		click(signIn, "注册");
		Intent request = shadowOf(signIn).getNextStartedActivityForResult().intent;
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, request).setup().get();
		// Asking for a code with no phone entered only shows a toast.
		click(signUp, "获取验证码");
		assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
		final String phone = "13900139000";
		type(signUp, R.id.et_phone, phone);
		// A snapshot of the timer threads alive before the request, so that the end of the test
		// can check the countdown's own thread stopped.
		Set<Thread> timers = TestSupport.timerThreads();
		click(signUp, "获取验证码");
		// As soon as the code is requested, the button shows the 30-second wait and is disabled.
		assertEquals("等待30秒", signUp.sendCodeButton.getText().toString());
		assertFalse(signUp.sendCodeButton.isEnabled());
		// The stub records the code for this phone; it is typed back as the verification code.
		TestSupport.waitFor(() -> server.lastCode(phone) != null);
		type(signUp, R.id.et_uv_code, server.lastCode(phone));
		type(signUp, R.id.et_pwd, "abc_123");
		type(signUp, R.id.et_nickname, "newbie");
		// a tap while the code's answer is still on its way is dropped, so tap until it goes
		TestSupport.waitFor(() -> {
			if (!signUp.isFinishing()) {
				click(signUp, "注册");
			}
			return signUp.isFinishing();
		});
		// Handing sign-up's result to sign-in makes sign-in finish with OK, and the session then
		// holds the new nickname.
		shadowOf(signIn).receiveResult(request, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
		assertTrue(signIn.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
		assertTrue(UserSession.isSessionValid(signIn));
		assertEquals("newbie", UserSession.getProfile(signIn).getUser_nickname());
		// the app's timer counts the 30 seconds down, then the button can be tapped again
		TestSupport.waitFor(() -> "重新发送".equals(signUp.sendCodeButton.getText().toString()), 40000);
		assertTrue(signUp.sendCodeButton.isEnabled());
		// and its thread ends with it
		TestSupport.waitTimersEnded(timers);
	}

	@Test
	public void signUpChecksInOrderThenShowsTheServersRefusal() {
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		// field to set, value, then the message a submit shows: local checks, then the server's
		Object[][] steps = { { R.id.et_phone, "1390013", "亲,请输入正确的手机号码~" },
				{ R.id.et_phone, "13900139000", "请输入验证码~" }, { R.id.et_uv_code, "12345", null },
				{ R.id.et_pwd, "abc12", "密码为6到16为字母数字下划线组合" }, { R.id.et_pwd, "abc_123", null },
				{ R.id.et_nickname, "新人", "昵称为字母数字下划线组合" }, { R.id.et_nickname, "newbie", "验证码错误" } };
		for (Object[] step : steps) {
			type(signUp, (Integer) step[0], (String) step[1]);
			if (step[2] != null) {
				click(signUp, "注册");
				TestSupport.waitForToast((String) step[2]);
				// Clearing toasts keeps the next wait from matching an earlier message.
				ShadowToast.reset();
			}
		}
		// a code tap while the sign-up is out sends nothing and leaves the button as it was
		click(signUp, "注册");
		click(signUp, "获取验证码");
		assertEquals("获取验证码", signUp.sendCodeButton.getText().toString());
		TestSupport.waitForToast("验证码错误");
		assertNull(server.lastCode("13900139000"));
		assertFalse(signUp.isFinishing());
		assertFalse(UserSession.hasSession(signUp));
	}

	/**
	 * Opens sign-in with MainActivity in the class extra; the tests expect the result intent to
	 * name that class.
	 */
	static SignInActivity openSignIn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class);
		intent.putExtra("class", MainActivity.class);
		return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
	}

	/**
	 * Sets a field's text directly, with no typing events; MeTabTest reuses this.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns once the activity is finishing, as it is after a sign-in or a back.
	 */
	static void waitFinishing(final Activity activity) {
		TestSupport.waitFor(() -> activity.isFinishing());
	}
}
