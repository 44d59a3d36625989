// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.exception;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was the default before. */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static AppExceptionHandler instance;

	private final Thread.UncaughtExceptionHandler previous;

	private AppExceptionHandler() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized AppExceptionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new AppExceptionHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("AppExceptionHandler", "uncaught exception in " + thread.getName(), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
