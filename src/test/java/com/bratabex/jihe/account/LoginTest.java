/*
 * Drives LoginActivity against AppCase's backend: SMS code and login, the checks on phone and
 * code, the two-step register form with its resend countdown, and WeChat login through
 * WXLoginStub. No code is guessed; each test reads the code the server last issued for the phone.
 * Network steps wait with waitFor. Success is checked both through JiheApplication.isLogin and by
 * asking the backend, as this device, for its user info.
 */
package com.bratabex.jihe.account;

import static com.bratabex.jihe.account.AccountScreens.tabText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app_sdk.net_work.HttpUtil;
import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.LoginActivity;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.manager.JiheApplication;
import com.tencent.mm.sdk.WXLoginStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J30 phone + SMS login, J31 register, J32 WeChat login. */
public class LoginTest extends AppCase {

	/**
	 * An 11-digit number the app accepts; the tests read the codes issued to it from the server.
	 */
	private static final String PHONE = "13800138000";

	/** Taps the user tab while logged out and opens the LoginActivity it starts. */
	private LoginActivity openLogin(MainActivity main) {
		main.findViewById(R.id.ll_user).performClick();
		// While logged out, the user tab starts LoginActivity for a result with request code 0
		// instead of switching tabs.
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(0, next.requestCode);
		return Robolectric.buildActivity(LoginActivity.class, next.intent).setup().get();
	}

	/**
	 * Sets the text directly, which still fires the field's TextWatchers but sends no key events.
	 */
	private static void type(LoginActivity login, int id, String text) {
		((TextView) login.findViewById(id)).setText(text);
	}

	@Test
	public void smsLoginOpensTheUserTab() throws Exception {
		final MainActivity main = startApp().get();
		LoginActivity login = openLogin(main);
		type(login, R.id.login_phoneNumber, PHONE);
		TextView codeButton = (TextView) login.findViewById(R.id.login_SMS_verify);
		codeButton.performClick();
		// The countdown label shows at once, before the code request returns.
		assertEquals("60秒后重新获取", codeButton.getText().toString());
		assertFalse(codeButton.isEnabled());
		// The issued code exists only once the server has handled the request.
		waitFor(() -> server.lastCode(PHONE) != null);
		type(login, R.id.login_password, server.lastCode(PHONE));
		login.findViewById(R.id.login_confirm).performClick();
		waitFor(login::isFinishing);
		assertTrue(JiheApplication.isLogin);

		ShadowActivity shadow = shadowOf(login);
		// Robolectric does not pass a finished activity's result back, so the login's result is
		// delivered to MainActivity by hand.
		shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), shadow.getResultCode(),
				shadow.getResultIntent());
		// The user tab is found by its tag and must show the logged-in phone as its name.
		waitFor(() -> PHONE.equals(tabText(main, "用户中心", R.id.tv_name)));
	}

	@Test
	public void loginChecksThePhoneAndReportsFailures() throws Exception {
		// Opened directly with MainTabIndex 2 to check that closing hands the index back.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("MainTabIndex", 2)).setup().get();
		final View code = login.findViewById(R.id.login_SMS_verify);
		final View confirm = login.findViewById(R.id.login_confirm);
		// With no phone typed, the code button only shows a toast.
		code.performClick();
		assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_phoneNumber, "12345");
		confirm.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Rejected input sends nothing, so neither button is disabled.
		assertTrue(code.isEnabled() && confirm.isEnabled());

		// A wrong code: the stand-in answers loginStatus "0".
		type(login, R.id.login_phoneNumber, PHONE);
		type(login, R.id.login_password, "000000");
		confirm.performClick();
		// The button stays disabled while the login request is in flight and is enabled again by
		// the reply.
		assertFalse(confirm.isEnabled());
		waitFor(() -> "登录失败，请检查".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(confirm.isEnabled());
		assertFalse(JiheApplication.isLogin);

		// No server: the button can be used again (the fragment shows no message).
		HttpUtil.URL_API = "http://localhost:1/";
		confirm.performClick();
		assertFalse(confirm.isEnabled());
		waitFor(confirm::isEnabled);
		assertFalse(login.isFinishing());

		login.findViewById(R.id.login_close).performClick();
		assertTrue(login.isFinishing());
		// 0 is RESULT_CANCELED: closing reports no login.
		assertEquals(0, shadowOf(login).getResultCode());
		assertEquals(2, shadowOf(login).getResultIntent().getIntExtra("MainTabIndex", -1));
	}

	@Test
	public void registerSendsACodeAndLogsTheNewUserIn() throws Exception {
		final String phone = "13900139000";
		final LoginActivity login = openLogin(startApp().get());
		login.findViewById(R.id.login_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText number = (EditText) login.findViewById(R.id.register_phoneNumber);
		View next = login.findViewById(R.id.register_confirm);
		// The next button becomes clickable only once 11 digits are typed; the 10-digit number
		// keeps it off.
		assertFalse(next.isClickable());
		number.setText("1390013900");
		assertFalse(next.isClickable());
		number.setText(phone);
		assertTrue(next.isClickable());
		next.performClick();
		waitFor(() -> login.findViewById(R.id.register_submit_hint) != null);
		// The hint masks the middle four digits of the number.
		assertEquals("验证码已发送至139****9000，请输入短信中的验证码",
				((TextView) login.findViewById(R.id.register_submit_hint)).getText().toString());

		// Resend is open again after the 60 s countdown and issues a new code.
		final String first = server.lastCode(phone);
		TextView resend = (TextView) login.findViewById(R.id.register_submit_resend);
		assertFalse(resend.isEnabled());
		// The looper is paused, so advancing its clock by 61 s runs the whole 60 s countdown at
		// once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(resend.isEnabled());
		assertEquals("点击重新获取验证码", resend.getText().toString());
		resend.performClick();
		assertEquals("60秒后未收到验证码可以点击重新获取", resend.getText().toString());
		// Resending must issue a different code, read back from the server.
		waitFor(() -> !first.equals(server.lastCode(phone)));

		View submit = login.findViewById(R.id.register_submit_button);
		// Submit stays unclickable until a code is typed.
		assertFalse(submit.isClickable());
		type(login, R.id.register_submit_input, server.lastCode(phone));
		assertTrue(submit.isClickable());
		submit.performClick();
		waitFor(login::isFinishing);
		assertTrue(JiheApplication.isLogin);
		// Asked as this device, the backend reports the new user's nickname as the phone number.
		assertTrue(post("leapp/le.user.info", "{}").contains("\"nickname\":\"" + phone + "\""));
	}

	@Test
	public void registerChecksThePhoneAndTheCode() throws Exception {
		final LoginActivity login = openLogin(startApp().get());
		login.findViewById(R.id.login_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An 11-digit number that does not start with 1 must still be rejected.
		type(login, R.id.register_phoneNumber, "23456789012");
		login.findViewById(R.id.register_confirm).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// The back arrow shows the login form again, and register the step-1 form.
		login.findViewById(R.id.ii_title_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The back arrow returns to the login form.
		assertTrue(login.findViewById(R.id.login_phoneNumber).isShown());
		login.findViewById(R.id.login_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		type(login, R.id.register_phoneNumber, PHONE);
		login.findViewById(R.id.register_confirm).performClick();
		waitFor(() -> login.findViewById(R.id.register_submit_input) != null);
		type(login, R.id.register_submit_input, "1234567"); // never an issued 6-digit code
		login.findViewById(R.id.register_submit_button).performClick();
		waitFor(() -> "注册失败，请检查".equals(ShadowToast.getTextOfLatestToast()));
		// A failed registration neither logs in nor closes the screen.
		assertFalse(JiheApplication.isLogin || login.isFinishing());
	}

	@Test
	public void wechatLoginSendsTheUserInfoAndLogsIn() throws Exception {
		final LoginActivity login = openLogin(startApp().get());
		// The flag is static, so it is reset in finally; a failed assertion here cannot leave
		// WeChat login failing in later tests.
		WXLoginStub.fail = true;
		try {
			login.findViewById(R.id.login_weixin).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
		} finally {
			WXLoginStub.fail = false;
		}
		login.findViewById(R.id.login_weixin).performClick();
		waitFor(login::isFinishing);
		assertTrue(JiheApplication.isLogin);
		// The WeChat path also finishes with result code 0.
		assertEquals(0, shadowOf(login).getResultCode());
		assertTrue(post("leapp/le.user.info", "{}").contains("\"nickname\":\"微信用户\""));
	}
}
