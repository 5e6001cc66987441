package com.selbenor.fuliduo.social;

import com.selbenor.fuliduo.bean.UserProfile;
import com.google.gson.reflect.TypeToken;

/**
 * The subclass keeps the generic UserProfile type at runtime so Gson can deserialize the stored profile.
 */
class UserTypeToken extends TypeToken<UserProfile> {
}
