package com.selbenor.fuliduo.social;

import com.selbenor.fuliduo.bean.User;
import com.google.gson.reflect.TypeToken;

/**
 * The subclass keeps the generic User type at runtime so Gson can deserialize the stored profile.
 */
class UserTypeToken extends TypeToken<User> {
}
