/*
 * Captures List<Deal> as a runtime type so Gson can parse the deals array into Deal objects.
 */
package com.selbenor.fuliduo.deal;

import com.selbenor.fuliduo.bean.Deal;
import com.google.gson.reflect.TypeToken;

import java.util.List;

 class DealListTypeToken extends TypeToken<List<Deal>> {
	final DealListFragment fragment;
	DealListTypeToken(DealListFragment fragment){
		this.fragment=fragment;
	}
}
