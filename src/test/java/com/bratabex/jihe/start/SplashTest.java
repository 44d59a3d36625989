/*
 * Covers the splash's start-up branches. A logged-in user's session is restored, with the links
 * and advert from the init config. Without an advert, its id and title are cleared and the
 * personal centre's placeholder opens nothing. A failed init keeps the splash open until a resume
 * retries it. Each test launches WelComeActivity through StartCase and reads static
 * JiheApplication fields and the app_sdk preferences afterwards.
 */
package com.bratabex.jihe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.tool.Util;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WelComeActivity;
import com.bratabex.jihe.manager.JiheApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** J01's branches: the session and links the init config gives, the advert in preferences, a failed init. */
public class SplashTest extends StartCase {

	/**
	 * Context for reading the preferences the splash writes.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void loggedInDeviceKeepsItsSessionLinksAndAdvert() {
		// login returns the user id. The in-memory session is then wiped, so only the launch can
		// set it again.
		String userId = login("13800138001");
		JiheApplication.isLogin = false;
		JiheApplication.userId = null;
		launch(null);
		assertTrue(JiheApplication.isLogin);
		assertEquals(userId, JiheApplication.userId);
		// The restored session is persisted too: the id under SAVE_VALUE_USER_ID and the flag in
		// the app_sdk_preference file.
		assertEquals(userId, Util.getPreferenceString(app, "SAVE_VALUE_USER_ID"));
		assertTrue(app.getSharedPreferences("app_sdk_preference", 0).getBoolean("SAVE_VALUE_ISLOGIN", false));
		// Every link is the test server's base URL plus a path, which shows the links come from
		// the init reply, not from defaults.
		String base = server.baseUrl();
		assertEquals(base + "h5/hotel", JiheApplication.hotel_detail_link);
		assertEquals(base + "h5/share/hotel", JiheApplication.hotel_share_link);
		assertEquals(base + "h5/share/promotion", JiheApplication.promotion_share_link);
		assertEquals(base + "h5/brand", JiheApplication.brand_detail_link);
		assertEquals(base + "h5/share/brand", JiheApplication.brand_share_link);
		// The advert is stored field by field; its image path contains the advert id ad1.
		assertEquals("ad1", Util.getPreferenceString(app, "advertId"));
		assertEquals(base + "h5/advert", Util.getPreferenceString(app, "advertUrl"));
		assertEquals(base + "img/advert-ad1.png", Util.getPreferenceString(app, "advertImg"));
		assertEquals("夏日海岛季", Util.getPreferenceString(app, "advertTitle"));
	}

	@Test
	public void withoutAdvertItsIdAndTitleAreClearedAndTheCentreOpensNone() {
		// Old values are seeded first, so clearing them is visible.
		Util.putPreferenceString(app, "advertId", "old");
		Util.putPreferenceString(app, "advertTitle", "old");
		Util.putPreferenceString(app, "advertUrl", "http://localhost/old");
		// The server's init reply now has no advert.
		server.hideAdverts();
		Intent main = launch(null);
		assertFalse(JiheApplication.isLogin);
		// With no stored login, userId becomes the empty string, not null.
		assertEquals("", JiheApplication.userId);
		assertEquals("", Util.getPreferenceString(app, "advertId"));
		assertEquals("", Util.getPreferenceString(app, "advertTitle"));
		// Only the id and title are cleared; the old advertUrl survives.
		assertEquals("http://localhost/old", Util.getPreferenceString(app, "advertUrl"));
		// The intent launch returned is the one the splash gave MainActivity; setup() takes it
		// through create, start and resume.
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The three recommendations without an advert page.
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
		// The personal centre's placeholder opens nothing.
		login("13800000001");
		// Switching to the personal centre commits its fragment asynchronously, hence the wait on
		// its tag.
		activity.findViewById(R.id.ll_user).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("用户中心") != null);
		// Earlier starts are dropped, so the null check below sees only the placeholder click.
		shadowOf(activity).clearNextStartedActivities();
		activity.getSupportFragmentManager().findFragmentByTag("用户中心").getView()
				.findViewById(R.id.advertItem_imageView).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedInitStaysAndRetriesOnResume() throws Exception {
		// Port 0 yields a free port; closing the socket when the try ends leaves a port that
		// refuses connections.
		try (ServerSocket closed = new ServerSocket(0)) {
			HttpUtil.URL_API = "http://localhost:" + closed.getLocalPort() + "/";
		}
		// The controller is kept so the test can pause and resume the same splash later.
		ActivityController<WelComeActivity> controller = Robolectric.buildActivity(WelComeActivity.class).setup();
		splash = controller.get();
		// The failure is reported as a toast after the request fails, so the test waits for it.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接超时，请稍后重试", ShadowToast.getTextOfLatestToast());
		// A failed init starts no screen and leaves the splash running.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// Once the API points back at the working server, a pause and resume must repeat the init
		// and reach MainActivity.
		HttpUtil.URL_API = server.baseUrl();
		controller.pause().resume();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}
}
