/*
 * Robolectric tests of the order detail screen against the test server from OrderCase: showing and
 * refreshing an order, the pay countdown and the reload when it ends, cancelling, and paying
 * through the WeChat entry screen. Each test logs in, places an order on the server and opens the
 * detail, either with only the order id (openDetail) or with a full order record. The tests then
 * change server state directly, through markPaid, payTimeLeft or direct posts, before a
 * pull-to-refresh or a countdown end, so the screen is seen to pick up the change. The static
 * WXPayEntryActivity.paid flag is shared with the payment screen and is reset after every test.
 */
package com.bratabex.jihe.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.OrderDetailActivity;
import com.bratabex.jihe.activity.OrderPaySucActivity;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.respone.OrderDetailRespone;
import com.bratabex.jihe.widget.CustomAutoClock;
import com.bratabex.jihe.widget.PayDialog;
import com.bratabex.jihe.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J26 order detail, J27 cancel and J28 pay. */
public class OrderDetailTest extends OrderCase {

	/**
	 * Extra key under which the payment intent carries the charge JSON; the tests read it to check
	 * the channel and order number, and that a retry resends the same charge.
	 */
	private static final String CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	/**
	 * paid is static, so a test that sets it would otherwise make the payment screen report
	 * success in every later test in the same run.
	 */
	@After
	public void unpay() {
		WXPayEntryActivity.paid = false;
	}

	@Test
	public void detailShowsTheOrderAndRefreshesToPaid() {
		login("13800000001");
		String id = placeOrder("p07");
		OrderDetailActivity detail = openDetail(id);
		assertEquals("鼓浪屿希尔顿逸林 海景房1晚", text(detail, R.id.order_detail_main_text));
		assertEquals(id, text(detail, R.id.order_id_textview));
		assertEquals("待支付", text(detail, R.id.order_status_textview));
		assertEquals("690", text(detail, R.id.order_price_textview));
		assertEquals("1", text(detail, R.id.amount_textview));
		assertEquals("张三", text(detail, R.id.customer_name_textview));
		assertEquals("13912345678", text(detail, R.id.customer_mobile_textview));
		assertEquals("高楼层", text(detail, R.id.custom_comments_textview));
		// The clock's first child must reach 29, which shows the countdown was started from the
		// order's remaining pay time.
		CustomAutoClock clock = (CustomAutoClock) detail.findViewById(R.id.custom_clock);
		waitAhead(() -> "29".equals(((TextView) clock.getChildAt(0)).getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.confirm_pay_tv).getVisibility());

		// Only the server is marked paid; the screen keeps showing unpaid until the
		// pull-to-refresh reloads the order.
		server.markPaid(id);
		pull((SwipeRefreshLayout) detail.findViewById(R.id.swipe_refesh_layout));
		waitAhead(() -> "已支付".equals(text(detail, R.id.order_status_textview)));
		assertEquals(View.GONE, detail.findViewById(R.id.confirm_pay_tv).getVisibility());
		// A closed order has no cancel area.
		assertEquals(View.GONE, detail.findViewById(R.id.right_layout).getVisibility());
	}

	@Test
	public void addonsShowWhenThereIsNoCloseReason() {
		login("13800000001");
		String id = placeOrder("p02");
		// The order as the list hands it on, with add-ons (the stand-in server gives none).
		String reply = post("order/client/info", "{\"orderid\":\"" + id + "\"}")
				.replace("\"comments\"", "\"addons\":\"加床一张\",\"comments\"");
		// The whole edited record is handed in and shown as given; the replace works only because
		// the reply holds a "comments" key, and it puts addons just before that key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(
				OrderDetailActivity.ORDER_BASE_INFO_KEY, new Gson().fromJson(reply, OrderDetailRespone.class).getData());
		// setup() runs create, start and resume, so the add-ons area is already laid out when the
		// asserts read it.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.addons_layout).getVisibility());
		assertEquals("加床一张", text(detail, R.id.order_addons));
	}

	@Test
	public void countdownEndReloadsTheOrderTheServerClosed() {
		login("13800000001");
		String id = placeOrder("p02");
		OrderDetailActivity detail = openDetail(id);
		// Five seconds are left on the server, and the refresh makes the app take that as its
		// countdown.
		server.payTimeLeft(id, 5000);
		pull((SwipeRefreshLayout) detail.findViewById(R.id.swipe_refesh_layout));
		CustomAutoClock clock = (CustomAutoClock) detail.findViewById(R.id.custom_clock);
		// Waiting until four or fewer seconds remain makes sure the app's countdown is running
		// before the server changes underneath it.
		waitFor(() -> clock.getTempTime() <= 4);
		// The server closes it just before the app's countdown ends; only the app's own reload can show that.
		server.payTimeLeft(id, 0);
		waitAhead(() -> "已关闭".equals(text(detail, R.id.order_status_textview)));
		// With the order closed, order_addons shows the close reason instead of add-ons, the
		// opposite case to addonsShowWhenThereIsNoCloseReason.
		assertEquals("超时未支付", text(detail, R.id.order_addons));
		assertEquals(View.GONE, detail.findViewById(R.id.confirm_pay_tv).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.right_layout).getVisibility());
	}

	@Test
	public void countdownStartsAgainWhenTheReloadStillHasTime() {
		login("13800000001");
		String id = placeOrder("p02");
		OrderDetailActivity detail = openDetail(id);
		// Two seconds are left, so the pay button disappears when the app's countdown reaches
		// zero.
		server.payTimeLeft(id, 2000);
		pull((SwipeRefreshLayout) detail.findViewById(R.id.swipe_refesh_layout));
		View pay = detail.findViewById(R.id.confirm_pay_tv);
		waitAhead(() -> pay.getVisibility() == View.GONE);
		// The app counts whole seconds from a tick early; the server still has time when the app reloads.
		server.payTimeLeft(id, 60000);
		CustomAutoClock clock = (CustomAutoClock) detail.findViewById(R.id.custom_clock);
		// 60000 ms is 60 seconds; once the restarted clock has ticked, its third child reads 59
		// down to 50, all starting with "5", and the pay button shows again.
		waitAhead(() -> pay.getVisibility() == View.VISIBLE
				&& "5".equals(((TextView) clock.getChildAt(2)).getText().toString().substring(0, 1)));
	}

	@Test
	public void cancelAfterConfirming() {
		login("13800000001");
		String id = placeOrder("p02");
		OrderDetailActivity detail = openDetail(id);
		click(detail, R.id.cancel_order_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否确定要取消代订单？", dialogText(confirm, R.id.tvAlertDialogMessage));
		assertEquals("确定取消", dialogText(confirm, R.id.btnAlertDialogPositive));
		confirm.findViewById(R.id.btnAlertDialogPositive).performClick();
		// The done dialog is a new instance, so the wait compares it with confirm and also needs
		// the message view to be present.
		waitAhead(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertDialogMessage) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("您的代订单已取消", dialogText(done, R.id.tvAlertDialogMessage));
		assertEquals("已取消", text(detail, R.id.order_status_textview));
		// Reading the order back checks that the cancel reached the server and not only the
		// screen.
		assertTrue(post("order/client/info", "{\"orderid\":\"" + id + "\"}").contains("\"status\":9"));
		// The cancel area is checked only after the done dialog is dismissed.
		done.findViewById(R.id.btnAlertDialogNegative).performClick();
		waitAhead(() -> detail.findViewById(R.id.right_layout).getVisibility() == View.GONE);
	}

	@Test
	public void cancelRefusedByTheServerShowsTheError() {
		login("13800000001");
		String id = placeOrder("p02");
		OrderDetailActivity detail = openDetail(id);
		// Meanwhile the order was cancelled elsewhere; the server refuses a second cancel.
		post("order/client/cancel", "{\"orderid\":\"" + id + "\"}");
		click(detail, R.id.cancel_order_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDialogPositive).performClick();
		// The refused cancel shows up only as this toast, and the status text keeps the unpaid
		// value because no reload follows.
		waitAhead(() -> "获取数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("待支付", text(detail, R.id.order_status_textview));
	}

	@Test
	public void payIsOfferedAgainWhenUnpaidAndOpensTheSuccessScreenWhenPaid() {
		login("13800000001");
		String id = placeOrder("p02");
		OrderDetailActivity detail = openDetail(id);
		// Tapping pay shows the channel chooser dialog; choosing WeChat starts the payment screen
		// for a result.
		click(detail, R.id.confirm_pay_tv);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser instanceof PayDialog);
		chooser.findViewById(R.id.pay_dialog_layout_wxpay).performClick();
		ShadowActivity.IntentForResult pay = payScreen(detail);
		assertEquals("com.bratabex.jihe.wxapi.WXPayEntryActivity", pay.intent.getComponent().getClassName());
		String charge = pay.intent.getStringExtra(CHARGE);
		assertTrue(charge, charge.contains("\"channel\":\"wx\"") && charge.contains("\"order_no\":\"" + id + "\""));

		// The stand-in answers unpaid: the order is reloaded and paying again is offered.
		payResult(detail, pay);
		// With paid still false, the payment screen returns a non-success result: the detail shows
		// the failure dialog, and the order keeps status 3 on the server.
		Dialog failed = ShadowDialog.getLatestDialog();
		assertEquals("哎呀，支付失败了", dialogText(failed, R.id.tvAlertDialogMessage));
		assertTrue(post("order/client/info", "{\"orderid\":\"" + id + "\"}").contains("\"status\":3"));
		// The failure dialog's positive button retries and starts the payment screen again.
		failed.findViewById(R.id.btnAlertDialogPositive).performClick();
		ShadowActivity.IntentForResult again = payScreen(detail);
		// The retry must carry the same charge string as the first attempt.
		assertEquals(charge, again.intent.getStringExtra(CHARGE));

		// Both the payment screen's flag and the server state must say paid for the success path.
		WXPayEntryActivity.paid = true;
		server.markPaid(id);
		payResult(detail, again);
		// Success opens OrderPaySucActivity for a result, told apart from the pay screen by its
		// request code.
		ShadowActivity.IntentForResult suc = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(OrderDetailActivity.START_PAYSUC_REQUEST_CODE, suc.requestCode);
		OrderPaySucActivity done = open(suc.intent, OrderPaySucActivity.class);
		assertEquals(id, text(done, R.id.tv_orderid));
		click(done, R.id.btn_showdetail);
		// The success screen's result comes with no data intent; the detail then reloads and shows
		// paid.
		shadowOf(detail).receiveResult(suc.intent, shadowOf(done).getResultCode(), null);
		waitAhead(() -> "已支付".equals(text(detail, R.id.order_status_textview)));
	}

	/** Opens the detail as a push or the OK screen would, with only the order id, and waits for it. */
	private OrderDetailActivity openDetail(String id) {
		// Only the id is set, so the screen must load the rest of the order itself; the scroll
		// view turning visible is taken as the end of that load.
		OrderBaseInfo info = new OrderBaseInfo();
		info.setOrderid(id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra(OrderDetailActivity.ORDER_BASE_INFO_KEY, info);
		OrderDetailActivity detail = open(intent, OrderDetailActivity.class);
		waitAhead(() -> detail.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
		return detail;
	}

	private ShadowActivity.IntentForResult payScreen(Activity detail) {
		// A one-element array lets the lambda store the intent it found, since a lambda may
		// capture only effectively final locals.
		final ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		waitAhead(() -> (pay[0] = shadowOf(detail).getNextStartedActivityForResult()) != null);
		assertEquals(OrderDetailActivity.START_PAY_REQUEST_CODE, pay[0].requestCode);
		// Robolectric records a start for result in both the for-result queue and the plain
		// started queue; draining the plain queue keeps a later getNextStartedActivity from
		// returning this stale intent.
		shadowOf(detail).getNextStartedActivity();
		return pay[0];
	}

	/** Runs the payment screen on the started intent and hands its result to the detail. */
	private void payResult(Activity detail, ShadowActivity.IntentForResult pay) {
		// The payment screen runs on the exact intent the detail started, so it gets the charge;
		// its result code and intent then go back to the detail by hand.
		Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
		shadowOf(detail).receiveResult(pay.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
