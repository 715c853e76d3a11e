/*
 * Reads one string from the meta-data of the application's manifest entry. A missing meta-data
 * block, a missing key or a failed package lookup all give null.
 */
package com.melvafen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Push-service helpers.
 */
public class PushUtils {

	/** The application's meta-data value under the key, or null when there is none. */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
