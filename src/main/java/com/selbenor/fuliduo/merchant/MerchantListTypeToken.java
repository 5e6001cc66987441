/*
 * Carries the type List<MerchantListEntity> for Gson; MerchantListActivity uses it to read the
 * merchants array of a list response.
 */
package com.selbenor.fuliduo.merchant;

import com.selbenor.fuliduo.bean.MerchantListEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MerchantListTypeToken extends TypeToken<List<MerchantListEntity>> {
	
	/**
	 * Activity that created this token.
	 */
	final MerchantListActivity activity;
	
	MerchantListTypeToken(MerchantListActivity activity) {
		this.activity = activity;
	}
};
