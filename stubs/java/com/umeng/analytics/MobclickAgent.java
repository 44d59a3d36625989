/*
 * Stand-in for the Umeng analytics SDK (the served 6.0.1 lacks updateOnlineConfig and
 * getConfigParams, which the app calls): nothing is counted or sent, and there are no online
 * parameters here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	/** The online parameter for key; none are set here, so "" (e.g. no "force_update" version). */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
