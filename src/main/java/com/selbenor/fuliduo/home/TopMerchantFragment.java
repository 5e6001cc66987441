/*
 * Lists hot merchants grouped by category, each category row holding a horizontal strip of
 * merchants. onCreateView builds the view once and calls requestCategories, which posts an
 * encrypted, signed request through ApiClient with this fragment as listener. onSuccess hands the
 * response to parseCategories, which decrypts the data field, parses it with Gson into the shared
 * categories list and refreshes CategoryAdapter. Both callbacks clear the loading flag, dismiss
 * the dialog and end the pull-to-refresh. CategoryAdapter builds a MerchantListAdapter for each
 * row, and the click listeners reach back to this fragment through each adapter's fragment field.
 */
package com.selbenor.fuliduo.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseFragment;
import com.selbenor.fuliduo.bean.TopMerchant;
import com.selbenor.fuliduo.bean.TopMerchantWidthCategory;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.ImageLoaderHelper;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.widget.HorizontalListView;
import com.selbenor.fuliduo.widget.LoadingDialog;
import com.selbenor.fuliduo.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按分类展示热门商家的Fragment
 * 
 */
public class TopMerchantFragment extends BaseFragment implements RequestCallback {

	private View rootView;
	/**
	 * Filled only by parseCategories and read directly by CategoryAdapter, so it must exist before
	 * the list asks for its count.
	 */
	private List<TopMerchantWidthCategory> categories;
	private PullToRefreshListView merchantListView;
	private LoadingDialog loadingDialog;
	/**
	 * True from the start of requestCategories until onSuccess or onFailure, so a pull during a
	 * request sends no second request.
	 */
	private boolean loading = false;
	private CategoryAdapter categoryAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept between calls, so inflating, wiring and the first request happen only
		// the first time the view is created.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_top_merchants, null);
			initAdapter();
			initView();
			loadingDialog = LoadingDialog.create(getActivity(), "正在获取商家,请稍后");
			requestCategories();
		}
		// A kept view may still be attached to its old container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
		return rootView;
	}

	private void initAdapter() {
		// Both are set before initView puts this adapter on the list, because getCount calls
		// isEmpty on categories.
		categoryAdapter = new CategoryAdapter();
		categories = new ArrayList<TopMerchantWidthCategory>();
	}

	private void initView() {
		merchantListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_mall_list);
		merchantListView.setOnRefreshListener(new PullRefreshListener(this));
		ListView lv = merchantListView.getRefreshableView();
		lv.setAdapter(categoryAdapter);
	}

	/**
	 * 刷新商家分类
	 */
	void requestCategories() {
		if (!loading) {
			loading = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("get_top_merchants", "1");
			// If encryption throws, the request still goes out with an empty param.
			String encryptedParam = "";
			try {
				encryptedParam = CryptoUtil.encrypt(JsonUtils.toJson(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Seconds since the epoch; this one value is both signed and sent, so the two always
			// match.
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			// The signature covers the method name, the encrypted param and the timestamp, which
			// are also sent as separate fields below.
			String sign = AppUtils.signRequest("merchant/category", encryptedParam, timestamp);
			Map<String, String> map = new HashMap<String, String>();
			map.put("method", "merchant/category");
			map.put("param", encryptedParam);
			map.put("sign", sign);
			map.put("timestamp", timestamp);
			ApiClient apiClient = new ApiClient(getActivity());
			apiClient.setListener(this);
			// TAG_1 marks this request, so onSuccess parses only category responses.
			apiClient.setTag(ApiClient.RequestTag.TAG_1);
			apiClient.requestWithType(map, ApiClient.TYPE_POST);
		}
	}

	@Override
	public void onSuccess(RequestCallback request, String response) {
		// The cast holds for callbacks from ApiClient, which is what requestCategories registers
		// this fragment with.
		if (((ApiClient) request).getTag() == ApiClient.RequestTag.TAG_1) {
			parseCategories(response);
		}
		// Reached for any tag, so the loading flag, the dialog and the pull state are reset even
		// when nothing was parsed.
		loading = false;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		merchantListView.onRefreshComplete();
	}

	@Override
	public void onFailure(RequestCallback request, String reason) {
		loading = false;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		merchantListView.onRefreshComplete();
	}

	/**
	 * 解析被加密的分类数据
	 */
	private void parseCategories(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// getInt and getString throw JSONException when status or info is missing, which skips
			// both the list update and the toast.
			int status = json.getInt("status");
			String info = json.getString("info");
			// Only this status is read as carrying data; any other status shows the server's info
			// text as a toast and leaves the list unchanged.
			if (status == 100000200) {
				String encryptedStr = json.getString("data");
				String decryptedStr = CryptoUtil.decrypt(encryptedStr);
				Type type = new MerchantCategoryListType(this).getType();
				JsonReader reader = new JsonReader(new StringReader(decryptedStr));
				// Lenient mode lets Gson accept the decrypted text even when it is not strict
				// JSON.
				reader.setLenient(true);
				Gson gson = new Gson();
				List<TopMerchantWidthCategory> list = gson.fromJson(reader, type);
				// A null result keeps the old categories, but the adapter is still notified.
				if (list != null) {
					// Cleared and refilled in place, because the adapter reads this same list
					// object.
					categories.clear();
					categories.addAll(list);
				}
				categoryAdapter.notifyDataSetChanged();
			} else {
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商家分类适配器
	 * 
	 */
	class CategoryAdapter extends BaseAdapter {

		// 外部Fragment，供点击监听器使用
		final TopMerchantFragment fragment = TopMerchantFragment.this;
		private ImageLoader imageLoader;
		private DisplayImageOptions imageOptions;
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		/**
		 * Set by getCount and read by getItem and getView. When categories is empty, the adapter
		 * reports one item and shows a tip row in place of a category.
		 */
		private boolean empty;

		public CategoryAdapter() {
			ImageLoaderHelper helper = new ImageLoaderHelper(getActivity());
			imageLoader = helper.getImageLoader();
			imageOptions = helper.buildDisplayOptions(R.drawable.mall_loading, -1);
		}

		@Override
		public int getCount() {
			int count = 0;
			// For example, zero categories give count 1 with empty true, and three categories give
			// count 3 with empty false.
			if (categories.isEmpty()) {
				empty = true;
				count = 1;
			} else {
				empty = false;
				count = categories.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return empty ? null : categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (empty) {
				view = inflater.inflate(R.layout.empty_list_tip, null);
				TextView tip = (TextView) view.findViewById(R.id.tv_tip);
				tip.setText("没有找到商家噢~");
			} else {
				view = inflater.inflate(R.layout.item_merchant_cell, null);
				ImageView iconOfTriangle = (ImageView) view.findViewById(R.id.iv_triangle);
				TextView categoryName = (TextView) view.findViewById(R.id.tv_category_name);
				RelativeLayout rlCategory = (RelativeLayout) view.findViewById(R.id.rl_category);
				HorizontalListView lvMerchant = (HorizontalListView) view.findViewById(R.id.hlv_merchant);
				ImageView doubleArrow = (ImageView) view.findViewById(R.id.iv_double_arrow);
				TopMerchantWidthCategory category = (TopMerchantWidthCategory) getItem(position);
				if (category != null) {
					// A missing tint color, name or id falls back to an empty string, so later
					// calls get non-null values.
					String color = category.getMerchant_category_tint_color() == null ? "" : category
							.getMerchant_category_tint_color();

					// With no color, the triangle and the double arrow keep whatever the layout
					// gives them.
					if (!StringUtils.isEmpty(color)) {
						// Both icons are square, 12 dp for the triangle and 10 dp for the arrow,
						// converted to pixels for the current screen.
						int triangleWidth = AppUtils.dipToPx(getActivity(), 12.0);
						int triangleHeight = AppUtils.dipToPx(getActivity(), 12.0);
						Bitmap triangle = AppUtils.createTriangleBitmap(color, triangleWidth, triangleHeight);
						iconOfTriangle.setImageBitmap(triangle);
						int arrowWidth = AppUtils.dipToPx(getActivity(), 10.0);
						int arrowHeight = AppUtils.dipToPx(getActivity(), 10.0);
						Bitmap arrow = AppUtils.createDoubleArrowBitmap(color, arrowWidth, arrowHeight);
						doubleArrow.setImageBitmap(arrow);
					}
					String name = category.getMerchant_category_name() == null ? "" : category
							.getMerchant_category_name();
					categoryName.setText(name);
					List<TopMerchant> merchants = category.getTop_merchants();
					// A category with no merchant list leaves its horizontal list without an
					// adapter.
					if (merchants != null) {
						MerchantListAdapter adapter = new MerchantListAdapter(merchants);
						lvMerchant.setAdapter(adapter);
					}
					String categoryId = category.getMerchant_category_id() == null ? "" : category
							.getMerchant_category_id();
					// The adapter is passed rather than the fragment, and the listener reaches the
					// fragment through the adapter's fragment field.
					rlCategory.setOnClickListener(new CategoryClickListener(this, categoryId, name));
				}
			}
			return view;
		}
	}

	/**
	 * 商家列表适配器
	 * 
	 */
	class MerchantListAdapter extends BaseAdapter {

		// 外部Fragment，供点击监听器使用
		final TopMerchantFragment fragment = TopMerchantFragment.this;
		private ImageLoader imageLoader;
		private DisplayImageOptions imageOptions;
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		/**
		 * Holds the list from the category bean as given. getCount calls size on it, and
		 * CategoryAdapter creates this adapter only when that list is non-null.
		 */
		private List<TopMerchant> merchants;

		public MerchantListAdapter(List<TopMerchant> topMerchants) {
			ImageLoaderHelper helper = new ImageLoaderHelper(getActivity());
			imageLoader = helper.getImageLoader();
			imageOptions = helper.buildDisplayOptions(R.drawable.mall_loading, -1);
			merchants = topMerchants;
		}

		@Override
		public int getCount() {
			return merchants.size();
		}

		@Override
		public Object getItem(int position) {
			return merchants.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A recycled cell is reused when one is given, and its listener, icon and name are
			// bound again below.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_merchant_cell_cell, null);
			} else {
				view = convertView;
			}
			ImageView ivMerchantIcon = (ImageView) view.findViewById(R.id.iv_merchant_icon);
			TextView tvMerchantName = (TextView) view.findViewById(R.id.tv_merchant_name);
			LinearLayout llMerchantCell = (LinearLayout) view.findViewById(R.id.ll_merchant_cell);
			TopMerchant merchant = (TopMerchant) getItem(position);
			if (merchant != null) {
				// A missing id, icon or name becomes an empty string, and the icon is loaded with
				// the options built in the constructor.
				String merchantId = merchant.getMerchant_id() == null ? "" : merchant.getMerchant_id();
				llMerchantCell.setOnClickListener(new MerchantClickListener(this, merchantId));
				String merchantIcon = merchant.getMerchant_icon() == null ? "" : merchant.getMerchant_icon();
				imageLoader.displayImage(merchantIcon, ivMerchantIcon, imageOptions);
				String merchantName = merchant.getMerchant_name() == null ? "" : merchant.getMerchant_name();
				tvMerchantName.setText(merchantName);
			}
			return view;
		}

	}

}
