/*
 * Keeps the server login session, the profile JSON and its expiry as strings in preferences
 * through PrefsHelper; SocialLogin writes all three after a successful login. An empty stored
 * session means logged out. An expired session seen by isSessionValid, or a call to
 * clearSessionIfLoggedIn, clears all three values. getProfile turns the stored JSON back into a
 * UserProfile with Gson.
 */
package com.selbenor.fuliduo.social;

import android.content.Context;

import com.selbenor.fuliduo.bean.UserProfile;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

public class UserSession {

	public static void saveSession(Context context, String session) {
		PrefsHelper prefs = new PrefsHelper(context);
		prefs.putString("share_prefrence_user_session", session);
	}

	public static String getSession(Context context) {
		PrefsHelper prefs = new PrefsHelper(context);
		if (!"".equals(prefs.getString("share_prefrence_user_session")))
			return prefs.getString("share_prefrence_user_session");
		else
			return "";
	}

	public static void saveProfile(Context context, String user) {
		PrefsHelper prefs = new PrefsHelper(context);
		prefs.putString("share_prefrence_user_profile", user);
	}
	
	public static void saveExpireAt(Context context, String expireat) {
		PrefsHelper prefs = new PrefsHelper(context);
		prefs.putString("share_prefrence_user_expireat", expireat);
	}	
	
	public static boolean isSessionValid(Context context)
	{
	
		boolean isValid = false;
		if (!StringUtils.isEmpty(UserSession.getSession(context)))
		{
			PrefsHelper prefs = new PrefsHelper(context);
			// expiry is stored in seconds
			long expire_time = Long.valueOf(prefs.getString("share_prefrence_user_expireat"));
			long current_time = System.currentTimeMillis() / 1000;
			if (current_time > expire_time)
			{
				UserSession.saveSession(context, "");
				UserSession.saveProfile(context, "");
				UserSession.saveExpireAt(context, "");
			}
			else
			{
				isValid = true;
			}
		}
		
		return isValid;
	}

	public static UserProfile getProfile(Context context) {
		PrefsHelper prefs = new PrefsHelper(context);
		UserProfile user = null;

		if (!"".equals(prefs.getString("share_prefrence_user_profile")))
			try {
				// UserTypeToken supplies the UserProfile type. An empty stored profile skips
				// parsing and returns null.
				Type theType = new UserTypeToken()
						.getType();
				Gson gson = new Gson();
				JsonReader jsonReader = new JsonReader(new StringReader(
						prefs.getString("share_prefrence_user_profile")));
				// Lenient reading accepts loosely formed JSON. Any failure still yields a null
				// UserProfile.
				jsonReader.setLenient(true);
				user = gson.fromJson(jsonReader, theType);

			} catch (Exception e) {
				e.printStackTrace();
			}
		return user;
	}
	
	public static void clearSessionIfLoggedIn(Context context)
	{
		if (hasSession(context))
		{
			UserSession.saveSession(context, "");
			UserSession.saveProfile(context, "");
			UserSession.saveExpireAt(context, "");
		}

	}
	
	public static boolean hasSession(Context context)
	{
		// Unlike isSessionValid, this ignores expiry, so an expired session still counts until it
		// is checked.
		return !"".equals(UserSession.getSession(context));
	}
}
