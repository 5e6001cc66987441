/*
 * A Robolectric test of the app's start. The splash screen hands over to MainActivity after its
 * delay, and the deals tab fills from the stub server. Switching tabs adds or shows each fragment
 * and hides the previous one. With no session, opening the me tab starts the sign-in screen. The
 * test runs the main looper between steps, so fragment transactions and posted work finish before
 * each check.
 */
package com.selbenor.fuliduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbenor.fuliduo.home.DealCategoryFragment;
import com.selbenor.fuliduo.home.MeFragment;
import com.selbenor.fuliduo.home.TopMerchantFragment;
import com.selbenor.fuliduo.user.SignInActivity;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * A fresh stub server for this test; it is stopped once pending requests and the looper have
	 * gone idle.
	 */
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();

	@Test
	public void splashOpensMainWithThreeTabs() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the looper by the splash delay runs the posted Runnable that starts
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(visible(main, "deals") instanceof DealCategoryFragment);
		// The me fragment is created only when its tab is first chosen.
		assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("me"));
		// the deals tab shows the seed's four categories as tabs, and the first one's deals
		final ViewGroup categories = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tpi_category)).getChildAt(0);
		// Categories and deals arrive over the network on background threads, so the test polls
		// while running the looper.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View deals = main.findViewById(R.id.lv_my_deal_list);
				return categories.getChildCount() == 4 && deals != null
						&& ((PullToRefreshListView) deals).getRefreshableView().getCount() > 10;
			}
		});
		String[] names = { "美食", "购物", "娱乐", "旅行" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) categories.getChildAt(i)).getText().toString());
		}
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		tabs.check(R.id.rb_merchants);
		// Idling the looper lets the tab change and its transaction finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visible(main, "merchants") instanceof TopMerchantFragment);
		// Switching tabs hides the old fragment; it is not removed.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("deals").isHidden());

		tabs.check(R.id.rb_me);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visible(main, "me") instanceof MeFragment);
		// signed out: the me tab opens sign-in
		Intent signIn = shadowOf(main).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
	}

	private static Fragment visible(MainActivity main, String tag) {
		// Asserts that a fragment exists under the tag and is not hidden, then returns it for a
		// type check.
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(fragment);
		assertFalse(fragment.isHidden());
		return fragment;
	}
}
