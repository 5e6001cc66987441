/*
 * Captures List<DealCategory> as a runtime type so Gson can parse the decrypted category array.
 */
package com.selbenor.fuliduo.home;

import com.selbenor.fuliduo.bean.DealCategory;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoryTypeToken extends TypeToken<List<DealCategory>> {
	final DealCategoryFragment fragment;
	
	CategoryTypeToken(DealCategoryFragment fragment){
		this.fragment=fragment;
	}
}
