/*
 * Walks through the app's start under Robolectric: WelComeActivity, then the MainActivity it
 * launches. It saves PNG screenshots of each screen, and of a dialog if one is showing, to
 * target/screens. It starts no server of its own, so the splash moves on only when a backend
 * answers at the app's configured address.
 */
package com.bratabex.jihe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric against the running backend stand-in (README: Start): the
 * Application, the launcher WelComeActivity, then MainActivity. Saves a screenshot of each screen
 * under target/screens/, and of the update dialog where one shows. Not a job test; run it with
 * mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ActivityController<WelComeActivity> splash = Robolectric.buildActivity(WelComeActivity.class).setup();
		screenshot(splash.get().getWindow().getDecorView(), "1-welcome");
		Intent next = null;
		// Up to 500 rounds of idling plus a 20 ms sleep, about 10 s in all, give the splash's
		// background requests time to answer.
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash.get()).getNextStartedActivity();
			Thread.sleep(20);
		}
		if (next == null) {
			throw new AssertionError("MainActivity was not opened: is the backend stand-in running?");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// About 1 s of idling lets MainActivity's own requests reply and fill the screen before
		// the screenshot.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		screenshot(main.getWindow().getDecorView(), "2-main");
		// Only the most recent dialog is checked, and it is saved only if it is still showing.
		Dialog update = ShadowDialog.getLatestDialog();
		if (update != null && update.isShowing()) {
			screenshot(update.getWindow().getDecorView(), "3-update");
		}
	}

	private static void screenshot(View root, String name) throws Exception {
		// The root must already be laid out; a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing produces real pixels only because the class runs in native graphics mode.
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The directory is relative to the working directory the tests run in.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
