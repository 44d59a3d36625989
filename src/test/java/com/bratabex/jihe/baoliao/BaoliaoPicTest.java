/*
 * Exercises the picture form of the baoliao flow. pickPhoto writes a real 640x480 PNG into a
 * temporary folder, taps the picture view and answers the pick with that file's URI. The form then
 * keeps a compressed copy under lmupdata on external storage, which compressed finds under the
 * same file name. fill types title, source and reason and taps confirm. The tests check the upload
 * and the list reload, deleting the picture from the preview, and the order of the field checks,
 * including a copy that disappears before submit.
 */
package com.bratabex.jihe.baoliao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.BaoliaoListActivity;
import com.bratabex.jihe.activity.BaoliaoPicActivity;
import com.bratabex.jihe.activity.BaoliaoPreviewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** J45: a baoliao with a picture from the gallery, its preview and delete, and the multipart upload. */
public class BaoliaoPicTest extends BaoliaoCase {

	/**
	 * JUnit removes the folder after each test, so each test starts without deal.png.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BaoliaoPicActivity form;
	private File photo;

	/** Taps the picture, answers the gallery with a real 640x480 image file and returns the started pick. */
	private IntentForResult pickPhoto() throws Exception {
		// newFile fails if the name already exists, so pickPhoto can run only once per test.
		photo = tmp.newFile("deal.png");
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
		form.findViewById(R.id.baoliao_pic).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		// No gallery runs here; the reply is built by hand with the file URI as its data.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return pick;
	}

	private void fill(String title, String src, String reason) {
		((EditText) form.findViewById(R.id.baoliao_title)).setText(title);
		((EditText) form.findViewById(R.id.baoliao_src)).setText(src);
		((EditText) form.findViewById(R.id.baoliao_commend)).setText(reason);
		form.findViewById(R.id.baoliao_confirm).performClick();
	}

	private static File compressed() {
		return new File(Environment.getExternalStorageDirectory(), "lmupdata/deal.png");
	}

	@Test
	public void pictureBaoliaoIsUploadedAndTheListReloadsMine() throws Exception {
		login("13800000001");
		BaoliaoListActivity list = Robolectric.buildActivity(BaoliaoListActivity.class).setup().get();
		// The list is on the mine tab before the form opens, so the returned result must reload
		// that tab rather than switch to it.
		list.findViewById(R.id.btn_baoliao_my).performClick();
		list.findViewById(R.id.baoliao_provide).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_baoliao_pic).performClick();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		form = Robolectric.buildActivity(BaoliaoPicActivity.class, started.intent).setup().get();
		assertEquals("图片爆料", ((TextView) form.findViewById(R.id.tv_title_content)).getText().toString());

		IntentForResult pick = pickPhoto();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The compressed copy already exists straight after the pick, before any submit.
		assertTrue(compressed().exists());
		fill("鼓浪屿 海景房", "某旅行网", BaoliaoLinkTest.REASON);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> "提交成功".equals(((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString()));
		// Two seconds of looper time close the success dialog and finish the form, as in the link
		// test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(form.isFinishing());
		assertEquals(14, shadowOf(form).getResultCode());

		// The stand-in kept the data part's fields and the img part's bytes (the compressed copy).
		JsonObject saved = JsonParser.parseString(post("leapp/le.exhibit.show", "{\"type\":\"1\"}")).getAsJsonObject()
				.getAsJsonObject("data").getAsJsonArray("exhibitList").get(0).getAsJsonObject();
		assertEquals("鼓浪屿 海景房", saved.get("title").getAsString());
		assertEquals("某旅行网", saved.get("sourcelink").getAsString());
		assertEquals(BaoliaoLinkTest.REASON, saved.get("reason").getAsString());
		// The uploaded image, fetched from imgurl, must match the compressed copy byte for byte,
		// not the original PNG.
		try (InputStream in = new URL(saved.get("imgurl").getAsString()).openStream()) {
			assertArrayEquals(Files.readAllBytes(compressed().toPath()), in.readAllBytes());
		}

		// Already on "mine": the tab stays and reloads.
		shadowOf(list).receiveResult(started.intent, 14, null);
		// With mine already checked, result 14 leaves the radio button as it is and the list
		// reloads with the new row.
		assertEquals(R.id.btn_baoliao_my, ((RadioGroup) list.findViewById(R.id.rg_baoliao)).getCheckedRadioButtonId());
		final ListView mine = tab(list, 1);
		waitFor(() -> rows(mine) == 1);
		assertEquals("鼓浪屿 海景房", text(row(mine, 0), R.id.baoliao_title));
	}

	@Test
	public void previewDeletesThePictureAndThenOneIsAskedFor() throws Exception {
		form = Robolectric.buildActivity(BaoliaoPicActivity.class).setup().get();
		pickPhoto();
		form.findViewById(R.id.baoliao_pic).performClick();
		IntentForResult show = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(BaoliaoPreviewActivity.class.getName(), show.intent.getComponent().getClassName());
		// Once a picture is chosen, the same tap opens the preview for request 11 instead of the
		// gallery, and passes the file URI as picPath.
		assertEquals(11, show.requestCode);
		assertEquals("file://" + photo.getPath(), show.intent.getStringExtra("picPath"));

		BaoliaoPreviewActivity preview = Robolectric.buildActivity(BaoliaoPreviewActivity.class, show.intent).setup().get();
		preview.findViewById(R.id.ii_title_right).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认删除吗？", shadowOf(ask).getMessage().toString());
		// Confirming the delete dialog finishes the preview with result code 88.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preview.isFinishing());
		assertEquals(88, shadowOf(preview).getResultCode());

		// After result 88 the form has no picture: submit asks for one, and the picture tap opens
		// the gallery again.
		shadowOf(form).receiveResult(show.intent, 88, null);
		fill("鼓浪屿 海景房", "某旅行网", BaoliaoLinkTest.REASON);
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.baoliao_pic).performClick();
		assertEquals(Intent.ACTION_PICK, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void eachFieldIsCheckedInOrderAndALostPictureIsReported() throws Exception {
		login("13800000001");
		form = Robolectric.buildActivity(BaoliaoPicActivity.class).setup().get();
		String reason = BaoliaoLinkTest.REASON;
		// Each case fills in one more field than the last, so the picture check comes only after
		// all text checks pass, and here the source must not be empty.
		String[][] cases = {
				{" ", "某旅行网", reason, "优惠标题不能为空"},
				{"标题", "", reason, "优惠源不能为空"},
				{"标题", "某旅行网", "", "推荐理由不能为空"},
				{"标题", "某旅行网", reason.substring(0, 19), "推荐理由不能少于20个字"},
				{"标题", "某旅行网", reason, "请上传图片"}};
		for (String[] c : cases) {
			fill(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		pickPhoto();
		// Deleting the compressed copy after a good pick makes submit report an extraction error
		// instead of uploading. Confirm stays enabled and nothing is stored.
		assertTrue(compressed().delete());
		fill("标题", "某旅行网", reason);
		assertEquals("图片提取错误，请重新选择图片", ShadowToast.getTextOfLatestToast());
		assertTrue(form.findViewById(R.id.baoliao_confirm).isEnabled());
		assertTrue(post("leapp/le.exhibit.show", "{\"type\":\"1\"}").contains("\"exhibitList\":[]"));
	}
}
