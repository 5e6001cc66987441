/*
 * Named TypeToken subclass, so Gson can read Deal as the type argument of its superclass;
 * parseDetail builds one and calls getType.
 */
package com.selbenor.fuliduo.deal;

import com.selbenor.fuliduo.bean.Deal;
import com.google.gson.reflect.TypeToken;

class DealTypeToken extends TypeToken<Deal> {
	final DealDetailActivity activity;
	
	DealTypeToken(DealDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
