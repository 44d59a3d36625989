/*
 * Stand-in for the Umeng analytics SDK (the served 6.0.1 lacks updateOnlineConfig and
 * getConfigParams, which the app calls): nothing is counted or sent. An online parameter is the
 * system property umeng.<key>.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	/** The online parameter for key (e.g. -Dumeng.force_update=1.0;1.1), or "" where it is unset. */
	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng." + key, "");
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
