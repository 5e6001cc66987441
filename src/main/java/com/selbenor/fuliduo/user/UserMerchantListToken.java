/*
 * Gson type token for List<UserMerchant>, used to turn a JSON array into merchant objects despite
 * generic type erasure.
 */
package com.selbenor.fuliduo.user;

import com.selbenor.fuliduo.bean.UserMerchant;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserMerchantListToken extends TypeToken<List<UserMerchant>> {
    final UserMerchantActivity activity;
    UserMerchantListToken(UserMerchantActivity activity) {
        super();
        this.activity = activity;
    }
}
