/*
 * A wrapper over the app's default SharedPreferences. The getters return an empty string, false or
 * 0 for keys that are missing. Every put and remove commits synchronously before it returns, and
 * the put methods always return true whatever the commit reports.
 */
package com.selbenor.fuliduo.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
	private SharedPreferences prefs;

	public PrefsHelper(Context context) {
		// Every instance reads the same default preferences file, so separate instances see each
		// other's writes.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String prefKey) {
		return prefs.getString(prefKey, "");
	}

	public Boolean getBoolean(String prefKey) {
		return prefs.getBoolean(prefKey, false);
	}

	/**
	 * 0 is both the default and a value that can be stored, so a stored 0 cannot be told apart
	 * from a missing key; the screen size cache in AppUtils relies on this.
	 */
	public int getInt(String prefKey) {
		return prefs.getInt(prefKey, 0);
	}

	public Boolean putBoolean(String prefKey, Boolean prefValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(prefKey, prefValue);
		editor.commit();
		return true;
	}

	public Boolean putInt(String prefKey, int prefValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(prefKey, prefValue);
		editor.commit();
		return true;
	}

	public Boolean putString(String prefKey, String prefValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(prefKey, prefValue);
		editor.commit();
		return true;
	}

	public void remove(String prefKey) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(prefKey);
		editor.commit();
	}
}
