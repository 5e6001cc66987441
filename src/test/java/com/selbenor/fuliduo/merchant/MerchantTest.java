/*
 * Robolectric tests of the merchant screens against a stub server: the top merchants tab with its
 * category rows, the merchant list of one category, a merchant's detail with ongoing and
 * out-of-date deals, following, and the web page buttons. The lists load asynchronously, so each
 * test polls: waitRows for an adapter count with laid-out children, waitText for a label anywhere
 * in a rebuilt row or screen. drag sends a slow synthetic finger drag, with no fling, to scroll or
 * to pull-to-refresh. answer checks a dialog's message and presses a button. Some tests switch the
 * stub server unreachable and back to check failed loads and retries.
 */
package com.selbenor.fuliduo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbenor.fuliduo.MainActivity;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.TestSupport;
import com.selbenor.fuliduo.bean.Deal;
import com.selbenor.fuliduo.deal.DealDetailActivity;
import com.selbenor.fuliduo.user.SignInActivity;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
	/**
	 * A fresh stub server for each test. unreachable and reachable switch it mid-test so loads can
	 * fail and be retried.
	 */
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void topMerchantsTabOpensCategoriesAndMerchantsAndReloadsOnPull() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tabs)).check(R.id.rb_merchants);
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.lv_mall_list);
		// Four category rows come from the server.
		ListView list = waitRows(pull, 4);
		View row = list.getChildAt(0);
		assertEquals("餐饮美食", text(row, R.id.tv_category_name));
		// the triangle is drawn in the category's tint ff6a3d
		ImageView triangle = (ImageView) row.findViewById(R.id.iv_triangle);
		// Native graphics, so getPixel reads a real drawn pixel; 0xffff6a3d is ff6a3d at full
		// alpha.
		assertEquals(0xffff6a3d, ((BitmapDrawable) triangle.getDrawable()).getBitmap().getPixel(1, 1));
		assertTrue(((ImageView) row.findViewById(R.id.iv_double_arrow)).getDrawable() instanceof BitmapDrawable);
		// The first child of the horizontal list holds one view for each merchant, three for this
		// category.
		ViewGroup merchants = (ViewGroup) ((ViewGroup) row.findViewById(R.id.hlv_merchant)).getChildAt(0);
		assertEquals(3, merchants.getChildCount());
		assertEquals("老街火锅", text(merchants.getChildAt(0), R.id.tv_merchant_name));

		// A merchant opens its detail by ID, while the category header opens that category's list
		// with its ID and name.
		merchants.getChildAt(0).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("merchant_id"));
		row.findViewById(R.id.rl_category).performClick();
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("1", category.getStringExtra("category_id"));
		assertEquals("餐饮美食", category.getStringExtra("category_name"));

		// Dragging down from y 20 to 600 on the pull view is a pull-to-refresh. Its first child,
		// the header, shows while the reload runs and is gone once it ends.
		drag(pull, 20, 600);
		final View header = pull.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return header.getVisibility() == View.GONE;
			}
		});
		// The reload replaces the rows rather than appending, so the count stays at 4.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void topMerchantsWithoutAnswerShowTip() {
		// The server is unreachable before the screen is built, so the first load fails and a
		// single tip row replaces the categories.
		server.unreachable();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_tabs)).check(R.id.rb_merchants);
		ListView list = waitRows((PullToRefreshListView) main.findViewById(R.id.lv_mall_list), 1);
		assertEquals("没有找到商家噢~", text(list.getChildAt(0), R.id.tv_tip));
	}

	@Test
	public void merchantsOfCategoryFollowUnfollowAndOpen() {
		// Signed in, so "follow" goes straight to the server with no sign-in prompt.
		TestSupport.signIn(RuntimeEnvironment.getApplication());
		Intent intent = new Intent().putExtra("category_id", "1").putExtra("category_name", "餐饮美食");
		MerchantListActivity screen = Robolectric.buildActivity(MerchantListActivity.class, intent).setup().get();
		assertEquals("餐饮美食", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_my_deal_list);
		ListView list = waitRows(pull, 3);
		View row = list.getChildAt(0);
		assertEquals("老街火锅", text(row, R.id.tv_merchant_title));
		assertEquals("11个优惠", text(row, R.id.tv_deal_going));
		assertEquals("0人关注", text(row, R.id.tv_favorite_count));

		assertEquals("关注", text(row, R.id.btn_favorite_button));
		row.findViewById(R.id.btn_favorite_button).performClick();
		// The row is rebuilt when the follow succeeds, so the test waits for the new label instead
		// of reading the old view.
		waitText(list, 0, "已关注");
		// a pull reloads page 1 from the server, which now counts the follow
		drag(pull, 20, 600);
		// The pull reloads page 1, and the server now counts 1 follower; the row count stays 3.
		waitText(list, 0, "1人关注");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("已关注", text(list.getChildAt(0), R.id.btn_favorite_button));

		list.getChildAt(0).findViewById(R.id.btn_favorite_button).performClick();
		// Unfollowing asks for confirmation first; the positive button goes ahead.
		answer("确定取消关注老街火锅吗?", DialogInterface.BUTTON_POSITIVE);
		waitText(list, 0, "关注");

		// Position 2 is the third merchant, whose ID is 3.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("merchant_id"));
	}

	@Test
	public void emptyCategoryShowsTip() {
		Intent intent = new Intent().putExtra("category_id", "4").putExtra("category_name", "生活服务");
		MerchantListActivity screen = Robolectric.buildActivity(MerchantListActivity.class, intent).setup().get();
		// Category 4 has no merchants, so the single row is the tip, and tapping it starts
		// nothing.
		ListView list = waitRows((PullToRefreshListView) screen.findViewById(R.id.lv_my_deal_list), 1);
		assertEquals("该分类下还没有商家~", text(list.getChildAt(0), R.id.tv_tip));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void merchantDetailShowsDealsByStatusAndFollowsAfterSignIn() {
		Intent intent = new Intent().putExtra("merchant_id", "1");
		MerchantDetailActivity screen = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_my_deal_list);
		// the header row and the first page of ten ongoing deals
		ListView list = waitRows(pull, 11);
		assertEquals("老街火锅", TestSupport.text(screen, R.id.tv_merchant_title));
		assertEquals("11个进行中福利", TestSupport.text(screen, R.id.tv_deal_going));
		assertEquals("0人关注", TestSupport.text(screen, R.id.tv_favorite_count));
		assertEquals("二十年老店，牛油锅底现炒现熬。", TestSupport.text(screen, R.id.tv_desc));
		assertEquals("关注", TestSupport.text(screen, R.id.btn_favorite_button));
		// The button for the list on show is disabled, which marks which list is active.
		assertFalse(screen.goingDealButton.isEnabled());
		// Position 0 is the header, so position 1 is the first deal, ID 1.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent deal = shadowOf(screen).getNextStartedActivity();
		assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("1", deal.getStringExtra("deal_id"));

		screen.outOfDateButton.performClick();
		// The out-of-date list is the header plus one deal; the buttons swap enabled states.
		waitRows(pull, 2);
		assertEquals("老街火锅开业特惠", ((Deal) list.getAdapter().getItem(1)).getDeal_title());
		assertFalse(screen.outOfDateButton.isEnabled());
		assertTrue(screen.goingDealButton.isEnabled());
		screen.goingDealButton.performClick();
		waitRows(pull, 11);

		// signed out, follow leads to sign-in
		screen.findViewById(R.id.btn_favorite_button).performClick();
		answer("您还没登录,现在登录吗?", DialogInterface.BUTTON_POSITIVE);
		Intent signIn = shadowOf(screen).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// Signs in through the intent the screen built, then the same follow button works.
		signIn(signIn);
		screen.findViewById(R.id.btn_favorite_button).performClick();
		waitText(screen, "已关注");
		// the server keeps the follow: the detail opened again shows it
		MerchantDetailActivity again = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		waitText(again, "1人关注");
		assertEquals("已关注", TestSupport.text(again, R.id.btn_favorite_button));
		again.findViewById(R.id.btn_favorite_button).performClick();
		answer("确定取消关注老街火锅吗?", DialogInterface.BUTTON_POSITIVE);
		waitText(again, "关注");
		// A third screen confirms that the unfollow reached the server too.
		MerchantDetailActivity third = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		waitRows((PullToRefreshListView) third.findViewById(R.id.lv_my_deal_list), 11);
		assertEquals("关注", TestSupport.text(third, R.id.btn_favorite_button));
	}

	@Test
	public void detailDealsPageOnScrollOnePageAtATimeAndRefreshToFirstPage() {
		// merchant 9 has 25 ongoing deals, in pages of 10
		Intent intent = new Intent().putExtra("merchant_id", "9");
		MerchantDetailActivity screen = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_my_deal_list);
		ListView list = waitRows(pull, 11);
		// the network down, page 2 fails at the end, and a later scroll asks for it again
		server.unreachable();
		// Drags from y 400 up to 20 scroll the list; three of them reach the end of page 1, which
		// asks for page 2 while the server is down.
		drag(pull, 400, 20);
		drag(pull, 400, 20);
		drag(pull, 400, 20);
		// Waits for that failed request to end before the server comes back.
		TestSupport.waitFor(() -> !screen.loading);
		server.reachable();
		// Back to the top, so the next three drags scroll to the end again and ask for page 2
		// anew.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// three drags up scroll to the end of page 1: page 2 comes, and only page 2
		drag(pull, 400, 20);
		drag(pull, 400, 20);
		drag(pull, 400, 20);
		// 21 rows: the header plus 20 deals, with deals 11 to 20 appended once.
		waitRows(pull, 21);
		assertEquals("便利店优惠 11", ((Deal) list.getAdapter().getItem(11)).getDeal_title());
		assertEquals("便利店优惠 20", ((Deal) list.getAdapter().getItem(20)).getDeal_title());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A pull from the top reloads page 1 only: back to 11 rows.
		drag(pull, 20, 600);
		waitRows(pull, 11);
	}

	@Test
	public void detailDealsLoadAgainAfterAFailedList() {
		Intent intent = new Intent().putExtra("merchant_id", "1");
		MerchantDetailActivity screen = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_my_deal_list);
		waitRows(pull, 11);
		// the network is down for a moment: the expired deals fail
		server.unreachable();
		screen.outOfDateButton.performClick();
		// Waits for the latest dialog to close, which here marks the failed request's end.
		waitDialogClosed();
		server.reachable();
		// Switching to ongoing and back to out-of-date has to fetch the expired deals again, now
		// with success.
		screen.goingDealButton.performClick();
		waitDialogClosed();
		screen.outOfDateButton.performClick();
		waitRows(pull, 2);
	}

	@Test
	public void webShowButtons() {
		// With forcepc set, the user agent is changed to contain "Windows NT"; the second screen
		// shows it unchanged without it.
		Intent intent = new Intent().putExtra("newUrl", "http://deals.example/Mobile/a").putExtra("forcepc", 1);
		WebShowActivity screen = Robolectric.buildActivity(WebShowActivity.class, intent).setup().get();
		assertEquals("http://deals.example/Mobile/a", shadowOf(screen.webView).getLastLoadedUrl());
		assertTrue(screen.webView.getSettings().getUserAgentString().contains("Windows NT"));
		// the page loads, then a link in it leads on to b
		shadowOf(screen.webView).pushEntryToHistory("http://deals.example/Mobile/a");
		shadowOf(screen.webView).pushEntryToHistory("http://deals.example/Mobile/b");

		screen.findViewById(R.id.btn_web_goback).performClick();
		assertEquals("http://deals.example/Mobile/a", screen.webView.getUrl());
		screen.findViewById(R.id.btn_web_goforward).performClick();
		assertEquals("http://deals.example/Mobile/b", screen.webView.getUrl());
		screen.findViewById(R.id.btn_web_refresh).performClick();
		assertEquals(1, shadowOf(screen.webView).getReloadInvocations());
		// Opens the current URL, b after going forward, in an outside ACTION_VIEW intent.
		screen.findViewById(R.id.btn_web_more).performClick();
		Intent outside = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://deals.example/Mobile/b", outside.getDataString());
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());

		// without history, back closes; without forcepc the user agent stays the default
		WebShowActivity plain = Robolectric.buildActivity(WebShowActivity.class,
				new Intent().putExtra("newUrl", "http://deals.example/Mobile/a")).setup().get();
		assertFalse(plain.webView.getSettings().getUserAgentString().contains("Windows NT"));
		// With no history to go back in, "back" finishes the screen.
		plain.findViewById(R.id.btn_web_goback).performClick();
		assertTrue(plain.isFinishing());
	}

	/** Signs the seed account in through the sign-in screen opened with the app's own intent. */
	private static void signIn(Intent intent) {
		final SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
		((EditText) signIn.findViewById(R.id.et_user_name)).setText(TestSupport.PHONE);
		((EditText) signIn.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
		// submit takes a view argument; null stands in. A finishing sign-in screen marks success.
		signIn.submit(null);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return signIn.isFinishing();
			}
		});
	}

	/**
	 * Fails if the latest alert shows a different message. Idling the main looper runs the work
	 * the click posts.
	 */
	private static void answer(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitDialogClosed() {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static ListView waitRows(PullToRefreshListView pull, final int rows) {
		final ListView list = pull.getRefreshableView();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A matching count alone is not enough: children must exist and no layout may be
				// pending, so getChildAt returns the current rows.
				return list.getAdapter().getCount() == rows && list.getChildCount() > 0 && !list.isLayoutRequested();
			}
		});
		return list;
	}

	/** Waits until a text view of that row shows that text (rows are made anew on each change). */
	private static void waitText(final ListView list, final int row, final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row can be missing while the list is being rebuilt, so a null row is counted
				// as not yet.
				return list.getChildAt(row) != null && hasText(list.getChildAt(row), text);
			}
		});
	}

	private static void waitText(final Activity screen, final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hasText(screen.getWindow().getDecorView(), text);
			}
		});
	}

	/**
	 * Depth-first search of the tree, with exact equality, so "关注" does not match "已关注"; buttons
	 * are TextViews, so their labels count.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger drag over the view from one height to another, held still before lifting (no fling). */
	private static void drag(View view, float from, float to) {
		// All events share the down time t and stay at x 100; the ten moves are 10 ms apart. From
		// 20 to 600, step 5 is at y 310.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int k = 1; k <= 10; k++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * k / 10, 0));
		}
		// A last move at the end point 1000 ms in leaves almost no velocity, so lifting does not
		// fling.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
