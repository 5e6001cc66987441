/*
 * Drives MainActivity's me tab from end to end with the TestSupport.Stub rule in place. Because
 * Robolectric only records started activities, each started screen is built by hand and its result
 * is fed back to main. The first test covers the signed-out path. Picking the tab asks for
 * sign-in, and backing out returns to the deals tab. Signing in fills the summary counts from
 * calls made through the API, the summary rows open their screens, and signing out in settings
 * asks for sign-in again. The second test checks that recreating the activity with the tab open
 * does not add the user view twice.
 */
package com.selbenor.fuliduo.user;

import static com.selbenor.fuliduo.TestSupport.click;
import static com.selbenor.fuliduo.user.SignInTest.type;
import static com.selbenor.fuliduo.user.SignInTest.waitFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbenor.fuliduo.MainActivity;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own Stub rule.
	 */
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();

	@Test
	public void meTabSignsInShowsSummaryAndReopensSignInAfterSignOut() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		tabs.check(R.id.rb_me);
		// Checking the tab while signed out starts SignInActivity for a result, with MainActivity
		// in the class extra.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.class, request.getSerializableExtra("class"));
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
		// Backing out finishes sign-in; once that result reaches main, the tab falls back to deals
		// and no me fragment exists.
		click(signIn, "返回");
		returnResult(main, request, signIn);
		assertEquals(R.id.rb_deals, tabs.getCheckedRadioButtonId());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("me"));

		tabs.check(R.id.rb_me);
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		signIn = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
		type(signIn, R.id.et_user_name, TestSupport.PHONE);
		type(signIn, R.id.et_password, TestSupport.PASSWORD);
		click(signIn, "登录");
		waitFinishing(signIn);
		// One purchase and two merchant favorites are made for the new user before the result is
		// delivered, so the summary should read 1 and 2.
		call(main, "deal/buy", "deal_id", "1");
		call(main, "merchant/favorite", "merchant_id", "1", "act", "create");
		call(main, "merchant/favorite", "merchant_id", "2", "act", "create");
		returnResult(main, request, signIn);
		final TextView deals = (TextView) main.findViewById(R.id.tv_deal_count);
		final TextView merchants = (TextView) main.findViewById(R.id.tv_mall_count);
		// The counts show up only after the result is handled, so the test waits on them rather
		// than reading them once.
		TestSupport.waitFor(() -> "1".equals(deals.getText().toString()) && "2".equals(merchants.getText().toString()));
		assertEquals(TestSupport.NICKNAME, ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
		// Clearing earlier starts makes each getNextStartedActivity below return the screen opened
		// by that row's click.
		shadowOf(main).clearNextStartedActivities();
		// Rows and screens pair by index: the deals row, the merchants row, then the avatar.
		int[] rows = { R.id.rl_deal, R.id.rl_merchant, R.id.iv_user_head };
		Class<?>[] screens = { UserDealActivity.class, UserMerchantActivity.class, UserInfoSetActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		main.findViewById(R.id.btn_set).performClick();
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AppSetActivity.class.getName(), request.getComponent().getClassName());
		AppSetActivity settings = Robolectric.buildActivity(AppSetActivity.class, request).setup().get();
		click(settings, "退出登录");
		// Confirm the sign-out dialog, then idle the main looper so its posted work runs before
		// backing out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(settings, "返回");
		returnResult(main, request, settings);
		// With the session gone, returning from settings starts sign-in again.
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SignInActivity.class.getName(), request.getComponent().getClassName());
	}

	@Test
	public void meTabMadeAnewShowsTheUserOnce() {
		TestSupport.signIn(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioGroup) controller.get().findViewById(R.id.rg_tabs)).check(R.id.rb_me);
		shadowOf(Looper.getMainLooper()).idle();
		// turned, the screen is made anew with the fragments it had
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one child: the recreated fragments must not add the user view a second time.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.userInfoContainer)).getChildCount());
	}

	/**
	 * Stands in for the system returning from a screen: the screen must have finished, its result
	 * code and intent go to main for the same request, and idling the main looper lets main's
	 * handling run.
	 */
	private static void returnResult(MainActivity main, Intent request, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one request for the signed-in user, as the app's screens do. */
	private static void call(Context context, String method, String... pairs) throws Exception {
		// A call the stub refuses fails the test here, before the summary counts are read.
		assertEquals(100000200, TestSupport.api(context, method, pairs).getInt("status"));
	}
}
