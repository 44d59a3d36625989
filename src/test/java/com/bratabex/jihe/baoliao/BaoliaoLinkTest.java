/*
 * Exercises the link form of the baoliao flow. fill types title, link and reason into the shared
 * form field and taps confirm, so each test must build form first. The main test opens the form
 * from the list's chooser with the intent the list started and submits. It then advances two
 * seconds of looper time, while the success dialog stays up, and feeds result 14 back to the list.
 * The list must switch to the "mine" tab and show the new entry as pending. The other tests check
 * the order of validation and a refused submit.
 */
package com.bratabex.jihe.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.BaoliaoLinkActivity;
import com.bratabex.jihe.activity.BaoliaoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J44: a baoliao by link, from the list's chooser back to the list's "mine" tab. */
public class BaoliaoLinkTest extends BaoliaoCase {

	/**
	 * The picture tests use this reason too, and cutting it to 19 characters gives the too-short
	 * case.
	 */
	static final String REASON = "比官网便宜三成，还送双早和下午茶，非常划算的周末";

	private BaoliaoLinkActivity form;

	private void fill(String title, String link, String reason) {
		((EditText) form.findViewById(R.id.baoliao_title)).setText(title);
		((EditText) form.findViewById(R.id.baoliao_link)).setText(link);
		((EditText) form.findViewById(R.id.baoliao_commend)).setText(reason);
		form.findViewById(R.id.baoliao_confirm).performClick();
	}

	@Test
	public void linkBaoliaoIsSavedAndTheListReturnsToMine() {
		login("13800000001");
		final BaoliaoListActivity list = Robolectric.buildActivity(BaoliaoListActivity.class).setup().get();
		list.findViewById(R.id.baoliao_provide).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_baoliao_link).performClick();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		form = Robolectric.buildActivity(BaoliaoLinkActivity.class, started.intent).setup().get();
		assertEquals("链接爆料", ((TextView) form.findViewById(R.id.tv_title_content)).getText().toString());

		fill("外滩英迪格 江景房", "http://example.com/deal/1", REASON);
		// Confirm is disabled as soon as a valid form is submitted, before the reply arrives.
		assertFalse(form.findViewById(R.id.baoliao_confirm).isEnabled());
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> "提交成功".equals(((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString()));
		assertTrue(dialog.isShowing());
		assertFalse(form.isFinishing());
		// Before two seconds of main-looper time pass, the dialog is still up and the form still
		// open; afterwards the dialog is closed and the form finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(dialog.isShowing());
		assertTrue(form.isFinishing());
		// The form finishes with result code 14, the same code the chooser uses as the request
		// code for both forms.
		assertEquals(14, shadowOf(form).getResultCode());

		shadowOf(list).receiveResult(started.intent, 14, null);
		assertEquals(R.id.btn_baoliao_my, ((RadioGroup) list.findViewById(R.id.rg_baoliao)).getCheckedRadioButtonId());
		assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpage)).getCurrentItem());
		final ListView mine = tab(list, 1);
		// The mine tab reloads asynchronously, so the test waits for its single row.
		waitFor(() -> rows(mine) == 1);
		assertEquals("外滩英迪格 江景房", text(row(mine, 0), R.id.baoliao_title));
		assertEquals("审核中", text(row(mine, 0), R.id.baoliao_notice_title));
	}

	@Test
	public void eachFieldIsCheckedInOrderAndNothingIsSent() {
		login("13800000001");
		form = Robolectric.buildActivity(BaoliaoLinkActivity.class).setup().get();
		// Each case fills in the earlier fields and breaks only the next one, so the toasts prove
		// the order: title, link, reason, then reason length. Spaces alone count as empty for the
		// title and the reason, and "not a url" gets past the link check.
		String[][] cases = {
				{"  ", "http://example.com", REASON, "优惠标题不能为空"},
				{"标题", "", REASON, "优惠链接不能为空"},
				{"标题", "not a url", " ", "推荐理由不能为空"},
				{"标题", "not a url", REASON.substring(0, 19), "推荐理由不能少于20个字"}};
		for (String[] c : cases) {
			fill(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No case reaches the request, so confirm stays enabled and the user's list stays empty.
		assertTrue(form.findViewById(R.id.baoliao_confirm).isEnabled());
		assertTrue(post("leapp/le.exhibit.show", "{\"type\":\"1\"}").contains("\"exhibitList\":[]"));
	}

	@Test
	public void aRefusedSubmitLeavesTheFormOpenAndUsable() {
		// There is no login in this test, so the server refuses the submit.
		form = Robolectric.buildActivity(BaoliaoLinkActivity.class).setup().get();
		fill("外滩英迪格 江景房", "http://example.com/deal/1", REASON);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Not logged in: the stand-in refuses with sc "2".
		waitFor(() -> !dialog.isShowing());
		// The refusal closes the progress dialog, shows a generic error toast and re-enables
		// confirm.
		assertEquals("获取数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(form.findViewById(R.id.baoliao_confirm).isEnabled());
		assertFalse(form.isFinishing());
	}
}
