package com.bratabex.jihe.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bratabex.jihe.R;

/**
 * Bottom sheet (e.g. take photo / pick photo / cancel). Only one shows at a time, so hideAlert
 * closes the last one shown.
 */
public class MMAlert {

	private static Dialog dialog;

	/** The theme has no title bar (both callers pass a null title) and slides the sheet in and out. */
	public static void showAlert(Context context, String title, View content) {
		hideAlert();
		dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public static void hideAlert() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
