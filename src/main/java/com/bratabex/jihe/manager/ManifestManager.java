/*
 * Wraps a Context and asks its PackageManager about the app's own package. Both lookups catch
 * NameNotFoundException, print it and return null, so each caller has to handle a null result.
 */
package com.bratabex.jihe.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * Reads the version name and application meta-data of this app.
 */
public class ManifestManager {

	private Context context;

	public ManifestManager(Context context) {
		this.context = context;
	}

	public String getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getApplicationMetaData(String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Bundle.getString gives null when the key is missing or when it maps to a non-String
			// value, such as an integer meta-data entry.
			return info.metaData.getString(key);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
