/*
 * Captures the generic type Map<String, Map<String, String[]>> so that Gson can read it at runtime
 * in JsonUtils.fromJsonToMap.
 */
package com.selbenor.fuliduo.social;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String,Map<String,String[]>>> {}
