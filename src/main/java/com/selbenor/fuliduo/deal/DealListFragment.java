/*
 * Shows one category's deals in a pull-to-refresh list, fetching them a page at a time from the
 * "deal/list" API. Loading starts in loadData once the view exists and the page is visible. It
 * starts again from a pull, which resets page to 1, or from scrolling near the end, which raises
 * page. Each request encrypts the category id and page, signs them with a seconds timestamp and
 * posts them, and onSuccess parses the reply. The loading flag, page, pageSize and totalCount are
 * shared with the scroll and refresh listeners, which read and change them directly.
 */
package com.selbenor.fuliduo.deal;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.LazyLoadFragment;
import com.selbenor.fuliduo.bean.Deal;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.ApiClient.RequestTag;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.ImageLoaderHelper;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.social.TimeFormatter;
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

public class DealListFragment extends LazyLoadFragment implements RequestCallback{
	private PullToRefreshListView pullRefreshListView;
	private View footerView;
	private DealAdapter adapter;
	private List<Deal> deals;
	private View rootView;
	private String categoryId;
	/**
	 * Set once a page has parsed, so loadData does not fetch again when the page becomes visible
	 * later.
	 */
	private boolean hasLoaded=false;
	/**
	 * True from sending a request until its reply or failure; loadDeals and the scroll listener
	 * send nothing while it is set.
	 */
	boolean loading=false;
	private boolean viewCreated=false;
	/**
	 * Page to request next, starting at 1; the refresh listener resets it and the scroll listener
	 * raises it before calling loadDeals.
	 */
	int page=1;
	int pageSize=20;
	/**
	 * pageSize and totalCount come from each successful reply and decide whether more pages
	 * remain: with 20 per page and 45 deals, pages 1 to 3 load, then 45 is not above 3*20=60, so
	 * scrolling stops loading.
	 */
	int totalCount=0;
	public static DealListFragment newInstance(Bundle bundle){
		DealListFragment fragment=new DealListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the category from the arguments set by newInstance; if the fragment was built
		// without arguments, getArguments() is null and this throws.
		categoryId=getArguments().getString("category_id");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.activity_deals,null);
		initViews();
		// Set only after initViews, so loadData can never run before the list and adapter exist.
		viewCreated=true;
		loadData();
		return rootView;
	}
	private void initViews(){
		// The adapter reads this list directly, so it is filled in place and never replaced.
		deals=new ArrayList<Deal>();
		adapter=new DealAdapter();
		pullRefreshListView=(PullToRefreshListView)rootView.findViewById(R.id.lv_my_deal_list);
		pullRefreshListView.setOnRefreshListener(new DealRefreshListener(this));
		ListView listView=pullRefreshListView.getRefreshableView();
		footerView=AppUtils.inflateFootView(getActivity());
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
	}
	@Override
	public void onSuccess(RequestCallback callback, String response) {
		// Assumes the callback is the ApiClient made in loadDeals; only replies tagged TAG_1 are
		// parsed as deals.
		ApiClient client=(ApiClient)callback;
		if(client.getTag()==RequestTag.TAG_1){
			parseDeals(response);
		}
		// The flag clears and the pull indicator closes on every reply, including one that fails
		// to parse or reports an error status.
		loading=false;
		pullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onFailure(RequestCallback callback, String response) {
		loading=false;
		// A failed next page is asked for again by the next scroll.
		if(page>1){
			page--;
		}
		pullRefreshListView.onRefreshComplete();
	}
	
	private void parseDeals(String response){
		try {
			JSONObject object=new JSONObject(response);
			// getInt and getString throw JSONException when a key is missing; the catch only logs
			// it, so the shown rows stay as they were.
			int status=object.getInt("status");
			String info=object.getString("info");
			// 100000200 is the status the server sends on success
			if(status==100000200){
				// The data field goes through AppUtils.parseResponse into an object holding deals,
				// page_size and total_count.
				JSONObject json=AppUtils.parseResponse(object.getString("data"));
				String dealList=json.getString("deals");
				pageSize=json.getInt("page_size");
				totalCount=json.getInt("total_count");
				// The TypeToken subclass carries the List<Deal> type so Gson builds Deal objects.
				Type type=new DealListTypeToken(this).getType();
				JsonReader reader=new JsonReader(new StringReader(dealList));
				reader.setLenient(true);
				List<Deal> pageDeals=new Gson().fromJson(reader, type);
				// Page 1, from the first load or a pull, replaces the rows; later pages append to
				// them.
				if(page==1){
					deals.clear();
				}
				if(pageDeals!=null){
					deals.addAll(pageDeals);
				}
				adapter.notifyDataSetChanged();
				loading=false;
				// Loaded once: showing the page again keeps its rows (a scroll or a pull loads more).
				hasLoaded=true;
				footerView.setVisibility(View.GONE);
			}else{
				// On any other status the server's info is shown and the rows stay unchanged.
				showToast(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener=new DealItemClickListener(this);
	private AbsListView.OnScrollListener scrollListener=new DealListScrollListener(this);

	@Override
	protected void loadData() {
		// Requests only when the view exists, the page is visible and nothing has loaded yet;
		// otherwise the call does nothing.
		if(viewCreated&&userVisible&&!hasLoaded){
			loadDeals();
		}	
	}
	final void loadDeals(){
		// Drops the call while a request is out; loading clears again in onSuccess or onFailure.
		if(!loading){
			loading=true;
			Map<String, String> params=new HashMap<String,String>();
			params.put("deal_category_id", categoryId);
			params.put("page",String.valueOf(page));
			String data="";
			// If encryption throws, the request still goes out with an empty param.
			try {
				data=CryptoUtil.encrypt(JsonUtils.toJson(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Seconds since the epoch, signed together with the method name and the encrypted
			// data.
			String timestamp=String.valueOf(System.currentTimeMillis()/1000);
			String sign=AppUtils.signRequest("deal/list",data, timestamp);
			Map<String, String> requestParams=new HashMap<String,String>();
			requestParams.put("method","deal/list");
			requestParams.put("param", data);
			requestParams.put("sign", sign);
			requestParams.put("timestamp", timestamp);
			ApiClient client=new ApiClient(getActivity());
			client.setListener(this);
			client.setTag(RequestTag.TAG_1);
			client.requestWithType(requestParams, ApiClient.TYPE_POST);
		}
	}
	
	/**
	 * Each row inflates a fresh view and ignores convertView.
	 */
	private class DealAdapter extends BaseAdapter{
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		private LayoutInflater inflater;
		/**
		 * Set by getCount and read by getItem and getView, so it reflects the list as of the last
		 * getCount call.
		 */
		private boolean empty=false;
		public DealAdapter(){
			inflater=LayoutInflater.from(getActivity());
			ImageLoaderHelper helper=new ImageLoaderHelper(getActivity());
			imageLoader=helper.getImageLoader();
			displayOptions=helper.buildDisplayOptions(R.drawable.square_default, -1);
		}

		// an empty list still reports one row, which shows the empty tip
		@Override
		public int getCount() {
			int count = 0;
			if (deals.isEmpty()) {
				count++;
				empty = true;
			}else{
				empty=false;
				count += deals.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the empty tip row.
			return empty ? null : deals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(empty){
				view=inflater.inflate(R.layout.empty_list_tip, null);
				TextView textView=(TextView)view.findViewById(R.id.tv_tip);
				textView.setText("没有找到福利噢~");
			}else{
				view=inflater.inflate(R.layout.item_merchant_deal_cell,null);
				ImageView dealIcon=(ImageView)view.findViewById(R.id.iv_deal_icon);
				TextView dealTitle=(TextView)view.findViewById(R.id.tv_deal_title);
				TextView mallName=(TextView)view.findViewById(R.id.tv_mall_name);
				TextView time=(TextView)view.findViewById(R.id.tv_time);
				Deal deal=(Deal)getItem(position);
				if(deal!=null){
					String icon=(deal.getDeal_icon()==null?"":deal.getDeal_icon());
					imageLoader.displayImage(icon, dealIcon,
							displayOptions);
					String title=deal.getDeal_title()==null?"":deal.getDeal_title();
					String subTitle=deal.getDeal_sub_title()==null?"":deal.getDeal_sub_title();
					// Two spaces separate title and subtitle, and the red span starts at
					// title.length()+2. For title "AB" and subtitle "CD" the text is "AB  CD" and
					// only "CD" (4 to 6) is red.
					SpannableString spannableString=new SpannableString(title+"  "+subTitle);
					spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red)), title.length()+2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					dealTitle.setText(spannableString);
					mallName.setText(deal.getMerchant_name()==null?"":deal.getMerchant_name());
					String startTime=deal.getDeal_start_time()==null?"":deal.getDeal_start_time();
					// A present start time must be a numeric string, since it is parsed with
					// Long.valueOf.
					if(StringUtils.isEmpty(startTime)){
						time.setText("");
					}else{
						TimeFormatter formatter=new TimeFormatter();
						time.setText(formatter.formatRelativeTime(Long.valueOf(startTime)));
					}
				}
			}
			return view;
		}
	}
}
