/*
 * Tests of the order list screen against the test server. They cover rows listed newest first with
 * price and pay countdown, pull-to-refresh picking up server changes, a row closing when its
 * countdown ends, and a row updated from the result its detail screen returns. The row helper
 * reads a row's view from the RecyclerView and gives null until that position is laid out, so the
 * waits can depend on it.
 */
package com.bratabex.jihe.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.OrderDetailActivity;
import com.bratabex.jihe.activity.OrderListActivity;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.widget.CustomAutoClock;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J25: the order list, its countdowns, refresh and a row brought up to date from its detail. */
public class OrderListTest extends OrderCase {

	@Test
	public void listShowsRowsRefreshesAndTakesBackTheDetailsStatus() {
		login("13800000001");
		String first = placeOrder("p02");
		// second is placed later, so it is row 0 and first is row 1.
		String second = placeOrder("p07");
		OrderListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class), OrderListActivity.class);
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		waitAhead(() -> row(rows, 1) != null);
		// Newest first: price in yuan and minutes left to pay.
		assertEquals("鼓浪屿希尔顿逸林 海景房1晚", text(row(rows, 0), R.id.adapter_order_content_textview));
		assertEquals("690", text(row(rows, 0), R.id.adapter_order_price_textview));
		assertEquals("待支付", text(row(rows, 1), R.id.adapter_order_status_textview));
		CustomAutoClock clock = (CustomAutoClock) row(rows, 1).findViewById(R.id.custom_clock);
		waitAhead(() -> "29".equals(((TextView) clock.getChildAt(0)).getText().toString()));

		// first is row 1; after the refresh its status reads paid and its countdown is hidden.
		server.markPaid(first);
		pull((SwipeRefreshLayout) list.findViewById(R.id.swipe_refesh_layout));
		waitAhead(() -> "已支付".equals(text(row(rows, 1), R.id.adapter_order_status_textview)));
		assertEquals(View.GONE, row(rows, 1).findViewById(R.id.custom_clock).getVisibility());

		row(rows, 0).performClick();
		// Rows open the detail for a result with ORDER_LIST_REFRESH_CODE, so the list can update
		// the row when the detail comes back.
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(OrderListActivity.ORDER_LIST_REFRESH_CODE, opened.requestCode);
		assertEquals(second, ((OrderBaseInfo) opened.intent.getSerializableExtra("baseinfo")).getOrderid());
		server.markPaid(second);
		OrderDetailActivity detail = open(opened.intent, OrderDetailActivity.class);
		waitAhead(() -> "已支付".equals(text(detail, R.id.order_status_textview)));
		// Pressing back sets the detail's result, which is handed to the list by hand; row 0 then
		// shows paid without another pull.
		detail.onBackPressed();
		shadowOf(list).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitAhead(() -> "已支付".equals(text(row(rows, 0), R.id.adapter_order_status_textview)));
	}

	@Test
	public void rowClosesWhenItsTimeRunsOut() {
		login("13800000001");
		String id = placeOrder("p02");
		OrderListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class), OrderListActivity.class);
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		waitAhead(() -> row(rows, 0) != null);
		// Two seconds left on the server; the refresh still lists it unpaid, then the row closes itself.
		server.payTimeLeft(id, 2000);
		pull((SwipeRefreshLayout) list.findViewById(R.id.swipe_refesh_layout));
		// The status changes with no further refresh, so the row's own countdown end has closed
		// it.
		waitFor(() -> "已关闭".equals(text(row(rows, 0), R.id.adapter_order_status_textview)));
		assertEquals(View.GONE, row(rows, 0).findViewById(R.id.custom_clock).getVisibility());
	}

	private static View row(RecyclerView rows, int position) {
		RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
		// Null while the position has no view holder, which the waits rely on.
		return holder == null ? null : holder.itemView;
	}
}
