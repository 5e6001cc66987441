/*
 * Gives Gson the full generic type List<Deal> through a subclass, so a JSON array can be read into
 * a typed list of deals.
 */
package com.selbenor.fuliduo.merchant;

import com.selbenor.fuliduo.bean.Deal;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DealListTypeToken extends TypeToken<List<Deal>> {

	/**
	 * Activity that created this token.
	 */
	final MerchantDetailActivity activity;
	
	DealListTypeToken(MerchantDetailActivity activity) {
		this.activity = activity;
	}
};
