/*
 * Stand-in for the Umeng update SDK (not served by any registry). There is no update server here:
 * the latest version is the system property umeng.update.version. Where it is set and differs from
 * the installed versionName, a check reports it (status 0) and shows a plain dialog naming it; the
 * dialog downloads nothing. Otherwise a check reports no update (status 1) and shows nothing.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;

public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static boolean autoPopup = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		UmengUpdateAgent.autoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	/** Names the new version; update reports 5 to the dialog listener, later 6. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Read now: the app sets its listener just after calling forceUpdate.
				if (dialogListener != null) {
					dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 6);
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("发现新版本 " + updateInfo.version)
				.setPositiveButton("立即更新", answer).setNegativeButton("以后再说", answer)
				.setCancelable(false).show();
	}

	private static void check(Context context) {
		String latest = System.getProperty("umeng.update.version", "");
		String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			installed = null;
		}
		if (latest.isEmpty() || latest.equals(installed)) {
			if (updateListener != null) {
				updateListener.onUpdateReturned(1, null);
			}
			return;
		}
		UpdateResponse response = new UpdateResponse(latest);
		if (updateListener != null) {
			updateListener.onUpdateReturned(0, response);
		}
		if (autoPopup) {
			showUpdateDialog(context, response);
		}
	}
}
