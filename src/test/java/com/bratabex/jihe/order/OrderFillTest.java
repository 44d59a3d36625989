/*
 * Tests of placing an order from a promotion web page. The order bar opens the fill form, dates
 * are picked in the calendar screen, and the form is checked and submitted. The confirm screen
 * then lands either on the OK screen with the new order id or, when the server refuses, on the
 * fail screen. openWeb builds the web page from the PROMOTION JSON, openFill taps its order bar,
 * and pickDates drives the date picker and returns its result to the form. Each screen is opened
 * from the intent the previous one started, so the flow follows the real chain of activities.
 */
package com.bratabex.jihe.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.CheckTimeActivity;
import com.bratabex.jihe.activity.OrderDetailActivity;
import com.bratabex.jihe.activity.OrderFillActivity;
import com.bratabex.jihe.activity.OrderSubmitActivity;
import com.bratabex.jihe.activity.OrderSubmitFailActivity;
import com.bratabex.jihe.activity.OrderSubmitOkActivity;
import com.bratabex.jihe.activity.WebView4ThirdActivity;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.widget.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** J23: an order filled from a deal page's order bar, confirmed, and its refusal with resubmit. */
public class OrderFillTest extends OrderCase {

	/**
	 * The promotion record the web page opens with; %s takes the promotion id, which is p02 by
	 * default and p04 for the sold-out case.
	 */
	private static final String PROMOTION = "{\"proId\":\"%s\",\"title\":\"亚龙湾万豪 园景房1晚\",\"canJiheBuy\":\"1\","
			+ "\"detailurl\":\"http://localhost/h5/promotion\"}";

	@Test
	public void orderBarFillsConfirmsAndLandsOnTheOrderId() {
		login("13800000001");
		OrderFillActivity fill = openFill();
		assertEquals("亚龙湾万豪 园景房1晚", text(fill, R.id.prom_title));
		// Picking the 10th and the 12th gives 12 − 10 = 2 days.
		pickDates(fill, 10, 12);
		assertEquals("2天", text(fill, R.id.tv_daycount));
		// The count starts at 1, so two adds and one reduce give 1 + 2 − 1 = 2.
		click(fill, R.id.iv_add);
		click(fill, R.id.iv_add);
		click(fill, R.id.iv_reduce);
		assertEquals("2", text(fill, R.id.tv_buycount));
		((EditText) fill.findViewById(R.id.et_contact)).setText("张三");
		((EditText) fill.findViewById(R.id.et_phoneNumber)).setText("13912345678");
		((EditText) fill.findViewById(R.id.et_comment)).setText("高楼层");
		// The help tap must show a CustomDialog, which is dismissed before submitting.
		click(fill, R.id.tv_help);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		ShadowDialog.getLatestDialog().dismiss();
		click(fill, R.id.btn_submit);

		OrderSubmitActivity submit = open(shadowOf(fill).getNextStartedActivity(), OrderSubmitActivity.class);
		assertEquals("待提交", text(submit, R.id.order_status));
		// Only the year and month of day are used; setting the 1st and then adding a month gives
		// next month, the month pickDates picks from.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.add(Calendar.MONTH, 1);
		assertEquals(String.format("%1$tY年%1$tm月10日—%1$tY年%1$tm月12日", day), text(submit, R.id.checkin_time));
		assertEquals("张三", text(submit, R.id.tv_name));
		assertEquals("高楼层", text(submit, R.id.tv_comment));
		click(submit, R.id.btn_submit);
		OrderSubmitOkActivity ok = open(next(submit), OrderSubmitOkActivity.class);
		// The confirm screen finishes itself once the OK screen has been started.
		assertTrue(submit.isFinishing());

		String id = text(ok, R.id.tv_orderid);
		String saved = post("order/client/info", "{\"orderid\":\"" + id + "\"}");
		// 980 a night, 2 nights, 2 rooms, in fen.
		assertTrue(saved, saved.contains("\"amount\":392000") && saved.contains("\"customerName\":\"张三\"")
				&& saved.contains("\"quantity\":\"2\"") && saved.contains("\"comments\":\"高楼层\""));
		// The detail opened from the OK screen gets an OrderBaseInfo under the "baseinfo" key
		// carrying the new order id.
		click(ok, R.id.btn_showdetail);
		Intent detail = shadowOf(ok).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, ((OrderBaseInfo) detail.getSerializableExtra("baseinfo")).getOrderid());
	}

	@Test
	public void checksRunInOrderWithTheirMessages() {
		login("13800000001");
		OrderFillActivity fill = openFill();
		// A reduce at 1 leaves the count at 1, so it never drops below one.
		click(fill, R.id.iv_reduce);
		assertEquals("1", text(fill, R.id.tv_buycount));
		// Each failed check shows a dialog and starts nothing; filling one field moves on to the
		// next message, so the order is date, name, phone, then phone format.
		assertSubmitSays(fill, "请选择入住日期");
		pickDates(fill, 10, 11);
		assertSubmitSays(fill, "请填写联系人姓名");
		((EditText) fill.findViewById(R.id.et_contact)).setText("张三");
		assertSubmitSays(fill, "请填写联系人手机");
		((EditText) fill.findViewById(R.id.et_phoneNumber)).setText("1391234");
		// 1391234 has only seven digits, so it fails the format check.
		assertSubmitSays(fill, "请填写正确的手机号码");
	}

	@Test
	public void refusedOrderOpensTheFailScreenWhichResubmits() {
		login("13800000001");
		// p04 is sold out on the server.
		OrderFillActivity fill = openFill("p04");
		pickDates(fill, 10, 11);
		((EditText) fill.findViewById(R.id.et_contact)).setText("张三");
		((EditText) fill.findViewById(R.id.et_phoneNumber)).setText("13912345678");
		click(fill, R.id.btn_submit);
		OrderSubmitActivity submit = open(shadowOf(fill).getNextStartedActivity(), OrderSubmitActivity.class);
		click(submit, R.id.btn_submit);
		Intent failIntent = next(submit);
		// After the refusal the confirm screen's submit button is enabled again.
		assertTrue(submit.findViewById(R.id.btn_submit).isEnabled());
		OrderSubmitFailActivity fail = open(failIntent, OrderSubmitFailActivity.class);
		click(fail, R.id.btn_resubmit);
		Intent again = shadowOf(fail).getNextStartedActivity();
		assertEquals(OrderSubmitActivity.class.getName(), again.getComponent().getClassName());
		// Resubmit reopens the confirm screen with the same orderBaseInfo string the fail screen
		// received.
		assertEquals(failIntent.getStringExtra("orderBaseInfo"), again.getStringExtra("orderBaseInfo"));
	}

	private void assertSubmitSays(OrderFillActivity fill, String message) {
		click(fill, R.id.btn_submit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.tvAlertDialogMessage)).getText().toString());
		dialog.findViewById(R.id.btnAlertDialogPositive).performClick();
		assertFalse(dialog.isShowing());
		// A null next activity proves the failed check stopped the submit.
		assertNull(shadowOf(fill).getNextStartedActivity());
	}

	private WebView4ThirdActivity openWeb(String proId) {
		Intent intent = new Intent().putExtra("promotionInfo", String.format(PROMOTION, proId));
		return Robolectric.buildActivity(WebView4ThirdActivity.class, intent).setup().get();
	}

	private OrderFillActivity openFill() {
		return openFill("p02");
	}

	private OrderFillActivity openFill(String proId) {
		WebView4ThirdActivity web = openWeb(proId);
		// The order bar at the bottom of the web page starts the fill form.
		click(web, R.id.bottom_toolbar_container);
		return open(shadowOf(web).getNextStartedActivity(), OrderFillActivity.class);
	}

	/** Picks two days of next month in the date screen and hands its result back. */
	private void pickDates(OrderFillActivity fill, int first, int last) {
		click(fill, R.id.rl_checkdate_before);
		ShadowActivity.IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
		// Drains the plain started queue, which also holds the for-result start, so the null check
		// in assertSubmitSays after pickDates does not find this intent.
		shadowOf(fill).getNextStartedActivity();
		CheckTimeActivity picker = open(pick.intent, CheckTimeActivity.class);
		ListView months = (ListView) picker.findViewById(R.id.pickerView);
		// Adapter position 1 is the second month in the picker list; a fresh row view is built for
		// each tap.
		findText(months.getAdapter().getView(1, null, months), String.valueOf(first)).performClick();
		findText(months.getAdapter().getView(1, null, months), String.valueOf(last)).performClick();
		click(picker, R.id.ii_title_right_txt);
		// The date screen's result is handed back by hand, because activities built separately in
		// Robolectric do not deliver results to each other.
		shadowOf(fill).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given text, or
	 * null; if a number shows twice in a month row, the one earlier in view order is tapped.
	 */
	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
