package com.bratabex.jihe.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes one photo with the camera app into a file. On success it returns RESULT_OK with the file
 * Uri as the Intent data, which Util.doPhoto turns into the file path. No layout.
 */
public class UseCameraActivity extends Activity {

	private static final int TAKE_PHOTO = 1;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoFile = new File(getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		try {
			startActivityForResult(intent, TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			// 没有相机应用
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent result = new Intent();
			result.setData(Uri.fromFile(photoFile));
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
