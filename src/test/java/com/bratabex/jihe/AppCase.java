package com.bratabex.jihe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app_sdk.net_work.HttpUtil;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WelComeActivity;
import com.bratabex.jihe.manager.JiheApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in on a free localhost port for each test, the app
 * pointed at it, and a wait that runs the main looper while requests are answered on their threads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppCase {

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		HttpUtil.URL_API = server.baseUrl();
		// The app keeps its session state in static fields, which outlive one test.
		JiheApplication.isLogin = false;
		JiheApplication.isUpdated = false;
		JiheApplication.returnFrom = -1;
	}

	@After
	public void stopServer() {
		// Replies still on their way are handled in this test. Handled in the next one, a reply
		// would close this test's loading dialog after the looper reset dropped its frame barrier.
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(AppCase::inRequest)
				&& shadowOf(Looper.getMainLooper()).isIdle());
		server.stop();
	}

	private static boolean inRequest(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().startsWith(HttpUtil.class.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Logs this device in as the user of the phone number, as the login screen would (code, then
	 * phone login), and sets the app's login state the way the login reply does.
	 */
	protected String login(String phone) {
		post("leapp/le.user.validation.code", "{\"phone\":\"" + phone + "\"}");
		String reply = post("leapp/le.user.phonelogin",
				"{\"phone\":\"" + phone + "\",\"validationCode\":\"" + server.lastCode(phone) + "\"}");
		String userId = reply.replaceAll(".*\"userid\":\"([^\"]*)\".*", "$1");
		JiheApplication.isLogin = true;
		JiheApplication.userId = userId;
		return userId;
	}

	/** Posts data to a backend path as this device (its uuid header) and returns the reply text. */
	protected String post(String path, String data) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("uuid", JiheApplication.uuid);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
			}
			try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
				return scanner.useDelimiter("\\A").next();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app from its launcher, as J01 does, and opens the MainActivity the splash starts. */
	protected ActivityController<MainActivity> startApp() {
		WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		return Robolectric.buildActivity(MainActivity.class, awaitStarted(splash)).setup();
	}

	/** Waits for the next screen the activity starts and returns its intent. */
	protected Intent awaitStarted(final Activity from) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Opens the screen the intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Rows a DropDownListView shows (it wraps them in its header and footer), -1 before the first page. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	/** The "more" button in a DropDownListView's footer. */
	protected static TextView footer(ListView list) {
		return (TextView) list.findViewById(R.id.drop_down_list_footer_button);
	}

	/** Registers the media provider a device has: a camera Intent's file output goes to MediaStore.scanFile. */
	protected static void addMediaStore() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Answers MediaStore.scanFile with the same file. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
