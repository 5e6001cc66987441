/*
 * Opens the merchant list screen for one category when its header row is tapped. CategoryAdapter
 * creates one listener per row with that category's id and name, and the adapter's fragment both
 * builds the intent and starts the activity.
 */
package com.selbenor.fuliduo.home;

import android.content.Intent;
import android.view.View;

import com.selbenor.fuliduo.merchant.MerchantListActivity;

/**
 * 
 * 商家分类项点击监听器
 * 
 * 
 */
class CategoryClickListener implements View.OnClickListener {
	
	private final String categoryId;
	private final String categoryName;
	
	CategoryClickListener(TopMerchantFragment.CategoryAdapter adapter, String categoryId, String categoryName) {
		this.adapter = adapter;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), MerchantListActivity.class);
		intent.putExtra("category_id", categoryId);
		intent.putExtra("category_name", categoryName);
		adapter.fragment.startActivity(intent);
	}
	
	final TopMerchantFragment.CategoryAdapter adapter;

}
