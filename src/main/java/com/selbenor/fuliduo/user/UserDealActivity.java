/*
 * Shows the signed-in user's bought deals as a paged list from the "deal/boughtlist" method,
 * sending the page number and the UserSession session in an encrypted, signed POST. loadDeals
 * starts a request only while the loading flag is clear, and onSuccess or onFailure clears it. On
 * success, parseDeals either replaces the list (page 1) or appends to it. Pull-to-refresh resets
 * page to 1, and a scroll that stops at the bottom asks for the next page while totalCount says
 * more remain. DealListAdapter reads the shared deals list and shows a single tip row when it is
 * empty.
 */
package com.selbenor.fuliduo.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.bean.UserDeal;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.ImageLoaderHelper;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.social.TimeFormatter;
import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshView.OnRefreshListener;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠
 */
public class UserDealActivity extends BaseActivity implements RequestCallback {

	private List<UserDeal> deals;
	private DealListAdapter adapter;
	private PullToRefreshListView refreshListView;

	/**
	 * Set by loadDeals and cleared only in onSuccess or onFailure; every path that changes page
	 * checks it first, so page always matches the pending request.
	 */
	boolean loading = false;
	// 缺省页面
	int page = 1;
	/**
	 * Replaced by the server's page_size after each successful load; used with page and totalCount
	 * to decide whether another page exists.
	 */
	int pageSize = 20;
	/**
	 * Stays zero until the first successful response, so no next-page load can start before then.
	 */
	int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_deal_list);

		initData();
		initViews();
		// Dismissed by onSuccess or onFailure when this first load answers.
		showLoadingDialog("正在加载福利,请稍后~");
		loadDeals();
	}

	private void initData() {
		deals = new ArrayList<UserDeal>();
		adapter = new DealListAdapter();
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_deal_list);
		/**
		 * 刷新
		 */
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshView<ListView> refreshView) {

				// A pull during a pending load changes nothing; the pull indicator is still closed
				// when that load finishes.
				if (!loading) {
					page = 1;
					loadDeals();
				}
			}
		});
		ListView listView = refreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				int first = view.getFirstVisiblePosition();
				int last = view.getLastVisiblePosition();
				int count = view.getCount();
				// With pageSize 20 and totalCount 45, page 1 and page 2 go on to the next page (20
				// < 45, 40 < 45), while page 3 stops (60 is not below 45).
				if (!loading && page * pageSize < totalCount) {
					// Pages only when the last row is visible and the first visible row is not row
					// 0, so a list that fits on one screen never pages.
					if (first != 0 && last + 1 == count) {
						page++;
						loadDeals();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	private OnItemClickListener itemClickListener = new UserDealItemClickListener(this);

	final void loadDeals() {
		// Returning here blocks a second request, but callers that change page first must check
		// loading themselves, as onRefresh and the scroll listener do.
		if (loading)
			return;
		loading = true;

		// 服务器传送数据
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		// The stored session goes into the encrypted param with the page number.
		params.put("hwsession", UserSession.getSession(this));
		String param = "";
		try {
			param = CryptoUtil.encrypt(JsonUtils.toJson(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String sign = AppUtils.signRequest("deal/boughtlist", param,
				timestamp);

		// 网络请求
		Map<String, String> jSonMap = new HashMap<String, String>();
		jSonMap.put("method", "deal/boughtlist");
		jSonMap.put("param", param);
		jSonMap.put("sign", sign);
		jSonMap.put("timestamp", timestamp);

		ApiClient client = new ApiClient(this);
		client.setListener(this);
		client.setTag(ApiClient.RequestTag.TAG_1);

		client.requestWithType(jSonMap, ApiClient.TYPE_POST);
	}

	@Override
	public void onSuccess(RequestCallback callback, String json) {
		ApiClient client = (ApiClient) callback;
		if (client.getTag() == ApiClient.RequestTag.TAG_1) {
			// Answers with other tags are not parsed but still end the loading state below.
			parseDeals(json);
		}
		loading = false;
		// Redraws the list and closes both the pull indicator and the first-load dialog, whatever
		// parseDeals found.
		adapter.notifyDataSetChanged();
		refreshListView.onRefreshComplete();
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback callback, String reason) {
		loading = false;
		// A failed next page is asked for again by the next scroll.
		if (page > 1) {
			page--;
		}
		adapter.notifyDataSetChanged();
		refreshListView.onRefreshComplete();
		dismissLoadingDialog();
	}

	private void parseDeals(String json) {
		try {
			// 服务器传回数据
			JSONObject jo = new JSONObject(json);
			int status = jo.getInt("status");
			String info = jo.getString("info");
			// Any other status shows the server's info text and leaves deals as they were.
			if (status == 100000200) {
				JSONObject joData = AppUtils
						.parseResponse(jo.getString("data"));
				if (joData != null) {
					// Both counts come from this response, so the next scroll check uses the
					// newest page size and total.
					pageSize = joData.getInt("page_size");
					totalCount = joData.getInt("total_count");
					List<UserDeal> userDealList = JsonUtils.fromJson(joData
							.getString("user_deals"),
							new UserDealListToken(UserDealActivity.this).getType());

					if (userDealList != null) {
						// Page 1 means a first load or a refresh, so old rows are dropped only
						// after new ones have arrived; later pages append.
						if (page == 1) {
							deals.clear();
						}
						deals.addAll(userDealList);
					}
				}

			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class DealListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions dOptions;
		private boolean empty = false;

		public DealListAdapter() {
			inflater = LayoutInflater.from(UserDealActivity.this);
			ImageLoaderHelper helper = new ImageLoaderHelper(
					UserDealActivity.this);
			imageLoader = helper.getImageLoader();
			dOptions = helper.buildDisplayOptions(R.drawable.square_default,
					-1);
		}

		@Override
		public int getCount() {
			// An empty list reports one row and sets empty, which getItem and getView read; each
			// getCount call refreshes the flag from the current list size.
			if (deals.isEmpty()) {
				empty = true;
				return 1;
			} else {
				empty = false;
				return deals.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Null for the tip row, so getView's null check covers it too.
			return empty ? null : deals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (empty) {
				// This tip row is the only row while the deals list is empty.
				view = inflater.inflate(R.layout.empty_list_tip, null);
				TextView tip = (TextView) view.findViewById(R.id.tv_tip);
				tip.setText("您还没领取优惠券哦~");
			} else {
				view = inflater.inflate(R.layout.item_my_deal_cell, null);
				ImageView dealIcon = (ImageView) view
						.findViewById(R.id.iv_deal_icon);
				TextView dealTitle = (TextView) view
						.findViewById(R.id.tv_deal_title);
				TextView mallName = (TextView) view
						.findViewById(R.id.tv_mall_name);
				TextView time = (TextView) view.findViewById(R.id.tv_time);

				UserDeal userDeal = (UserDeal) getItem(position);
				if (userDeal != null) {
					// 图片
					String imgUrl = userDeal.getDeal_icon() == null ? ""
							: userDeal.getDeal_icon();
					imageLoader.displayImage(imgUrl, dealIcon, dOptions);
					// 标题、适用商场、日期
					dealTitle.setText(userDeal.getDeal_title() == null ? ""
							: userDeal.getDeal_title());
					mallName.setText(userDeal.getMerchant_name() == null ? ""
							: userDeal.getMerchant_name());
					String createTime = userDeal.getUser_deal_create_time() == null ? ""
							: userDeal.getUser_deal_create_time();
					// A blank time leaves the label empty; otherwise the string is parsed as a
					// long and passed to TimeFormatter.formatRelativeTime.
					if (StringUtils.isEmpty(createTime)) {
						time.setText("");
					} else {
						time.setText(new TimeFormatter()
								.formatRelativeTime(Long
										.valueOf(createTime)));
					}
				}
			}
			return view;
		}

	}
}
