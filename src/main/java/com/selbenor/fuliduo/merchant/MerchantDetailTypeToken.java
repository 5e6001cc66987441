/*
 * Carries the Merchant type for Gson, so merchant detail JSON can be read into a Merchant object.
 */
package com.selbenor.fuliduo.merchant;

import com.selbenor.fuliduo.bean.Merchant;
import com.google.gson.reflect.TypeToken;

class MerchantDetailTypeToken extends TypeToken<Merchant> {

	/**
	 * Activity that created this token.
	 */
	final MerchantDetailActivity activity;
	
	MerchantDetailTypeToken(MerchantDetailActivity activity) {
		this.activity = activity;
	}

}
