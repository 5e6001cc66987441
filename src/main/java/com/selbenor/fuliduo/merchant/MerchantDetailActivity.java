/*
 * Shows one merchant's header and a paged list of its deals, and lets the user follow or unfollow
 * the merchant. onCreate reads the ids from the intent, builds the list with its header, then
 * requests the merchant detail. The first deal list request is sent only once a merchant has been
 * parsed, because loadDeals reads its id. Every request posts encrypted JSON signed with a seconds
 * timestamp and carries a tag, and onSuccess routes each answer by tag to one handler. The deals
 * list, page counters and loading flag are shared with the adapter and the listener objects built
 * with this activity.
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
import com.selbenor.fuliduo.bean.Deal;
import com.selbenor.fuliduo.bean.Merchant;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.ImageLoaderHelper;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.social.TimeFormatter;
import com.selbenor.fuliduo.social.UserSession;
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
 * 
 * @ClassName: MerchantDetailActivity 
 * @Description: 商家详细页面
 */
public class MerchantDetailActivity extends BaseActivity implements RequestCallback{
	
	/**
	 * Package-private, like several fields and methods below, so other classes in this package can
	 * reach them.
	 */
	Button goingDealButton;
	Button outOfDateButton;
	
	private PullToRefreshListView dealListView;
	private View headerView;
	private DealAdapter dealAdapter;
	private List<Deal> deals;
	private String merchantId;
	private String encryptedMerchantId;
	
	Merchant merchant;
	
	private Button favoriteButton;
	
	/**
	 * Page number sent as page: page 1 replaces the list and later pages append. pageSize keeps 20
	 * until a deal list answer overwrites it, and totalCount is taken from each answer too.
	 */
	int page = 1;
	int pageSize = 20;
	int totalCount = 0;
	/**
	 * Set while a deal list request is outstanding, so loadDeals sends at most one at a time.
	 */
	boolean loading = false;
	/**
	 * Sent as deal_status with every deal list request.
	 */
	int dealStatus = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_merchant_detail);
		
		// Must run before initViews, since it creates deals and dealAdapter, which initViews hands
		// to the list.
		readIntent();
		
		initViews();
		
		// The dialog is closed by onSuccess or onFailure, whichever ends the detail request.
		showLoadingDialog("正在加载福利,请稍后~");
		loadMerchantDetail();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// Missing extras become empty strings, so the request params never hold null.
		merchantId = intent.getStringExtra("merchant_id") == null ? "" : intent.getStringExtra("merchant_id");
		encryptedMerchantId = intent.getStringExtra("merchant_id_encrypt") == null ? "" : intent.getStringExtra("merchant_id_encrypt");
		deals = new ArrayList<Deal>();
		dealAdapter = new DealAdapter();
	}
	
	private void initViews() {
		dealListView = (PullToRefreshListView) findViewById(R.id.lv_my_deal_list);
		dealListView.setOnRefreshListener(new DetailRefreshListener(this));
		headerView = LayoutInflater.from(this).inflate(R.layout.inflate_merchant_head, null);
		goingDealButton = (Button) headerView.findViewById(R.id.btn_going_deal);
		goingDealButton.setSelected(true);
		goingDealButton.setEnabled(false);
		outOfDateButton = (Button) headerView.findViewById(R.id.btn_out_of_date);
		
		// tabClickListener and favoriteClickListener are already set here, because field
		// initializers run at construction, before onCreate.
		goingDealButton.setOnClickListener(tabClickListener);
		outOfDateButton.setOnClickListener(tabClickListener);
		
		favoriteButton = (Button) headerView.findViewById(R.id.btn_favorite_button);
		favoriteButton.setOnClickListener(favoriteClickListener);
		// Stays disabled until bindMerchant has a merchant to follow.
		favoriteButton.setEnabled(false);
		
		ListView listView = dealListView.getRefreshableView();
		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		listView.addHeaderView(headerView);
		listView.setAdapter(dealAdapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * The params are turned into JSON and encrypted, then signed together with the method name and
	 * the current time in seconds, and the four fields are posted. TAG_1 sends the answer to
	 * handleMerchantResult. If encryption throws, data stays empty and the request is still sent.
	 */
	final void loadMerchantDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hwsession", UserSession.getSession(this));
		params.put("merchant_id", this.merchantId);
		params.put("encrypted_merchant_id", encryptedMerchantId);
		String data = "";
		try {
			data = CryptoUtil.encrypt(JsonUtils.toJson(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Whole seconds as text, for example 123456 ms gives "123".
		String curTime = (System.currentTimeMillis() / 1000) + "";
		String sign = AppUtils.signRequest("merchant/detail", data, curTime);
		
		Map<String, String> sign_params = new HashMap<String, String>();
		sign_params.put("method", "merchant/detail");
		sign_params.put("param", data);
		sign_params.put("sign", sign);
		sign_params.put("timestamp", curTime);
		
		ApiClient apiClient = new ApiClient(this);
		apiClient.setListener(this);
		apiClient.setTag(ApiClient.RequestTag.TAG_1);
		apiClient.requestWithType(sign_params, ApiClient.TYPE_POST);
	}
	
	/**
	 * Needs merchant to be non-null, since it reads the merchant's id; within this class it is
	 * first called from handleMerchantResult after a merchant is parsed. A call made while loading
	 * is set does nothing.
	 */
	final void loadDeals(){
		if(!loading){
			// Cleared when a deal list answer is handled, whatever its status, or the request
			// fails.
			loading = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("deal_merchant_id", merchant.getMerchant_id() == null ? "" : merchant.getMerchant_id());
			params.put("deal_status", dealStatus + "");
			params.put("page", page + "");
			String data = "";
			try {
				data = CryptoUtil.encrypt(JsonUtils.toJson(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String curTime = (System.currentTimeMillis() / 1000) + "";
			String sign = AppUtils.signRequest("deal/list", data, curTime);
			
			Map<String, String> sign_params = new HashMap<String, String>();
			sign_params.put("method", "deal/list");
			sign_params.put("param", data);
			sign_params.put("sign", sign);
			sign_params.put("timestamp", curTime);
			
			ApiClient apiClient = new ApiClient(this);
			apiClient.setListener(this);
			// TAG_2 routes the answer to handleDealListResult.
			apiClient.setTag(ApiClient.RequestTag.TAG_2);
			apiClient.requestWithType(sign_params, ApiClient.TYPE_POST);
		}
	}

	@Override
	public void onSuccess(RequestCallback request, String result) {
		ApiClient apiClient = (ApiClient)request;
		if(apiClient.getTag() == ApiClient.RequestTag.TAG_1){
			//商家详细信息
			handleMerchantResult(result);
		}else if(apiClient.getTag() == ApiClient.RequestTag.TAG_2){
			//加载福利
			handleDealListResult(result);
		}else if(apiClient.getTag() == ApiClient.RequestTag.TAG_3){
			// The act string stored by favorite() comes back as request data, so the handler knows
			// which state to show.
			handleFavoriteResult(result, (String) apiClient.getRequestData());
		}
		
		dealAdapter.notifyDataSetChanged();
		dealListView.onRefreshComplete();
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(RequestCallback request, String errMsg) {
		// Resets the UI as on success and clears loading, so a failed deal list does not stop
		// further loads; a failed next page is asked for again by the next scroll.
		loading = false;
		// Steps the counter back one page: a failed page 3 leaves page at 2, and page 1 is never
		// lowered.
		if (((ApiClient) request).getTag() == ApiClient.RequestTag.TAG_2 && page > 1) {
			page--;
		}
		dealAdapter.notifyDataSetChanged();
		dealListView.onRefreshComplete();
		dismissLoadingDialog();
	}
	
	/**
	 * 
	 * @Title: handleFavoriteResult 
	 * @Description: 处理关注返回数据
	 * @param result
	 * @return void
	 */
	private void handleFavoriteResult(String result, String act){
		// Only status 100000200 changes the button: remove shows it unselected, create shows it
		// selected, and any other act leaves it as it is. Any other status shows the info text. A
		// missing status or info key throws and is only logged.
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String errMsg = jsonObject.getString("info");
			if(status == 100000200){
				if("remove".equals(act)){
					favoriteButton.setSelected(false);
					favoriteButton.setText("关注");
				}else if("create".equals(act)){
					favoriteButton.setSelected(true);
					favoriteButton.setText("已关注");
				}
				
				dismissLoadingDialog();
			}else{
				showToast(errMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @Title: handleMerchantResult 
	 * @Description: 处理商家详细信息数据
	 * @param result
	 * @return void
	 */
	private void handleMerchantResult(String result) {
		// The data field is decrypted and read by a lenient Gson reader into a Merchant. A null
		// result leaves the header and deal list as they were and sends no deal request.
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String errMsg = jsonObject.getString("info");
			if(status == 100000200){
				String data = jsonObject.getString("data");
				data = CryptoUtil.decrypt(data);
				Type type = new MerchantDetailTypeToken(this).getType();
				JsonReader jsonReader = new JsonReader(new StringReader(data));
				jsonReader.setLenient(true);
				Gson gson = new Gson();
				merchant = gson.fromJson(jsonReader, type);
				if(merchant != null){
					// Binding comes first, then the first deal page is requested, which relies on
					// merchant having been set just above.
					bindMerchant(merchant);
					loadDeals();
				}
				
			}else{
				showToast(errMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @Title: handleDealListResult 
	 * @Description: 处理福利列表数据
	 * @param result
	 * @return void
	 */
	private void handleDealListResult(String result) {
		// On status 100000200 the data string goes through AppUtils.parseResponse; its deals array
		// is read with Gson, while page_size and total_count overwrite the fields. Unlike the
		// merchant reader, this reader is not lenient.
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String errMsg = jsonObject.getString("info");
			if(status == 100000200){
				String data = jsonObject.getString("data");
				JSONObject dataJson = AppUtils.parseResponse(data);
				String dealsJson = dataJson.getString("deals");
				pageSize = dataJson.getInt("page_size");
				totalCount = dataJson.getInt("total_count");
				Type type = new DealListTypeToken(this).getType();
				JsonReader jsonReader = new JsonReader(new StringReader(dealsJson));
				Gson gson = new Gson();
				List<Deal> deals_temp = gson.fromJson(jsonReader, type);
				// For example, 20 deals on page 1 followed by 5 on page 2 leave 25 in the list.
				if(page == 1){
					deals.clear();
				}
				
				// A null Gson result, as for a JSON null deals value, adds nothing.
				if(deals_temp != null){
					deals.addAll(deals_temp);
				}
				
				loading = false;
			}else{
				loading = false;
				showToast(errMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindMerchant(Merchant merchant) {
		// The options are set first because displayImage below reads displayOptions.
		setDisplayOptions(R.drawable.mall_loading, -1);
		String url_icon = merchant.getMerchant_icon() == null ? "" : merchant.getMerchant_icon();
		ImageView iv_merchant_icon = (ImageView) headerView.findViewById(R.id.iv_merchant_icon);
		imageLoader.displayImage(url_icon, iv_merchant_icon, displayOptions);
		
		String title = merchant.getMerchant_name() == null ? "" : merchant.getMerchant_name();
		TextView tv_merchant_title = (TextView) headerView.findViewById(R.id.tv_merchant_title);
		tv_merchant_title.setText(title);
		
		// Null counts are shown as 0.
		String deal_going = merchant.getMerchant_deal_count() == null ? "0" : merchant.getMerchant_deal_count();
		TextView tv_deal_going = (TextView) headerView.findViewById(R.id.tv_deal_going);
		tv_deal_going.setText(deal_going + "个进行中福利");
		
		String favorite_count = merchant.getMerchant_favorited_count() == null ? "0" : merchant.getMerchant_favorited_count();
		TextView tv_favorite_count = (TextView) headerView.findViewById(R.id.tv_favorite_count);
		tv_favorite_count.setText(favorite_count + "人关注");
		
		TextView tv_desc = (TextView) headerView.findViewById(R.id.tv_desc);
		tv_desc.setText(merchant.getMerchant_desc() == null ? "" : merchant.getMerchant_desc());
		
		// Following becomes possible only once a merchant is bound.
		favoriteButton.setEnabled(true);
		String favorited = merchant.getMerchant_favorited() == null ? "0" : merchant.getMerchant_favorited();
		// Boolean.valueOf is true only for "true" in any letter case, so "1", "0" or a missing
		// value all show the button as unfollowed.
		boolean isFavorite = Boolean.valueOf(favorited);
		if(isFavorite){
			favoriteButton.setText("已关注");
			favoriteButton.setSelected(true);
		}else{
			favoriteButton.setText("关注");
			favoriteButton.setSelected(false);
		}
	}
	
	/**
	 * Adapter over the shared deals list. getCount records in empty whether the list is empty and
	 * reports one tip row in that case. getItem and getView read that flag, so they rely on
	 * getCount having run after the last change to deals.
	 */
	private class DealAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private boolean empty = false;

		private ImageLoader imageLoader;// 图片加载
		private DisplayImageOptions imageOptions;// 显示选项

		public DealAdapter() {
			inflater = LayoutInflater.from(MerchantDetailActivity.this);			
			ImageLoaderHelper helper = new ImageLoaderHelper(MerchantDetailActivity.this);
			imageLoader = helper.getImageLoader();
			imageOptions = helper.buildDisplayOptions(R.drawable.square_default, -1);
			
		}
		@Override
		public int getCount() {
			if(deals.isEmpty()){
				empty = true;
				return 1;
			}else{
				empty = false;
				return deals.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Null for the tip row; the null check in getView covers this as well.
			return empty ? null : deals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated on each call, and convertView is not used.
			View item = null;
			
			if(empty){
				item = inflater.inflate(R.layout.empty_list_tip, null);
				TextView textView = (TextView) item.findViewById(R.id.tv_tip);
				textView.setText("没有符合条件的福利~");
			}else{
				item = inflater.inflate(R.layout.item_merchant_deal_cell, null);
				
				ImageView iv_deal_icon = (ImageView) item.findViewById(R.id.iv_deal_icon);
				TextView tv_deal_title = (TextView) item.findViewById(R.id.tv_deal_title);
				TextView tv_mall_name = (TextView) item.findViewById(R.id.tv_mall_name);
				TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
				ImageView iv_mall_icon = (ImageView) item.findViewById(R.id.iv_mall_icon);
				// The mall icon is hidden on every deal row.
				iv_mall_icon.setVisibility(View.GONE);
				
				Deal deal = (Deal) getItem(position);
				if(deal != null){
					String url_icon = deal.getDeal_icon() == null ? "" : deal.getDeal_icon();
					imageLoader.displayImage(url_icon, iv_deal_icon, imageOptions);
					tv_deal_title.setText(deal.getDeal_title() == null ? "" : deal.getDeal_title());
					// A null or empty sold count counts as 0, which shows the not-yet-claimed
					// text; "12" becomes 12 in the claimed-count label.
					int sold_count = Integer.valueOf(deal.getDeal_sold_count() == null || "".equals(deal.getDeal_sold_count()) ? "0" : deal.getDeal_sold_count());
					if(sold_count == 0){
						tv_mall_name.setText("还未被领取");
					}else{
						tv_mall_name.setText("已经有" + sold_count + "人领取");
					}
					
					String start_time = deal.getDeal_start_time() == null ? "" : deal.getDeal_start_time();
					// An empty start time leaves the label blank. Otherwise the text is parsed as
					// a long and passed to TimeFormatter for a relative label.
					if(StringUtils.isEmpty(start_time)){
						tv_time.setText("");
					}else{
						TimeFormatter formatter = new TimeFormatter();
						tv_time.setText(formatter.formatRelativeTime(Long.valueOf(start_time)));
					}
				}
			}
			
			return item;
		}
	}
	
	/**
	 * Built at construction time, before onCreate, each with a reference to this activity.
	 */
	private AbsListView.OnScrollListener scrollListener = new DetailScrollListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new DetailDealClickListener(this);
	
	private View.OnClickListener tabClickListener = new DetailTabClickListener(this);
	
	private View.OnClickListener favoriteClickListener = new DetailFavoriteClickListener(this);
	
	/**
	 * 
	 * @Title: favorite 
	 * @Description: 关注商家
	 * @return void
	 */
	final void favorite(String act){
		// Nothing is sent until a merchant is loaded. act picks the dialog text and is posted as
		// act.
		if(merchant != null){
			if("remove".equals(act)){
				showLoadingDialog("正在取消关注~");
			}else if("create".equals(act)){
				showLoadingDialog("正在添加关注~");
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("hwsession", UserSession.getSession(this));
			params.put("act", act);
			params.put("merchant_id", merchant.getMerchant_id() == null ? "" : merchant.getMerchant_id());
			
			String data = "";
			try {
				data = CryptoUtil.encrypt(JsonUtils.toJson(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String curTime = (System.currentTimeMillis() / 1000) + "";
			String sign = AppUtils.signRequest("merchant/favorite", data, curTime);
			
			Map<String, String> sign_params = new HashMap<String, String>();
			sign_params.put("method", "merchant/favorite");
			sign_params.put("param", data);
			sign_params.put("sign", sign);
			sign_params.put("timestamp", curTime);
			
			ApiClient apiClient = new ApiClient(this);
			apiClient.setListener(this);
			// Kept with TAG_3, so handleFavoriteResult can set the button state once the answer
			// comes back.
			apiClient.setRequestData(act);
			apiClient.setTag(ApiClient.RequestTag.TAG_3);
			apiClient.requestWithType(sign_params, ApiClient.TYPE_POST);
		}
	}
}
