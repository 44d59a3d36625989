/*
 * Tests of the three personal centre lists: hotels been to, hotels wanted and favourite
 * promotions. mark posts the user's marks to the test server one id at a time, fromCentre opens a
 * list from the centre tab, and loaded waits until the list has an adapter or the empty hint
 * shows. The tests check row text, paging through the footer, status badges and the intent a
 * tapped row starts.
 */
package com.bratabex.jihe.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.PersonCtrBeenAct;
import com.bratabex.jihe.activity.PersonCtrFavorAct;
import com.bratabex.jihe.activity.PersonCtrWantAct;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J34-J36: the personal centre's lists of hotels been to, hotels wanted and favourite promotions. */
public class PersonalListsTest extends CentreCase {

	/** Marks ids in a list of this user (type "1" been, "2" want, "3" like), newest first. */
	private void mark(String type, String... ids) {
		// One post per id in the given order, so the last id is the newest and shows first;
		// mark("1", "h01", "h02") lists h02 and then h01.
		for (String id : ids)
			post("leapp/le.user.like", "{\"id\":\"" + id + "\",\"type\":\"" + type + "\"}");
	}

	private ListView loaded(Activity a) {
		final ListView list = (ListView) a.findViewById(R.id.listview);
		final View hint = a.findViewById(R.id.tv_hint);
		// Either outcome ends the wait, so empty lists, which show only the hint, are covered too.
		waitFor(() -> list.getAdapter() != null || hint.getVisibility() == View.VISIBLE);
		return list;
	}

	/** The drawable of a favourite row's status badge, 0 if hidden. */
	private static int badge(View row) {
		ImageView v = (ImageView) row.findViewById(R.id.iv_sellstatus);
		// getCreatedFromResId gives the resource id the drawable was made from, so it can be
		// compared with R.drawable ids.
		return v.getVisibility() == View.VISIBLE ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
	}

	private static JsonObject json(Intent intent, String extra) {
		return JsonParser.parseString(intent.getStringExtra(extra)).getAsJsonObject();
	}

	@Test
	public void beenToListShowsMyHotelsAndOpensOne() {
		login("13800000001");
		mark("1", "h01", "h02");
		// A hotel marked as wanted must not appear in the been-to list, which leaves two rows.
		mark("2", "h03");
		Activity a = fromCentre(R.id.personal_gone);
		assertTrue(a instanceof PersonCtrBeenAct);
		assertEquals("去过的酒店", ((TextView) a.findViewById(R.id.tv_title_content)).getText().toString());
		ListView list = loaded(a);
		assertEquals(2, rows(list));
		assertEquals("三亚亚龙湾万豪度假酒店", text(row(list, 0), R.id.tv_hotel_name));
		assertEquals("￥980起/1晚", text(row(list, 0), R.id.tv_price));
		// Row 0 is h02, the last one marked; its page opens with a shareModel JSON and no url
		// extra, so the link comes from detailLink.
		Intent open = tapRow(a, list, 0);
		assertEquals(WVHotelDetailActivity.class.getName(), open.getComponent().getClassName());
		JsonObject share = json(open, "shareModel");
		assertEquals("h02", share.get("id").getAsString());
		assertEquals(server.baseUrl() + "h5/hotel?id=h02", share.get("detailLink").getAsString());
		assertFalse(open.hasExtra("url"));
	}

	@Test
	public void wantToListShowsHotelsIWantAndPagesToTheEnd() {
		login("13800000001");
		mark("1", "h08");
		// Seven are wanted: the first page shows five and the footer offers more, then the second
		// load brings the last two and the footer says there are no more.
		mark("2", "h01", "h02", "h03", "h04", "h05", "h06", "h07");
		Activity a = fromCentre(R.id.personal_want);
		assertTrue(a instanceof PersonCtrWantAct);
		final ListView list = loaded(a);
		assertEquals(5, rows(list));
		assertEquals("加载更多", footer(list).getText().toString());
		footer(list).performClick();
		waitFor(() -> rows(list) == 7);
		assertEquals("没有更多了", footer(list).getText().toString());
		// Row 6 is the oldest mark, h01.
		assertEquals("h01", json(tapRow(a, list, 6), "shareModel").get("id").getAsString());
	}

	@Test
	public void favouritePromotionsShowPriceStatusBadgeAndLoadMore() {
		login("13800000001");
		// Twelve favourites load in pages of five: 5 rows, then 10, then 12.
		mark("3", "p01", "p02", "p03", "p04", "p05", "p06", "p07", "p08", "p09", "p10", "p11", "p12");
		Activity a = fromCentre(R.id.personal_favor);
		assertTrue(a instanceof PersonCtrFavorAct);
		final ListView list = loaded(a);
		assertEquals(5, rows(list));
		// Newest first: p12 is row 0, p06 (ended) row 6, p04 (sold out) row 8.
		assertEquals("外滩英迪格 连住2晚", text(row(list, 0), R.id.tv_prom_title));
		assertEquals("￥2980起/2晚", text(row(list, 0), R.id.tv_price));
		assertEquals("优惠进行中", text(row(list, 0), R.id.tv_prom_status));
		footer(list).performClick();
		waitFor(() -> rows(list) == 10);
		View ended = row(list, 6);
		assertEquals("优惠已结束", text(ended, R.id.tv_prom_status));
		assertEquals(R.drawable.personal_promover, badge(ended));
		assertEquals(R.drawable.personal_promsold, badge(row(list, 8)));
		// A promotion that is still running shows no badge.
		assertEquals(0, badge(row(list, 0)));

		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("没有更多了", footer(list).getText().toString());
		// Row 11 is the oldest, p01, and its page opens with a promStatusInfo JSON.
		Intent open = tapRow(a, list, 11);
		assertEquals(WVPromDetailActivity.class.getName(), open.getComponent().getClassName());
		JsonObject info = json(open, "promStatusInfo");
		assertEquals("p01", info.get("id").getAsString());
		assertEquals(server.baseUrl() + "h5/promotion?id=p01", info.get("detailLink").getAsString());
	}

	@Test
	public void emptyListsShowTheirHint() {
		login("13800000001");
		String hotels = "亲还没有任何收藏，赶快去收藏自己喜欢的酒店吧！";
		int[] entries = {R.id.personal_gone, R.id.personal_want, R.id.personal_favor};
		String[] hints = {hotels, hotels, "亲还没有任何收藏，赶快去收藏自己喜欢的活动吧！"};
		for (int i = 0; i < entries.length; i++) {
			Activity a = fromCentre(entries[i]);
			// With no marks the list is hidden and each screen shows its hint; the two hotel lists
			// share the same text.
			assertEquals(View.GONE, loaded(a).getVisibility());
			assertEquals(hints[i], ((TextView) a.findViewById(R.id.tv_hint)).getText().toString());
		}
	}

	@Test
	public void failedLoadMoreShowsTheErrorAndHidesTheFooter() {
		login("13800000001");
		mark("2", "h01", "h02", "h03", "h04", "h05");
		Activity a = fromCentre(R.id.personal_want);
		final ListView list = loaded(a);
		// Logging out on the server makes the next page request fail.
		post("leapp/le.user.logout", "{}");
		footer(list).performClick();
		waitFor(() -> footer(list).getVisibility() == View.GONE);
		assertEquals("获取数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		// The five rows already loaded stay, the footer is hidden and the error toast shows.
		assertEquals(5, rows(list));
	}
}
