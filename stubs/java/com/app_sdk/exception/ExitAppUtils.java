// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.exception;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Registry of the open activities (BaseActivity adds and removes itself); exit() finishes them all. */
public class ExitAppUtils {

	private static final ExitAppUtils instance = new ExitAppUtils();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ExitAppUtils() {
	}

	public static ExitAppUtils getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 退出应用: finishes every registered activity. */
	public synchronized void exit() {
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			activity.finish();
		}
	}
}
