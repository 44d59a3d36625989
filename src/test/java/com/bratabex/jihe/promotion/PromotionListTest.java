/*
 * Exercises the promotion tab's list against a local BackendServer: paging with the footer button,
 * pull-down refresh, the countdown text, network failures, and likes from a row or from the detail
 * page. openList waits for the first page of five rows. The failure test stops the shared server
 * field and starts a new one on the same port.
 */
package com.bratabex.jihe.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.model.PromotionModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J05 the promotion tab's list and J07/J08 likes from it and from the detail page it opens. */
public class PromotionListTest extends PromCase {

	@Test
	public void listShowsPagesLoadsMoreUntilAShortPageAndRefreshes() {
		MainActivity main = startApp().get();
		final ListView list = openList(main);
		// With a null convertView, getView builds a fresh row, so off-screen positions can be
		// checked. Position 1 is the first offer, so position 4 is p04.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("海棠湾洲际 海景房2晚含双早", text(row, R.id.promfindItem_txt_title));
		assertEquals("2560起/2晚", text(row, R.id.promfindItem_txt_price));
		assertEquals("倒计时20天结束", text(row, R.id.promfindItem_leftdays));
		// p04 is sold out: the badge instead of a countdown.
		assertEquals(View.VISIBLE, list.getAdapter().getView(4, null, list).findViewById(R.id.promfindItem_sellstatus).getVisibility());
		TextView more = footer(list);
		assertEquals("加载更多", more.getText().toString());

		more.performClick();
		// Pages fill five, then ten, then twelve rows. The third page brings only two, and that
		// short page ends paging.
		waitFor(() -> rows(list) == 10);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("没有更多了", more.getText().toString());
		// Once paging has ended, the footer no longer accepts taps.
		assertFalse(more.isEnabled());

		// A pull-down reloads from the first page, so the twelve rows drop back to five and the
		// footer is enabled again.
		pullDown(list);
		waitFor(() -> rows(list) == 5);
		assertEquals("加载更多", more.getText().toString());
		assertTrue(more.isEnabled());
	}

	@Test
	public void aReusedRowShowsTheCountdownOfAnOfferEndingTodayOrInThirtyDays() {
		MainActivity main = startApp().get();
		final ListView list = openList(main);
		View row = row(list, 0);
		PromotionModel p = (PromotionModel) list.getItemAtPosition(1);
		p.setReserveEndDate(String.valueOf(System.currentTimeMillis()));
		// Passing the existing row as convertView checks that a recycled row gets its countdown
		// text rewritten.
		list.getAdapter().getView(1, row, list);
		assertEquals("倒计时0天结束", text(row, R.id.promfindItem_leftdays));
		// The L suffix keeps this in long arithmetic. 30 * 86400000 = 2,592,000,000 is larger than
		// Integer.MAX_VALUE.
		p.setReserveEndDate(String.valueOf(System.currentTimeMillis() + 30 * 86400000L));
		list.getAdapter().getView(1, row, list);
		assertEquals("优惠进行中", text(row, R.id.promfindItem_leftdays));
	}

	@Test
	public void failedPagesShowTheNetworkHint() {
		MainActivity main = startApp().get();
		// The port is kept so the server can come back at the same address the app already uses.
		int port = server.getPort();
		server.stop();
		View tab = findTab(main);
		final TextView more = (TextView) tab.findViewById(R.id.drop_down_list_footer_button);
		// With the server down, the first page fails, the footer shows the retry hint and is
		// disabled, and the list stays empty.
		waitFor(() -> "网络不给力，点击重试".equals(more.getText().toString()));
		assertFalse(more.isEnabled());
		final ListView list = (ListView) tab.findViewById(R.id.listview_dd);
		assertEquals(0, rows(list));

		server = BackendServer.start(port);
		pullDown(list);
		waitFor(() -> rows(list) == 5);
		assertEquals("加载更多", more.getText().toString());

		// A failed load-more hides the footer but keeps the five rows already shown.
		server.stop();
		more.performClick();
		waitFor(() -> more.getVisibility() == View.GONE);
		assertEquals(5, rows(list));
		// Started again so the server field points to a running server when the test ends.
		server = BackendServer.start(port);
	}

	@Test
	public void likesFromTheListAndTheDetailPageShowInTheList() {
		MainActivity main = startApp().get();
		final ListView list = openList(main);
		final View like = row(list, 0).findViewById(R.id.promfindItem_likecount_pic);
		// Not logged in: the stand-in refuses and the icon stays as it was.
		like.performClick();
		// When logged out, the like request fails with this toast and the icon keeps its state.
		waitFor(() -> "获取数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(like.isSelected());

		login("13800000001");
		like.performClick();
		waitFor(() -> like.isSelected());
		String r = post("leapp/promotion.user.action.info", "{\"id\":\"p01\"}");
		// The reply is the assertion message, so a failure shows what the server answered.
		assertTrue(r, r.contains("\"status\":\"1\""));

		// Unlike on the detail page opened from the row; back in the list the row shows it.
		list.performItemClick(row(list, 0), 1, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WVPromDetailActivity.class.getName(), started.intent.getComponent().getClassName());
		final WVPromDetailActivity detail = open(started.intent);
		final View favor = detail.findViewById(R.id.ii_title_favor);
		waitFor(() -> favor.getVisibility() == View.VISIBLE);
		assertTrue(favor.isSelected());
		favor.performClick();
		waitFor(() -> !favor.isSelected());
		// Unliking on the detail page sets RESULT_FIRST_USER, which is then delivered to
		// MainActivity by hand.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(detail).getResultCode());
		shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor(() -> !row(list, 0).findViewById(R.id.promfindItem_likecount_pic).isSelected());
		// The server now holds status 0 for p01.
		assertTrue(post("leapp/promotion.user.action.info", "{\"id\":\"p01\"}").contains("\"status\":\"0\""));
	}

	private ListView openList(MainActivity main) {
		final ListView list = (ListView) findTab(main).findViewById(R.id.listview_dd);
		// Needs both five rows in the adapter and more than one laid-out child before the rows can
		// be tapped.
		waitFor(() -> rows(list) == 5 && list.getChildCount() > 1);
		return list;
	}

	private static void pullDown(ListView list) {
		// Drags down the full list height, at the horizontal centre, from 5 px below the top.
		drag(list, list.getWidth() / 2f, 5, list.getWidth() / 2f, 5 + list.getHeight());
	}
}
