// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class Util {

	private static final String PREFERENCE_NAME = "app_sdk_preference";
	/** Request code of the gallery picker started by pickPhoto. */
	private static final int REQUEST_PICK_PHOTO = 2;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when the key was never stored. */
	public static String getPreferenceString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void putPreferenceString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void putPreferenceBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	/** Opens the gallery; the picked image comes back to activity.onActivityResult. */
	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * Local file path of the photo a result carries: the result's Uri (else photoUri), a file Uri
	 * (camera screen) by its path and a content Uri (gallery) through MediaStore's DATA column.
	 * null when none is found.
	 */
	public static String doPhoto(Activity activity, int requestCode, Intent data, Uri photoUri) {
		Uri uri = data != null && data.getData() != null ? data.getData() : photoUri;
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** Decodes the file sampled down (by powers of 2) to fit width x height; null on failure. */
	public static Bitmap getViewSmallBitmap(Context context, String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
