// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.tool;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	private final Context context;

	public ToastUtil(Context context) {
		this.context = context;
	}

	public void shortToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void longToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** A long toast near the top of the screen. */
	public void longToastTop(String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}
}
