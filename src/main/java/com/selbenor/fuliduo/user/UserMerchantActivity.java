/*
 * Shows the signed-in user's followed merchants in a pull-to-refresh list and lets a row be
 * unfollowed. The paged list load and the removal both build an encrypted, signed request from the
 * stored session and hand it to an ApiClient whose tag routes the reply in onSuccess. A list reply
 * for page 1 replaces the rows and any later page appends to them. The refresh, scroll and
 * item-click listeners each receive this activity, and the adapter reads merchants directly,
 * showing a single tip row when the list is empty.
 */
package com.selbenor.fuliduo.user;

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
import com.selbenor.fuliduo.bean.UserMerchant;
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

/**
 * 我关注的商家activity
 *
 */
public class UserMerchantActivity extends BaseActivity implements
        RequestCallback {
    private PullToRefreshListView listView;
    private MerchantAdapter adapter;
    /**
     * Backing list the adapter reads directly; a page-1 reply with rows replaces it, later pages
     * append, and successful removals shrink it.
     */
    private List<UserMerchant> merchants;
    /**
     * Guards list loads only. removeFavorite does not check it, and only a list completion clears
     * it.
     */
    boolean loading = false;
    /**
     * Page number sent by loadFavorites; the list parser replaces rows only when it is 1, and
     * onFailure steps it back after a failed later page.
     */
    int page = 1;
    /**
     * Starts at 20 and is overwritten by page_size from each successful list reply.
     */
    int pageSize = 20; // 每页显示个数
    /**
     * Overwritten by total_count from each successful list reply.
     */
    int totalCount = 0; // 总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deal_list);

        // Data comes first because initViews hands the adapter to the list view.
        initData();
        initViews();

        // This dialog is closed by whichever callback the first load gets.
        showLoadingDialog("正在加载商家,请稍后~");
        loadFavorites(); // 加载个人关注的商家
    }

    private void initData() {
        merchants = new ArrayList<UserMerchant>();
        adapter = new MerchantAdapter();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_my_deal_list);
        listView.setOnRefreshListener(new UserMerchantRefreshListener(this));

        ListView lv = listView.getRefreshableView();
        lv.setAdapter(adapter);
        // The scroll and item-click listeners are field initializers, so they already exist when
        // onCreate runs.
        lv.setOnScrollListener(scrollListener);
        lv.setOnItemClickListener(itemClickListener);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我关注的商家");
    }

    final void loadFavorites() {
        // Calls made while a list load is pending return at once without sending a request.
        if (!loading) {
            loading = true;

            Map<String, String> map = new HashMap<String, String>();
            // Only the page number and session are sent; the page size is not sent and is read
            // from the reply instead.
            map.put("page", String.valueOf(page));
            map.put("hwsession", UserSession.getSession(this));

            String data = "";
            // If encryption throws, data stays empty and an empty param is still signed and sent.
            try {
                data = CryptoUtil.encrypt(JsonUtils.toJson(map));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The timestamp is in whole seconds and is signed together with the method name and
            // param.
            String timestamp = System.currentTimeMillis() / 1000 + "";
            String sign = AppUtils.signRequest("merchant/favoritelist",
                    data, timestamp);

            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "merchant/favoritelist");
            params.put("param", data);
            params.put("sign", sign);
            params.put("timestamp", timestamp);

            ApiClient client = new ApiClient(this);
            client.setListener(this);
            // Tags are per activity: here TAG_1 marks the favorite-list request.
            client.setTag(ApiClient.RequestTag.TAG_1); // 关注的商家列表标签TAG_1
            client.requestWithType(params, ApiClient.TYPE_POST);
        }
    }

    @Override
    public void onSuccess(RequestCallback callback, String responseContent) {
        ApiClient client = (ApiClient) callback;
        // Whatever the tag, every reply redraws the list, ends pull-to-refresh and closes the
        // dialog; the list's reply resets the guard.
        if (client.getTag() == ApiClient.RequestTag.TAG_1) {
            parseListResponse(responseContent);
            loading = false;
        } else if (client.getTag() == ApiClient.RequestTag.TAG_2) {
            // For removals, the request data carries the row set in removeFavorite.
            parseRemoveResponse(responseContent, client.getRequestData());
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        dismissLoadingDialog();

    }

    @Override
    public void onFailure(RequestCallback callback, String responseContent) {
        // A failed next page is asked for again by the next scroll.
        if (((ApiClient) callback).getTag() == ApiClient.RequestTag.TAG_1) {
            loading = false;
            // Page 1 is never stepped below, so a failed first load or refresh simply retries page
            // 1.
            if (page > 1) {
                page--;
            }
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        dismissLoadingDialog();
    }

    /**
     * 解析商家取消关注响应
     *
     * @param responseContent
     * @param merchant
     */
    private void parseRemoveResponse(String responseContent, Object merchant) {
        try {
            JSONObject json = new JSONObject(responseContent);
            int status = json.getInt("status");
            String info = json.getString("info");
            // Only status 100000200 removes the row; any other status shows the info text and
            // keeps the row.
            if (status == 100000200) {
                // Removes that row itself, wherever it is now; a list reloaded meanwhile holds
                // new rows and loses none.
                merchants.remove(merchant);
                adapter.notifyDataSetChanged();
            } else {
                showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析商家关注列表响应
     *
     * @param responseContent
     */
    private void parseListResponse(String responseContent) {
        try {
            JSONObject json = new JSONObject(responseContent);
            int status = json.getInt("status");
            String info = json.getString("info");
            if (status == 100000200) {
                String data = json.getString("data");
                // The data field is decoded by AppUtils.parseResponse; a null result leaves the
                // rows and counts as they were.
                JSONObject dataJson = AppUtils.parseResponse(data);
                if (dataJson != null) {
                    // page_size and total_count are read before the rows, so a reply missing
                    // either throws JSONException and adds no rows.
                    pageSize = dataJson.getInt("page_size");
                    totalCount = dataJson.getInt("total_count");
                    // The rows are converted from the user_favorite_merchants text into a typed
                    // list using the token's type.
                    List<UserMerchant> result = JsonUtils
                            .fromJson(dataJson
                                            .getString("user_favorite_merchants"),
                                    new UserMerchantListToken(this).getType());
                    if (result != null) {
                        // A null result changes nothing, so a page-1 reply without rows keeps the
                        // old ones, while an empty list on page 1 clears them.
                        if (page == 1) {
                            merchants.clear();
                        }
                        merchants.addAll(result);
                    }
                }
            } else {
                showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * listview滚动监听
     */
    private AbsListView.OnScrollListener scrollListener = new UserMerchantScrollListener(
            this);

    /**
     * listview item action监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new UserMerchantItemClickListener(
            this);

    /**
     * 取消关注商家
     *
     * @param merchantId
     * @param position
     */
    void removeFavorite(String merchantId, int position) {
        // position must index merchants as they are now, otherwise the get below throws before the
        // request is sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("hwsession", UserSession.getSession(this));
        map.put("act", "remove");
        map.put("merchant_id", merchantId);
        String data = "";
        try {
            data = CryptoUtil.encrypt(JsonUtils.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String sign = AppUtils.signRequest("merchant/favorite", data,
                timestamp);

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "merchant/favorite");
        params.put("param", data);
        params.put("sign", sign);
        params.put("timestamp", timestamp);

        ApiClient client = new ApiClient(this);
        client.setListener(this);
        client.setTag(ApiClient.RequestTag.TAG_2); // 取消关注标签TAG_2
        // The row is carried in the request data so the reply can find the row to remove.
        client.setRequestData(merchants.get(position));
        client.requestWithType(params, ApiClient.TYPE_POST);
    }

    /**
     * 我关注的商家listview适配器
     */
    class MerchantAdapter extends BaseAdapter {
        /**
         * Set on every getCount call and read by getItem and getView, so those see the state from
         * the latest count.
         */
        private boolean empty = false;
        final UserMerchantActivity activity = UserMerchantActivity.this;
        private LayoutInflater inflater = LayoutInflater
                .from(UserMerchantActivity.this);
        private ImageLoader imageLoader;
        private DisplayImageOptions imageOptions;

        public MerchantAdapter() {
            ImageLoaderHelper helper = new ImageLoaderHelper(
                    UserMerchantActivity.this);
            imageLoader = helper.getImageLoader();
            imageOptions = helper
                    .buildDisplayOptions(R.drawable.square_default, -1);
        }

        @Override
        public int getCount() {
            /** 如果数据集为空 count=1 **/
            int count = 1;
            // With no rows the count stays 1 to make room for the tip row: 0 merchants give 1, 3
            // merchants give 3.
            if (merchants.isEmpty()) {
                empty = true;
            } else {
                empty = false;
                count = merchants.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // The tip row has no merchant behind it, so it yields null.
            return empty ? null : merchants.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Each call inflates a new view and ignores convertView, so every row is built from
            // scratch.
            if (empty) {
                view = inflater.inflate(R.layout.empty_list_tip, null);
                TextView tip = (TextView) view.findViewById(R.id.tv_tip);
                tip.setText("您还没有关注的商家哦~");
            } else {
                view = inflater
                        .inflate(R.layout.item_my_favorite_merchant_cell, null);
                ImageView merchantIcon = (ImageView) view
                        .findViewById(R.id.iv_merchant_icon);
                TextView title = (TextView) view
                        .findViewById(R.id.tv_merchant_title);
                TextView dealCount = (TextView) view
                        .findViewById(R.id.tv_deal_going);
                TextView favoriteCount = (TextView) view
                        .findViewById(R.id.tv_favorite_count);
                Button unFavoriteButton = (Button) view
                        .findViewById(R.id.btn_favorite_button);

                // Every row starts with its button selected and showing 已关注.
                unFavoriteButton.setSelected(true);
                unFavoriteButton.setText("已关注");

                UserMerchant merchant = (UserMerchant) getItem(position);

                // Null fields fall back to empty text or a "0" count, e.g. a null deal count shows
                // 0个优惠.
                if (merchant != null) {
                    // 商家图标
                    String merchantIconString = merchant.getMerchant_icon() == null ? ""
                            : merchant.getMerchant_icon();
                    imageLoader.displayImage(
                            merchantIconString, merchantIcon,
                            imageOptions);
                    // 商家名
                    String merchantName = merchant.getMerchant_name() == null ? ""
                            : merchant.getMerchant_name();
                    title.setText(merchantName);
                    // 优惠数量
                    String dealNumbers = merchant.getMerchant_deal_count() == null ? "0"
                            : merchant.getMerchant_deal_count();
                    dealCount.setText(dealNumbers + "个优惠");
                    // 关注数量
                    String favoritesCountString = merchant
                            .getMerchant_favorited_count() == null ? "0"
                            : merchant.getMerchant_favorited_count();
                    favoriteCount.setText(favoritesCountString + "人关注");
                    // The listener gets this adapter, the shown name, the row object and its
                    // position at the time the row was built.
                    unFavoriteButton
                            .setOnClickListener(new UnfollowClickListener(
                                    this,
                                    merchantName, merchant, position));
                }
            }

            return view;
        }
    }
}
