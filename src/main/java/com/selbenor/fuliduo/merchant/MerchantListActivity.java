/*
 * Shows the merchants of one category, loaded page by page from the server, and lets the user
 * follow or unfollow each one. loadMerchants and toggleFavorite each build an encrypted, signed
 * POST. The answer comes back to onSuccess or onFailure, which tell list requests (TAG_1) from
 * follow requests (TAG_2) by their tag. The loading flag, currentPage, pageSize and totalCount are
 * shared with the scroll and refresh listeners, which decide when to ask for more. The list
 * response appends to or replaces merchants, and the adapter redraws from that list, showing a tip
 * row when it is empty.
 */
package com.selbenor.fuliduo.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.bean.MerchantListEntity;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.ImageLoaderHelper;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantListActivity extends BaseActivity implements
		RequestCallback {

	/**
	 * Read from the launching intent, with null extras turned into empty strings. The id goes into
	 * each list request and the name into the title.
	 */
	private String categoryId;
	private String categoryName;

	/**
	 * Backing list of the adapter; each page is appended, and page 1 replaces the contents.
	 */
	private List<MerchantListEntity> merchants;
	private PullToRefreshListView pullListView;
	private MerchantListAdapter adapter;

	// 分页控制
	boolean loading = false;
	/**
	 * Page last asked for, counted from 1; the scroll listener raises it and onFailure lowers it
	 * again.
	 */
	int currentPage = 1;
	/**
	 * Default value until the first list response replaces it with the server's page_size.
	 */
	int pageSize = 20;
	/**
	 * Server's total merchant count; while it is 0, the scroll listener sees no further page.
	 */
	int totalCount = 0;

	/**
	 * Dispatch the response to the handler matching the request tag.
	 */
	@Override
	public void onSuccess(RequestCallback request, String result) {
		// Both request methods here send ApiClient instances, so the cast holds for this
		// activity's own requests.
		ApiClient client = (ApiClient) request;
		if (client.getTag() == ApiClient.RequestTag.TAG_1) {
			handleListResponse(result);
		} else if (client.getTag() == ApiClient.RequestTag.TAG_2) {
			// For follow requests, the row position travels in requestType and the act string in
			// requestData, both set in toggleFavorite.
			int listIndex = client.getRequestType();
			String requestAct = (String) client.getRequestData();
			handleFavoriteResponse(result, requestAct, listIndex);
		}
		// This runs for both tags, so any finished request stops the refresh header; only the
		// list's answer clears loading, which guards list requests.
		if (client.getTag() == ApiClient.RequestTag.TAG_1) {
			loading = false;
		}
		adapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback request, String error) {
		// Same cleanup as on success, so a failed list request does not leave loading set and stop
		// further paging; a failed next page is asked for again by the next scroll.
		if (((ApiClient) request).getTag() == ApiClient.RequestTag.TAG_1) {
			loading = false;
			if (currentPage > 1) {
				currentPage--;
			}
		}
		adapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
		dismissLoadingDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_deal_list);
		// initData must run before initViews, which sets the adapter and title that initData
		// creates and reads.
		initData();
		initViews();
		showLoadingDialog("正在加载商家,请稍后~");
		// First page request; currentPage is 1 and loading is false at this point, so the request
		// is sent.
		loadMerchants();
	}

	private void initData() {
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("category_id") == null ? ""
				: intent.getStringExtra("category_id");
		categoryName = intent.getStringExtra("category_name") == null ? ""
				: intent.getStringExtra("category_name");
		merchants = new ArrayList<MerchantListEntity>();
		adapter = new MerchantListAdapter();
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.lv_my_deal_list);
		pullListView.setOnRefreshListener(new ListRefreshListener(this));
		ListView list = pullListView.getRefreshableView();
		list.setAdapter(adapter);
		// scrollListener and itemClickListener are field initializers, so they already exist when
		// onCreate runs this.
		list.setOnScrollListener(scrollListener);
		list.setOnItemClickListener(itemClickListener);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(categoryName);
	}

	/**
	 * Adapter for the merchant list; shows a tip row when the list is empty.
	 */
	class MerchantListAdapter extends BaseAdapter {

		/**
		 * Owning activity, used by the favorite button listeners.
		 */
		final MerchantListActivity activity = MerchantListActivity.this;
		private LayoutInflater inflater = LayoutInflater
				.from(MerchantListActivity.this);
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		/**
		 * Set by getCount; getItem and getView rely on getCount having run first.
		 */
		private boolean empty = false;

		public MerchantListAdapter() {
			ImageLoaderHelper helper = new ImageLoaderHelper(
					MerchantListActivity.this);
			imageLoader = helper.getImageLoader();
			displayOptions = helper.buildDisplayOptions(R.drawable.square_default,-1);
		}

		/**
		 * Returns 1 for an empty list so the tip row shows. For example, 0 merchants gives a count
		 * of 1 with empty true, and 20 merchants gives 20.
		 */
		@Override
		public int getCount() {
			if (merchants.isEmpty()) {
				empty = true;
				return 1;
			} else {
				empty = false;
				return merchants.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the tip row, which the item click listener checks for.
			if (empty) {
				return null;
			} else {
				return merchants.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every row; convertView is not reused.
			View view = null;
			if (empty) {
				view = inflater.inflate(R.layout.empty_list_tip, null);
				TextView txtTip = (TextView) view.findViewById(R.id.tv_tip);
				txtTip.setText("该分类下还没有商家~");
			} else {
				view = inflater.inflate(R.layout.item_my_favorite_merchant_cell, null);
				ImageView imgIcon = (ImageView) view.findViewById(R.id.iv_merchant_icon);
				TextView txtMTitle = (TextView) view.findViewById(R.id.tv_merchant_title);
				TextView txtGoingDeal = (TextView) view.findViewById(R.id.tv_deal_going);
				TextView txtFavCount = (TextView) view.findViewById(R.id.tv_favorite_count);
				Button btnFavBtn = (Button) view.findViewById(R.id.btn_favorite_button);

				MerchantListEntity merchant = (MerchantListEntity) getItem(position);
				if (merchant != null) {
					final String merchantName = merchant.getMerchant_name() == null ? ""
							: merchant.getMerchant_name();
					final String merchantId = merchant.getMerchant_id() == null ? ""
							: merchant.getMerchant_id();
					
					// A null icon URL is passed to the image loader as an empty string.
					imageLoader.displayImage(
							merchant.getMerchant_icon() == null ? "" : merchant
									.getMerchant_icon(), imgIcon,displayOptions);
					txtMTitle.setText(merchantName);
					txtGoingDeal
							.setText((merchant.getMerchant_deal_count() == null ? "0"
									: merchant.getMerchant_deal_count())
									+ "个优惠");
					txtFavCount
							.setText((merchant.getMerchant_favorited_count() == null ? "0"
									: merchant.getMerchant_favorited_count())
									+ "人关注");
					// A null flag counts as 0, meaning not followed.
					int favorited = Integer
							.valueOf(merchant.getMerchant_favorited() == null ? "0"
									: merchant.getMerchant_favorited());
					// Values other than 0 and 1 leave the button's text and state as inflated.
					if (favorited == 1) {
						btnFavBtn.setSelected(true);
						btnFavBtn.setText("已关注");
					} else if (favorited == 0) {
						btnFavBtn.setSelected(false);
						btnFavBtn.setText("关注");
					}
					// The listener captures this row's state at draw time; after a follow response
					// the list is redrawn, which gives a fresh listener with the new flag.
					btnFavBtn.setOnClickListener(new FavoriteButtonListener(this,
							favorited, merchantName, merchantId, position));
				}
			}
			return view;
		}
	}

	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	/**
	 * Skips the call while a list request is pending; loading is cleared for TAG_1 in onSuccess or
	 * onFailure.
	 */
	final void loadMerchants() {
		if (!loading) {
			loading = true;
			String method = "merchant/list";
			Map<String, String> requestData = new HashMap<String, String>();
			String param = "";
			requestData.put("page", String.valueOf(currentPage));
			requestData.put("hwsession", UserSession.getSession(this));
			requestData.put("merchant_category_id", categoryId);
			try {
				// If encryption throws, param stays empty and the request is still signed and
				// sent.
				param = CryptoUtil.encrypt(JsonUtils.toJson(requestData));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Timestamp in whole seconds; the same value is both signed and sent.
			String time = System.currentTimeMillis() / 1000 + "";
			// The signature covers the method, the encrypted param and the timestamp.
			String sign = AppUtils.signRequest(method, param, time);
			Map<String, String> data = new HashMap<String, String>();
			data.put("method", method);
			data.put("param", param);
			data.put("sign", sign);
			data.put("timestamp", time);
			ApiClient task = new ApiClient(this);
			task.setListener(this);
			task.setTag(ApiClient.RequestTag.TAG_1);
			task.requestWithType(data, ApiClient.TYPE_POST);
		}
	}

	/**
	 * Sends a follow ("create") or unfollow ("remove") request for one merchant. Unlike
	 * loadMerchants, it neither checks nor sets loading, so it can run alongside a list request.
	 */
	final void toggleFavorite(final String act, String merchantId,int position) {
		if ("remove".equals(act)) {
			showLoadingDialog("正在取消关注~");
		} else if ("create".equals(act)) {
			showLoadingDialog("正在添加关注~");
		}
		String method = "merchant/favorite";
		Map<String, String> requestData = new HashMap<String, String>();
		String param = "";
		requestData.put("hwsession", UserSession.getSession(this));
		requestData.put("act", act);
		requestData.put("merchant_id", merchantId);
		try {
			param = CryptoUtil.encrypt(JsonUtils.toJson(requestData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String time = System.currentTimeMillis() / 1000 + "";
		String sign = AppUtils.signRequest(method, param, time);
		Map<String, String> data = new HashMap<String, String>();
		data.put("method", method);
		data.put("param", param);
		data.put("sign", sign);
		data.put("timestamp", time);
		ApiClient client = new ApiClient(this);
		client.setListener(this);
		// act and position travel with the client, so onSuccess can update the right row without
		// other state.
		client.setRequestData(act);
		client.setRequestType(position);
		client.setTag(ApiClient.RequestTag.TAG_2);
		client.requestWithType(data, ApiClient.TYPE_POST);
	}

	private void handleListResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			String info = json.getString("info");
			// Only status 100000200 is handled as success; any other status shows the server's
			// info text.
			if (status == 100000200) {
				String data = json.getString("data");
				// If AppUtils.parseResponse gives null, the list and counts stay unchanged.
				JSONObject dataObj = AppUtils.parseResponse(data);
				if (dataObj != null) {
					// Page size and total are taken from each response and drive the scroll
					// listener's check for more pages.
					pageSize = dataObj.getInt("page_size");
					totalCount = dataObj.getInt("total_count");
					String merchantsJson = dataObj.getString("merchants");
					List<MerchantListEntity> pageMerchants = JsonUtils.fromJson(merchantsJson,
							new MerchantListTypeToken(this).getType());
					if (pageMerchants != null) {
						// Page 1 clears the list before adding, so a refresh replaces it. A null
						// result leaves the list as it was.
						if (currentPage == 1) {
							merchants.clear();
						}
						merchants.addAll(pageMerchants);
					}
				}
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleFavoriteResponse(String result, String act, int position) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			String info = json.getString("info");
			if (status == 100000200) {
				if ("create".equals(act)) {
					// Only the local flag changes; merchant_favorited_count keeps its old value
					// until the next load.
					merchants.get(position).setMerchant_favorited("1");
				} else if ("remove".equals(act)) {
					merchants.get(position).setMerchant_favorited("0");
				}
				// Redraws the rows so each button gets a new listener with the updated flag;
				// onSuccess notifies again afterward.
				adapter.notifyDataSetChanged();
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new MerchantItemClickListener(this);
}
