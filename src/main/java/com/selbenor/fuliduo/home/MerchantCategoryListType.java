/*
 * Supplies the generic type List<TopMerchantWidthCategory> that parseCategories in
 * TopMerchantFragment hands to Gson to turn the decrypted data into categories.
 */
package com.selbenor.fuliduo.home;

import com.selbenor.fuliduo.bean.TopMerchantWidthCategory;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 
 * 商家分类列表类型
 * 
 * 
 */
class MerchantCategoryListType extends TypeToken<List<TopMerchantWidthCategory>> {
	
	final TopMerchantFragment fragment;
	
	MerchantCategoryListType(TopMerchantFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
}
