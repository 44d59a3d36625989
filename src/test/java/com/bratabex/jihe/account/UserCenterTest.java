/*
 * Covers the user tab of MainActivity, the settings screen and the screens it opens. Tests click
 * views and read the activity each click started. list and next are short lookups. userTab clicks
 * the user tab and idles the main looper, so a test can then find the page under the tag 用户中心.
 * Some tests change static state: JiheApplication.isShowChangeServer is reset in a finally block,
 * while HttpUtil.URL_API and the checkActivities flag are changed inside single tests.
 */
package com.bratabex.jihe.account;

import static com.bratabex.jihe.account.AccountScreens.openNext;
import static com.bratabex.jihe.account.AccountScreens.tapRow;
import static com.bratabex.jihe.account.AccountScreens.tabText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app_sdk.net_work.HttpUtil;
import com.app_sdk.tool.Util;
import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.BaoliaoListActivity;
import com.bratabex.jihe.activity.ChangeServerActivity;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.OrderListActivity;
import com.bratabex.jihe.activity.PersonCtrBeenAct;
import com.bratabex.jihe.activity.PersonCtrFavorAct;
import com.bratabex.jihe.activity.PersonCtrWantAct;
import com.bratabex.jihe.activity.USAboutActivity;
import com.bratabex.jihe.activity.USFBActivity;
import com.bratabex.jihe.activity.USIndexActivity;
import com.bratabex.jihe.activity.USInfoActivity;
import com.bratabex.jihe.activity.fragment.PersonalCenterFragment;
import com.bratabex.jihe.manager.JiheApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J29 personal centre, J33 logout, J37 settings, J39 rate, J40 feedback, J41 about, J42 change server. */
public class UserCenterTest extends AppCase {

	private static final String PHONE = "13700137000";

	private static ListView list(USIndexActivity settings, int id) {
		return (ListView) settings.findViewById(id);
	}

	private static String next(android.app.Activity from) {
		// If the click started nothing, getComponent is called on null and the test fails at that
		// point.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Shows the user tab of the started app. */
	private MainActivity userTab(ActivityController<MainActivity> main) {
		main.get().findViewById(R.id.ll_user).performClick();
		// Idling the main looper lets pending work from the click run before the activity is
		// handed back.
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	@Test
	public void personalCentreShowsTheUserAndOpensEachEntry() throws Exception {
		login(PHONE);
		post("leapp/le.user.update", "{\"nickName\":\"小几\"}");
		final MainActivity main = userTab(startApp());
		// The nickname set above must reach the page's name view; waitFor covers the asynchronous
		// user-centre request.
		waitFor(() -> "小几".equals(tabText(main, "用户中心", R.id.tv_name)));
		View page = main.getSupportFragmentManager().findFragmentByTag("用户中心").getView();

		int[] entries = { R.id.personal_gone, R.id.personal_want, R.id.personal_favor, R.id.personal_myorder,
				R.id.personal_baoliao, R.id.usercenter_setting };
		Class<?>[] screens = { PersonCtrBeenAct.class, PersonCtrWantAct.class, PersonCtrFavorAct.class,
				OrderListActivity.class, BaoliaoListActivity.class, USIndexActivity.class };
		// entries[i] and screens[i] are paired by index, so a new entry needs both arrays changed.
		// next consumes each started activity, so one check never sees an earlier click's
		// activity.
		for (int i = 0; i < entries.length; i++) {
			page.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
	}

	@Test
	public void personalCentreBuiltAheadLoadsOnlyWhenShown() {
		login(PHONE);
		MainActivity main = startApp().get();
		Fragment page = PersonalCenterFragment.newInstance(null);
		page.setUserVisibleHint(false); // as a pager does for a page it builds ahead
		// Dialogs already shown by the app start are counted, so the checks below measure only
		// this fragment.
		int shown = ShadowDialog.getShownDialogs().size();
		main.getSupportFragmentManager().beginTransaction().add(R.id.container, page).commitNow();
		// Adding a page that is not user-visible must show nothing.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		page.setUserVisibleHint(true);
		// Turning the hint on must show exactly one new dialog.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void logoutEndsTheSessionAndShowsTheFirstTab() throws Exception {
		login(PHONE);
		ActivityController<MainActivity> controller = startApp();
		MainActivity main = userTab(controller);
		main.getSupportFragmentManager().findFragmentByTag("用户中心").getView()
				.findViewById(R.id.usercenter_setting).performClick();
		final USIndexActivity settings = openNext(main, USIndexActivity.class);
		settings.findViewById(R.id.us_index_quit).performClick();
		waitFor(settings::isFinishing);
		assertFalse(JiheApplication.isLogin);
		// The user-centre endpoint answers with sc 2, the same value a baoliao submit gets without
		// a login, so the session is gone on the server too.
		assertTrue(post("leapp/le.user.center", "{}").contains("\"sc\":\"2\""));
		// The main screen goes through pause and resume before its tab is checked, and then the
		// first tab, ll_today, must be selected.
		controller.pause().resume();
		assertTrue(main.findViewById(R.id.ll_today).isSelected());
	}

	@Test
	public void settingsListOpensEachScreen() {
		final USIndexActivity settings = Robolectric.buildActivity(USIndexActivity.class).setup().get();
		ListView user = list(settings, R.id.userset_lv_userset);
		ListView app = list(settings, R.id.userset_lv_appset);
		assertEquals(1, user.getAdapter().getCount());
		// Without the change-server flag the app list has three rows: rate, feedback and about, in
		// the order the taps below check.
		assertEquals(3, app.getAdapter().getCount());
		assertEquals("关于几何", ((Map<?, ?>) app.getAdapter().getItem(2)).get("userset_item_title"));

		tapRow(user, 0);
		assertEquals(USInfoActivity.class.getName(), next(settings));
		tapRow(app, 0);
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rating opens the store page for this app's package through an ACTION_VIEW intent.
		assertEquals("market://details?id=com.bratabex.jihe", market.getDataString());
		tapRow(app, 1);
		assertEquals(USFBActivity.class.getName(), next(settings));
		tapRow(app, 2);
		assertEquals(USAboutActivity.class.getName(), next(settings));

		// No market app installed.
		shadowOf(settings.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric will not start an intent that no activity handles,
		// so the same row now shows the toast instead.
		tapRow(app, 0);
		assertEquals("亲，您还没有安装任何的应用市场哦！", ShadowToast.getTextOfLatestToast());

		// A failed logout keeps the screen; the title's close text leaves it.
		HttpUtil.URL_API = "http://localhost:1/";
		// Port 1 on localhost makes the logout request fail, so the screen must show the timeout
		// string and stay open.
		settings.findViewById(R.id.us_index_quit).performClick();
		waitFor(() -> settings.getString(R.string.http_time_out).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(settings.isFinishing());
		settings.findViewById(R.id.ii_title_right_txt).performClick();
		assertTrue(settings.isFinishing());
		// Leaving through the title's close text sets JiheApplication.returnFrom to 2.
		assertEquals(2, JiheApplication.returnFrom);
	}

	@Test
	public void feedbackRefusesEmptyAndLongTextAndSendsTheRest() {
		final USFBActivity fb = Robolectric.buildActivity(USFBActivity.class).setup().get();
		EditText content = (EditText) fb.findViewById(R.id.us_fb_content);
		View submit = fb.findViewById(R.id.us_fb_submit);
		// Empty text is refused before any length check.
		submit.performClick();
		assertEquals("意见内容不能为空哦", ShadowToast.getTextOfLatestToast());
		StringBuilder text = new StringBuilder();
		// 251 characters is one over the limit; the 250-character substring below is the longest
		// text accepted.
		for (int i = 0; i < 251; i++)
			text.append('好');
		content.setText(text);
		submit.performClick();
		assertEquals("哇，亲太热情了，超过250个字的限制了哦", ShadowToast.getTextOfLatestToast());

		content.setText(text.substring(1));
		submit.performClick();
		waitFor(fb::isFinishing);
		assertEquals("谢谢亲,此处应该有掌声！", ShadowToast.getTextOfLatestToast());
		// The server must hold the accepted text unchanged as its first feedback entry.
		assertEquals(text.substring(1), server.feedback().get(0));
	}

	@Test
	public void aboutShowsTheVersion() {
		USAboutActivity about = Robolectric.buildActivity(USAboutActivity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.us_about_appversion)).getText().toString());
	}

	@Test
	public void changeServerStoresThePickedAddressAndExits() {
		// The flag is static and must be set before the settings list is built to get the fourth
		// row. The finally block resets it so later tests see three rows.
		JiheApplication.isShowChangeServer = true;
		try {
			USIndexActivity settings = Robolectric.buildActivity(USIndexActivity.class).setup().get();
			ListView app = list(settings, R.id.userset_lv_appset);
			assertEquals(4, app.getAdapter().getCount());
			// The extra row is index 3, after rate, feedback and about.
			tapRow(app, 3);
			ChangeServerActivity change = openNext(settings, ChangeServerActivity.class);
			// The current-server text starts as the server address the tests point the app at.
			assertEquals(server.baseUrl(),
					((TextView) change.findViewById(R.id.tv_current_server)).getText().toString());
			ListView servers = (ListView) change.findViewById(R.id.us_lv_serverset);
			tapRow(servers, 0);
			// A fresh view of row 0 shows the check image, so the tap marked that server.
			assertEquals(View.VISIBLE, servers.getAdapter().getView(0, null, servers)
					.findViewById(R.id.ivsure).getVisibility());
			change.findViewById(R.id.us_btn_confirm).performClick();
			// Confirming writes the picked address to HttpUtil.URL_API and to the jihe_server
			// preference, then both screens finish.
			assertEquals("http://localhost:8080/", HttpUtil.URL_API);
			assertEquals("http://localhost:8080/", Util.getPreferenceString(change, "jihe_server"));
			assertTrue(change.isFinishing() && settings.isFinishing());
		} finally {
			JiheApplication.isShowChangeServer = false;
		}
	}

	@Test
	public void changeServerWithoutAPickKeepsTheAddress() {
		ChangeServerActivity change = Robolectric.buildActivity(ChangeServerActivity.class).setup().get();
		change.findViewById(R.id.us_btn_confirm).performClick();
		assertEquals(server.baseUrl(), HttpUtil.URL_API);
		// An empty preference string means nothing was stored, and without a pick confirm also
		// leaves the screen open.
		assertEquals("", Util.getPreferenceString(change, "jihe_server"));
		assertFalse(change.isFinishing());
	}
}
