/*
 * Stand-in for the Umeng update SDK (not served by any registry). There is no update server here:
 * every check answers "no update" (status 1, no UpdateResponse) through the listener, so the app
 * goes on and no update dialog is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void update(Context context) {
		noUpdate();
	}

	public static void forceUpdate(Context context) {
		noUpdate();
	}

	/** Never reached here: the stand-in reports no update. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

	private static void noUpdate() {
		if (updateListener != null) {
			updateListener.onUpdateReturned(1, null);
		}
	}
}
