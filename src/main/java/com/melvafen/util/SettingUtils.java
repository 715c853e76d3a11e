/*
 * Wraps one private preferences file named settings, in which every value is a string. Each save
 * is written with commit, which blocks the calling thread until the write finishes, and its
 * success result is not checked.
 */
package com.melvafen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (session, account, offline caches) in SharedPreferences. Saving null
 * removes the key, so getValue gives its default again.
 */
public class SettingUtils {
	private final SharedPreferences preferences;

	private SettingUtils(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** The system keeps one SharedPreferences per name, so each instance sees the same values. */
	public static SettingUtils getInstance(Context context) {
		return new SettingUtils(context);
	}

	public void saveValue(String key, String value) {
		if (value == null) {
			preferences.edit().remove(key).commit();
		} else {
			preferences.edit().putString(key, value).commit();
		}
	}

	public String getValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
