package com.selbenor.fuliduo.deal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenor.fuliduo.MainActivity;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.TestSupport;
import com.selbenor.fuliduo.adapter.DealCategoryPagerAdapter;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The deals tab's category tabs and each category's paged list of deals. */
@RunWith(RobolectricTestRunner.class)
public class DealListTest {
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();

	@Test
	public void aCategoryPagesOnScrollRefreshesOnPullAndOpensADeal() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DealListFragment list = page(main, 0);
		assertEquals(10, rows(list));
		ListView listView = listView(list);
		// newest start first: the sweets deal, its subtitle in red, merchant, started half an hour ago
		View row = listView.getAdapter().getView(0, null, listView);
		TextView title = (TextView) row.findViewById(R.id.tv_deal_title);
		assertEquals("小确幸甜品  第二份半价", title.getText().toString());
		ForegroundColorSpan[] spans = ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals("小确幸甜品  ".length(), ((Spanned) title.getText()).getSpanStart(spans[0]));
		assertEquals(main.getResources().getColor(R.color.color_red), spans[0].getForegroundColor());
		assertEquals("小确幸甜品", ((TextView) row.findViewById(R.id.tv_mall_name)).getText().toString());
		assertEquals("30分钟前", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

		// the network down, page 2 fails at the end, and the next scroll asks for it again
		server.unreachable();
		scrollToEnd(listView);
		waitForRows(list, 10);
		assertEquals(1, list.page);
		server.reachable();
		listView.setSelection(0);
		// 13 deals at 10 a page: a scroll to the end appends page 2, a further one asks nothing
		scrollToEnd(listView);
		waitForRows(list, 13);
		assertEquals(2, list.page);
		scrollToEnd(listView);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.page);
		assertEquals(false, list.loading);
		// another tab and back: the rows stay as they were
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) main.findViewById(R.id.tpi_category)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		waitForRows(page(main, 1), 2);
		tabs.getChildAt(0).performClick();
		waitForRows(list, 13);

		pullDown((PullToRefreshListView) list.getView().findViewById(R.id.lv_my_deal_list));
		assertEquals(1, list.page);
		waitForRows(list, 10);

		listView.performItemClick(listView.getChildAt(1), 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DealDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("deal_id"));
	}

	@Test
	public void aCategoryWithoutDealsShowsTheEmptyTip() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		page(main, 0);
		((ViewGroup) ((TabPageIndicator) main.findViewById(R.id.tpi_category)).getChildAt(0)).getChildAt(3).performClick();
		DealListFragment travel = page(main, 3);
		waitForRows(travel, 0);
		ListView listView = listView(travel);
		View tip = listView.getAdapter().getView(0, null, listView);
		assertEquals("没有找到福利噢~", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
		// the tip row opens nothing
		listView.performItemClick(tip, 0, 0);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void categoriesThatCannotBeFetchedToastAnApology() {
		server.unreachable();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitForToast("服务器开小差了,请稍候再试~");
		assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_news_page)).getAdapter().getCount());
	}

	/** The category page at index, once the categories have arrived and its first page has loaded. */
	private static DealListFragment page(MainActivity main, int index) {
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_news_page);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter().getCount() == 4;
			}
		});
		final DealListFragment list = (DealListFragment) ((DealCategoryPagerAdapter) pager.getAdapter()).getItem(index);
		if (index == 0) {
			waitForRows(list, 10);
		}
		return list;
	}

	private static ListView listView(DealListFragment list) {
		return ((PullToRefreshListView) list.getView().findViewById(R.id.lv_my_deal_list)).getRefreshableView();
	}

	/** The deal rows: the adapter's rows less the footer, and none for the empty tip. */
	private static int rows(DealListFragment list) {
		ListView listView = listView(list);
		return listView.getAdapter().getItem(0) == null ? 0 : listView.getAdapter().getCount() - listView.getFooterViewsCount();
	}

	/** Waits for a page of the server's rows: the loading footer gone and that many rows. */
	private static void waitForRows(final DealListFragment list, final int count) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (list.getView() == null || list.loading) {
					return false;
				}
				ListView listView = listView(list);
				View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
				return footer.getVisibility() == View.GONE && rows(list) == count;
			}
		});
	}

	/** A finger dragged up the list, flinging it towards its end. */
	private static void scrollToEnd(ListView listView) {
		int x = listView.getWidth() / 2;
		int bottom = listView.getHeight() - 10;
		for (int i = 0; i < 5; i++) {
			drag(listView, x, bottom, 10);
		}
	}

	/** Back to the list's top, then a finger dragged down from there: the pull-to-refresh gesture. */
	private static void pullDown(PullToRefreshListView view) {
		ListView listView = view.getRefreshableView();
		while (listView.canScrollList(-1)) {
			drag(listView, listView.getWidth() / 2, 10, listView.getHeight() - 10);
		}
		drag(view, view.getWidth() / 2, 20, 20 + view.getHeight() / 2);
	}

	private static void drag(View view, int x, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			int y = fromY + (toY - fromY) * step / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
