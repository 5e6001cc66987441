/*
 * Named TypeToken subclass, so Gson can read UserDealBuy as the target type; parseBuy builds one
 * and calls getType.
 */
package com.selbenor.fuliduo.deal;

import com.selbenor.fuliduo.bean.UserDealBuy;
import com.google.gson.reflect.TypeToken;

class UserDealBuyTypeToken extends TypeToken<UserDealBuy> {
	final DealDetailActivity activity;
	
	UserDealBuyTypeToken(DealDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
