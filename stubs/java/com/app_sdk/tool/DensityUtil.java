// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.tool;

import android.content.Context;

public class DensityUtil {

	/** dp to px, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
