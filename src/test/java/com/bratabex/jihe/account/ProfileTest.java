/*
 * Drives the profile screen end to end under Robolectric. openProfile logs in, sets nickname, real
 * name and city through the update endpoint, reaches the info screen from the settings list, and
 * waits until the city field shows the city it set. choose taps the avatar and one button of the
 * chooser dialog. It hands back the activity that the screen started for a result, and the tests
 * answer that activity themselves with receiveResult. One test runs the camera path and checks
 * that saving uploads the avatar; the other checks the empty-field toasts and a save without a
 * picture.
 */
package com.bratabex.jihe.account;

import static com.bratabex.jihe.account.AccountScreens.openNext;
import static com.bratabex.jihe.account.AccountScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.USIndexActivity;
import com.bratabex.jihe.activity.USInfoActivity;
import com.bratabex.jihe.activity.UseCameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J38 my profile: info shown, each field required, update, avatar from the camera or the gallery. */
public class ProfileTest extends AppCase {

	/** Logs in with a filled profile and opens "我的信息" from the settings list once the info is in. */
	private USInfoActivity openProfile() {
		login("13600136000");
		// All three fields are set before the screen opens, so the later required-field checks
		// start from non-empty values.
		post("leapp/le.user.update", "{\"nickName\":\"小几\",\"realName\":\"张三\",\"city\":\"杭州\"}");
		USIndexActivity settings = Robolectric.buildActivity(USIndexActivity.class).setup().get();
		// Row 0 of the user list is the info entry, the same mapping that
		// settingsListOpensEachScreen checks.
		tapRow((ListView) settings.findViewById(R.id.userset_lv_userset), 0);
		final USInfoActivity info = openNext(settings, USInfoActivity.class);
		// The profile arrives asynchronously, so fields read before the city shows 杭州 could still
		// be empty.
		waitFor(() -> "杭州".equals(field(info, R.id.myinfo_area).getText().toString()));
		return info;
	}

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/** Taps the avatar and then the button of the chooser it shows. */
	private static IntentForResult choose(USInfoActivity info, int button) {
		info.findViewById(R.id.myinfo_pic).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(button).performClick();
		// Every chooser button must also close the chooser. For btn_cancel this assertion is the
		// only check, since nothing is started.
		assertFalse(chooser.isShowing());
		// Returns null when the button started nothing, as with btn_cancel.
		return shadowOf(info).getNextStartedActivityForResult();
	}

	@Test
	public void profileUpdateUploadsTheCameraAvatar() throws Exception {
		addMediaStore();
		final USInfoActivity info = openProfile();
		assertEquals("小几", field(info, R.id.myinfo_nickname).getText().toString());
		assertEquals("张三", field(info, R.id.myinfo_name).getText().toString());

		IntentForResult camera = choose(info, R.id.btn_take_photo);
		assertEquals(UseCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		// The camera screen must be started for request code 1; its result is later fed back on
		// this same intent.
		assertEquals(1, camera.requestCode);
		UseCameraActivity cam = Robolectric.buildActivity(UseCameraActivity.class, camera.intent).setup().get();
		IntentForResult capture = shadowOf(cam).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// No camera runs here, so the test writes a 640x480 JPEG itself at the EXTRA_OUTPUT path
		// before it reports RESULT_OK.
		Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream photo = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		shadowOf(cam).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertTrue(cam.isFinishing());
		// UseCameraActivity's result code and intent are forwarded unchanged to the info screen as
		// the reply to the camera request.
		shadowOf(info).receiveResult(camera.intent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());

		// The changed nickname and the avatar path must both appear in the user info afterwards,
		// so the update and the upload are each proven to have reached the server.
		field(info, R.id.myinfo_nickname).setText("小几几");
		info.findViewById(R.id.ii_title_right_txt).performClick();
		waitFor(info::isFinishing);
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
		String user = post("leapp/le.user.info", "{}");
		// The whole info reply is the failure message, so a failed check shows what was stored.
		assertTrue(user, user.contains("\"nickname\":\"小几几\"") && user.contains("/img/up/avatar-"));
	}

	@Test
	public void profileNeedsEveryFieldAndSavesWithoutAPicture() {
		final USInfoActivity info = openProfile();
		IntentForResult gallery = choose(info, R.id.btn_pick_photo);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// A cancelled gallery pick must leave no picture, so the final save goes ahead without an
		// upload.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		choose(info, R.id.btn_cancel);

		int[] fields = { R.id.myinfo_nickname, R.id.myinfo_name, R.id.myinfo_area };
		String[] titles = { "昵称", "姓名", "城市" };
		// Each field is blanked alone and restored before the next one. Each toast therefore names
		// only that field: for i=1 the name is empty and the toast must be 姓名不能为空.
		for (int i = 0; i < fields.length; i++) {
			String old = field(info, fields[i]).getText().toString();
			field(info, fields[i]).setText("");
			info.findViewById(R.id.ii_title_right_txt).performClick();
			assertEquals(titles[i] + "不能为空", ShadowToast.getTextOfLatestToast());
			field(info, fields[i]).setText(old);
		}
		// None of the three refused saves may close the screen.
		assertFalse(info.isFinishing());

		// Without a new picture the update reply alone closes the screen.
		field(info, R.id.myinfo_area).setText("上海");
		info.findViewById(R.id.ii_title_right_txt).performClick();
		waitFor(info::isFinishing);
		// The city is read back from the server, not just inferred from the screen closing.
		assertTrue(post("leapp/le.user.info", "{}").contains("\"city\":\"上海\""));
	}
}
