/*
 * Gson type token for List<UserDeal>, letting Gson turn a JSON array into deal objects despite
 * generic type erasure.
 */
package com.selbenor.fuliduo.user;

import com.selbenor.fuliduo.bean.UserDeal;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserDealListToken extends TypeToken<List<UserDeal>> {
    final UserDealActivity activity;
    UserDealListToken(UserDealActivity activity) {
        super();
        this.activity = activity;
    }
}
