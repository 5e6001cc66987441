/*
 * Shows the logged-in user's avatar, nickname and deal and favorite-merchant counts, and sends
 * taps to the settings, deal and merchant screens. onAttach stores the host activity used by every
 * later step. onCreateView inflates the layout, fills the header through initViews and may request
 * the counts. onResume refreshes the header and requests the counts again. loadUserSummary sends
 * an encrypted, signed user/actionsummary POST through ApiClient, and onSuccess writes the two
 * counts into their TextViews.
 */
package com.selbenor.fuliduo.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseFragment;
import com.selbenor.fuliduo.bean.UserProfile;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.ImageLoaderHelper;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends BaseFragment implements RequestCallback {

    /**
     * Set in onAttach and used for session lookups, the image helper, ApiClient and starting
     * activities, so all of these assume the fragment is attached.
     */
    Activity activity;

    private DisplayImageOptions imageOptions;
    private ImageLoader avatarLoader;

    private View rootView;

    /**
     * Set after any onSuccess call, whatever the status. onCreateView requests only while this is
     * false, but onResume ignores it.
     */
    private boolean dataLoaded = false;
    /**
     * Stays true from the moment a request is sent until onSuccess or onFailure clears it. A
     * second call in that window, such as onResume right after onCreateView, sends nothing.
     */
    private boolean requesting = false;

    /**
     * These listeners read the fragment's activity field only when clicked, which happens after
     * onAttach has set it.
     */
    private View.OnClickListener dealClickListener = new UserInfoDealClickListener(this);
    private View.OnClickListener merchantClickListener = new UserInfoMerchantClickListener(this);
    private View.OnClickListener settingsClickListener = new UserInfoSettingsClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_info_set, null);
        initViews();
        // A fresh view requests the counts only if the session is valid and no summary reply has
        // arrived yet.
        boolean isLogin = UserSession.isSessionValid(activity);
        if (!dataLoaded && isLogin) {
            loadUserSummary();
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the avatar and nickname follow the profile UserSession
        // currently holds. With no profile, the previous header text stays.
        UserProfile user = UserSession.getProfile(activity);
        if (user != null) {
            String url = user.getUser_avatar() == null ? "" : user.getUser_avatar();

            ImageLoaderHelper imageLoaderHelper = new ImageLoaderHelper(activity);
            avatarLoader = imageLoaderHelper.getImageLoader();
            imageOptions = imageLoaderHelper.buildDisplayOptions(R.drawable.user_avatar_defalut, -1);

            ImageView iv_user_head = (ImageView) rootView.findViewById(R.id.iv_user_head);
            avatarLoader.displayImage(url, iv_user_head, imageOptions);

            String username = user.getUser_nickname() == null ? "" : user.getUser_nickname();
            TextView tv_username = (TextView) rootView.findViewById(R.id.tv_username);
            tv_username.setText(username);
        }
        // Counts are re-fetched on each resume while logged in. The requesting flag drops this
        // call if the onCreateView request is still pending.
        if (UserSession.isSessionValid(activity)) {
            loadUserSummary();
        }
    }

    /**
     * Fills the header from the stored profile, if there is one, then attaches the three click
     * listeners. The listeners are attached even when no profile exists.
     */
    private void initViews() {
        UserProfile user = UserSession.getProfile(activity);
        ImageView iv_user_head = (ImageView) rootView.findViewById(R.id.iv_user_head);
        if (user != null) {
            String url = user.getUser_avatar() == null ? "" : user.getUser_avatar();

            ImageLoaderHelper imageLoaderHelper = new ImageLoaderHelper(activity);
            avatarLoader = imageLoaderHelper.getImageLoader();
            imageOptions = imageLoaderHelper.buildDisplayOptions(R.drawable.user_avatar_defalut, -1);

            avatarLoader.displayImage(url, iv_user_head, imageOptions);

            String username = user.getUser_nickname() == null ? "" : user.getUser_nickname();
            TextView tv_username = (TextView) rootView.findViewById(R.id.tv_username);
            tv_username.setText(username);
        }

        // 编辑个人用户信息
        iv_user_head.setOnClickListener(settingsClickListener);

        // 查看历史订单
        RelativeLayout rl_deal = (RelativeLayout) rootView.findViewById(R.id.rl_deal);
        rl_deal.setOnClickListener(dealClickListener);

        // 查看关注的商家
        RelativeLayout rl_merchant = (RelativeLayout) rootView.findViewById(R.id.rl_merchant);
        rl_merchant.setOnClickListener(merchantClickListener);

    }

    /**
     * Builds the request in a fixed order: session map to JSON, then encryption, then a signature
     * over the method name, the encrypted param and the timestamp.
     */
    private void loadUserSummary() {
        if (requesting) {
            return;
        }

        requesting = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("hwsession", UserSession.getSession(activity));

        String paramString = "";
        try {
            // If encryption throws, the stack trace is printed and the request still goes out with
            // an empty param string.
            paramString = CryptoUtil.encrypt(JsonUtils.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unix time in whole seconds, as text: 1234567 ms gives "1234". The same string is both
        // signed and sent as the timestamp.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String methodName = "user/actionsummary";
        String signature = AppUtils.signRequest(methodName, paramString, timestamp);

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
        params.put("param", paramString);
        params.put("sign", signature);
        params.put("timestamp", timestamp);

        ApiClient client = new ApiClient(activity);
        client.setListener(this);
        // The tag lets onSuccess recognise this reply, since only TAG_1 responses are parsed.
        client.setTag(ApiClient.RequestTag.TAG_1);
        client.requestWithType(params, ApiClient.TYPE_POST);
    }

    @Override
    public void onSuccess(RequestCallback callback, String response) {
        ApiClient client = (ApiClient) callback;
        if (client.getTag() == ApiClient.RequestTag.TAG_1) {
            try {
                JSONObject result = new JSONObject(response);

                int status = result.getInt("status");
                String info = result.getString("info");

                // Any other status shows the server's info text as a toast, and the counts keep
                // their current values.
                if (status == 100000200) {
                    String data = result.getString("data");

                    // AppUtils.parseResponse decodes the data string. A null result leaves both
                    // counts untouched.
                    JSONObject detail = AppUtils.parseResponse(data);
                    if (detail != null) {
                        // A missing key throws JSONException, which is caught and printed. The
                        // flags below are still reset.
                        String deal_count = detail.getString("user_deal_count");
                        String merchant_count = detail.getString("user_favorite_merchant_count");

                        TextView tv_deal_count = (TextView) rootView
                                .findViewById(R.id.tv_deal_count);
                        tv_deal_count.setText(deal_count);

                        TextView tv_mall_count = (TextView) rootView
                                .findViewById(R.id.tv_mall_count);
                        tv_mall_count.setText(merchant_count);
                    }
                } else {
                    showToast(info);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached for every reply, whether it was parsed, rejected or failed to parse, so later
        // loads are unblocked.
        requesting = false;
        dataLoaded = true;
    }

    @Override
    public void onFailure(RequestCallback callback, String response) {
        // Only the pending flag is cleared, so dataLoaded stays false and the next onCreateView
        // requests again.
        requesting = false;
    }
}
