/*
 * Shows deal categories as tabs over a pager whose pages come from DealCategoryPagerAdapter. The
 * first onCreateView builds the views, creates a loading dialog and posts an encrypted, signed
 * "deal/category" request with no parameters. onSuccess decrypts and parses the category list,
 * refills the shared list and rebuilds the pager adapter, then dismisses the dialog. onFailure
 * only shows a toast and dismisses it.
 */
package com.selbenor.fuliduo.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.adapter.DealCategoryPagerAdapter;
import com.selbenor.fuliduo.base.BaseFragment;
import com.selbenor.fuliduo.bean.DealCategory;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.ApiClient.RequestTag;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.viewpagerindicator.TabPageIndicator;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DealCategoryFragment extends BaseFragment implements RequestCallback{
	private View rootView;
	/**
	 * Package-private so CategoryPageChangeListener can move it to the selected tab.
	 */
	ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private List<DealCategory> categories;
	/**
	 * True while the category request is out, so requestCategories never sends a second one at the
	 * same time.
	 */
	private boolean requesting = false;
	private LoadingDialog loadingDialog;
	private DealCategoryPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built only on the first call; later calls return the same view, so the categories are
		// requested once per fragment instance.
		if(null==rootView){
			rootView=inflater.inflate(R.layout.fragment_subnav, null);
			initViews();
			loadingDialog=LoadingDialog.create(getActivity(), "正在获取福利,请稍后");
			requestCategories();
		}
			
		// A reused view may still be attached to its old parent; it is detached first because a
		// view can have only one parent.
		ViewGroup parent=(ViewGroup)rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void requestCategories(){
		if(!requesting){
			requesting=true;
			// The map is empty but is still encrypted and signed like the deal list request.
			Map<String,String> params=new HashMap<String,String>();
			String data="";
			try {
				data=CryptoUtil.encrypt(JsonUtils.toJson(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String timestamp=String.valueOf(System.currentTimeMillis()/1000);
			String sign=AppUtils.signRequest("deal/category",data, timestamp);
			Map<String, String> requestParams=new HashMap<String,String>();
			requestParams.put("method","deal/category");
			requestParams.put("param", data);
			requestParams.put("sign", sign);
			requestParams.put("timestamp", timestamp);
			ApiClient client=new ApiClient(getActivity());
			client.setListener(this);
			client.setTag(RequestTag.TAG_1);
			client.requestWithType(requestParams, ApiClient.TYPE_POST);
		}
	}
	
	private void initViews(){
		categories=new ArrayList<DealCategory>();
		viewPager=(ViewPager)rootView.findViewById(R.id.vp_news_page);
		tabIndicator=(TabPageIndicator)rootView.findViewById(R.id.tpi_category);
		pagerAdapter=new DealCategoryPagerAdapter(getChildFragmentManager(),categories);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to 10 pages on each side of the current one alive, so switching tabs does not
		// destroy and rebuild nearby category pages.
		viewPager.setOffscreenPageLimit(10);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new CategoryPageChangeListener(this));
	}

	@Override
	public void onSuccess(RequestCallback callback, String response) {
		ApiClient client=(ApiClient)callback;
		if(client.getTag()==RequestTag.TAG_1){
			// Only replies tagged TAG_1 carry categories; the flag and dialog are cleared for any
			// reply.
			parseCategories(response);
		}
		requesting=false;
		if(null!=loadingDialog){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(RequestCallback callback, String error) {
		requesting=false;
		showToast("服务器开小差了,请稍候再试~");
		if(null!=loadingDialog){
			loadingDialog.dismiss();
		}
	}

	private void parseCategories(String response){
		try {
			JSONObject object=new JSONObject(response);
			int status=object.getInt("status");
			String info=object.getString("info");
			// 100000200 is the status the server sends on success
			if(status==100000200){
				String data=object.getString("data");
				// The data field here is decrypted directly with CryptoUtil, not passed through
				// AppUtils.parseResponse as in the deal list.
				data=CryptoUtil.decrypt(data);
				Type type=new CategoryTypeToken(this).getType();
				JsonReader reader=new JsonReader(new StringReader(data));
				reader.setLenient(true);
				List<DealCategory> temp=new Gson().fromJson(reader, type);
				// A null parse result leaves the current tabs unchanged.
				if(null!=temp){
					categories.clear();
					categories.addAll(temp);
					// A new adapter is set instead of notifying the old one, so the pager builds
					// pages for the new list. The indicator is then told to redraw its tabs.
					pagerAdapter=new DealCategoryPagerAdapter(getChildFragmentManager(),categories);
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(0);
					viewPager.setOffscreenPageLimit(10);
					tabIndicator.notifyDataSetChanged();
				}
			}else{
				showToast(info);
			}
		} catch (JSONException e) {
			// Any parse failure logs the error and shows the same message as a network failure.
			e.printStackTrace();
			showToast("服务器开小差了,请稍候再试~");
		}catch(Exception e){
			e.printStackTrace();
			showToast("服务器开小差了,请稍候再试~");
		}
	}
}
