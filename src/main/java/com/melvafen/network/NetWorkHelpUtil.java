/*
 * Asks the ConnectivityManager for the active network and answers true only when one exists and
 * reports itself connected. A missing manager or no active network gives false.
 */
package com.melvafen.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class NetWorkHelpUtil {
	private static final NetWorkHelpUtil instance = new NetWorkHelpUtil();

	public static NetWorkHelpUtil getInstance() {
		return instance;
	}

	public boolean hasNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
