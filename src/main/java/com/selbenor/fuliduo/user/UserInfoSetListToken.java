/*
 * Gson type token for a list of string-to-string maps, so a JSON array of flat objects can be
 * deserialized despite erasure.
 */
package com.selbenor.fuliduo.user;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class UserInfoSetListToken extends TypeToken<List<Map<String, String>>> {
    final UserInfoSetActivity activity;
    UserInfoSetListToken(UserInfoSetActivity activity) {
        super();
        this.activity = activity;
    }
}
