/*
 * Checks the update check run when MainActivity is set up, driven by the umeng.update.version and
 * umeng.force_update system properties. It also checks the tab bar: switching tabs, back returning
 * to the first tab, a two-press exit, and the user tab sending a logged-out user to LoginActivity.
 * shownTab finds the current tab as the one fragment tagged from TABS that is added and not
 * hidden. clearUpdateSettings resets system properties and static fields after each test, because
 * they outlive a single test in the same process.
 */
package com.bratabex.jihe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.LoginActivity;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WelComeActivity;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.tool.JiheUtil;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J03 the update check on MainActivity's first resume; the four tabs, back, and the user tab's login. */
public class MainTest extends StartCase {

	/**
	 * The fragment tags of the four tabs in bar order; index 1 is the one LoginActivity receives
	 * as MainTabIndex.
	 */
	private static final String[] TABS = { "今日推荐", "特惠发现", "酒店", "用户中心" };
	/**
	 * Set by open(), which must run before click, back or shownTab.
	 */
	private MainActivity main;

	@After
	public void clearUpdateSettings() throws Exception {
		// System properties are process-wide and would leak into the next test.
		System.clearProperty("umeng.update.version");
		System.clearProperty("umeng.force_update");
		Field forced = JiheUtil.class.getDeclaredField("isForceUpdate"); // static, it outlives one test
		forced.setAccessible(true);
		forced.setBoolean(null, false);
		UmengUpdateAgent.setUpdateListener(null); // prepare4Umeng's, static too
		UmengUpdateAgent.setUpdateAutoPopup(true);
	}

	@Test
	public void firstResumeChecksForUpdateAndTheAppGoesOn() {
		System.setProperty("umeng.update.version", "1.0"); // the installed version
		// launch clears the flag and setup sets it again, so each launch allows one check.
		JiheApplication.isUpdated = true; // as after an earlier check in this process
		Intent intent = launch(null);
		assertFalse(JiheApplication.isUpdated); // the splash allows one check again
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertTrue(JiheApplication.isUpdated);
		// A pause and resume after setup, still with no dialog, toast or finish.
		controller.pause().resume();
		// No forced version online and no newer one: no dialog, no message, the screen stays.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void forcedUpdateDeclinedClosesTheScreenWithAMessage() {
		System.setProperty("umeng.update.version", "9.9");
		System.setProperty("umeng.force_update", "0.9;1.0");
		// The two update tests differ only in whether the forced list holds "1.0". Declining here
		// closes the screen with a toast, while without it the screen stays.
		open();
		decline();
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerVersionNotForcedMayBeDeclined() {
		System.setProperty("umeng.update.version", "9.9");
		System.setProperty("umeng.force_update", "0.9");
		open();
		decline();
		assertNull(ShadowToast.getLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void splashCheckWithNoUpdateGoesOnToTheMainScreen() {
		WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).create().get();
		// With no properties set, the check finds no update and the splash starts MainActivity.
		JiheUtil.prepare4Umeng(splash);
		assertEquals(MainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
	}

	/** Declines the update dialog shown over MainActivity. */
	private void decline() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so the work posted by the tap runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsBackToTodayThenTwiceToExit() {
		open();
		assertEquals(TABS[0], shownTab());
		click(R.id.ll_main_find);
		assertEquals(TABS[1], shownTab());
		click(R.id.ll_main_hotel);
		assertEquals(TABS[2], shownTab());
		assertTrue(main.findViewById(R.id.ll_main_hotel).isSelected());
		// Back from another tab returns to the first tab and moves the selection to its button.
		back();
		assertEquals(TABS[0], shownTab());
		assertTrue(main.findViewById(R.id.ll_today).isSelected());
		assertFalse(main.findViewById(R.id.ll_main_hotel).isSelected());
		// The first back on the first tab only shows the toast; the second one finishes the
		// activity.
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	@Test
	public void userTabAsksForLoginWhenLoggedOut() {
		open();
		click(R.id.ll_main_find);
		click(R.id.ll_user);
		IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), ask.intent.getComponent().getClassName());
		// The login is started with request code 0 and MainTabIndex 1, the tab the user was on.
		assertEquals(0, ask.requestCode);
		assertEquals(1, ask.intent.getIntExtra("MainTabIndex", -1));
		// Back out of the login screen: the tab the user came from comes back.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask.intent).setup().get();
		login.onBackPressed();
		// The login's result is handed to MainActivity by hand, and then the looper is idled.
		shadowOf(main).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TABS[1], shownTab());
		assertTrue(main.findViewById(R.id.ll_main_find).isSelected());
		assertFalse(main.findViewById(R.id.ll_user).isSelected());
	}

	private void open() {
		main = Robolectric.buildActivity(MainActivity.class, launch(null)).setup().get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tag of the one tab fragment that is added and not hidden. */
	private String shownTab() {
		String shown = null;
		for (String tab : TABS) {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(tab);
			if (f != null && f.isAdded() && !f.isHidden()) {
				// Fails if two tab fragments are shown at once. The method returns null when none
				// is shown.
				assertNull(shown);
				shown = tab;
			}
		}
		return shown;
	}
}
