package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's push SDK, which no package registry serves: not the real SDK. startWork
 * only logs that push work was asked for, with which key, so the app runs without the push
 * service.
 */
public class PushManager {

	/**
	 * Unlike the real SDK, no onBind callback follows.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork " + loginType + " " + apiKey);
	}
}
