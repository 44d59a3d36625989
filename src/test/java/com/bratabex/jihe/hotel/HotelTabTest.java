/*
 * Tests the main screen's hotel tab and the screens it opens. hotelTab starts the app, switches to
 * the tab and stores the activity in main. tabList and every row lookup use main, so each case
 * calls hotelTab first. Cases page the list through its footer, open brand, topic and hotel pages
 * from rows, and toggle a hotel's want icon both logged in and logged out. Other cases stop the
 * server to check how failed loads are shown.
 */
package com.bratabex.jihe.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.HotelListActivity;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.HotelTopicModel;
import com.bratabex.jihe.widget.ProgressWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J11 hotel tab, J12 a topic's hotels, J13 want / un-want, J14 hotel page. */
public class HotelTabTest extends HotelCase {

	/**
	 * Set by hotelTab and null before it runs.
	 */
	private MainActivity main;

	/** Opens the app on its hotel tab and waits for the tab's first page. */
	private ListView hotelTab() {
		main = startApp().get();
		main.findViewById(R.id.ll_main_hotel).performClick();
		// tabList returns null until the fragment and its view exist, so the wait can poll from
		// the first tap.
		waitFor(() -> tabList() != null && tabList().getAdapter() != null);
		return tabList();
	}

	private ListView tabList() {
		android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("酒店");
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listview_dd);
	}

	@Test
	public void hotelTabShowsHotelTopicAndAdvertRowsAndLoadsTheNextPage() {
		ListView list = hotelTab();
		// Header + the first page of 5 rows + footer: advert, topic, hotel, hotel, topic
		assertEquals(7, list.getCount());
		assertEquals(View.VISIBLE, row(main, list, 1).findViewById(R.id.advert_rl).getVisibility());
		View topic = row(main, list, 2);
		assertEquals("海岛度假", text(topic, R.id.themeItem_title));
		assertEquals("3个主题酒店", text(topic, R.id.themeItem_desc));
		View hotel = row(main, list, 3);
		assertEquals("三亚海棠湾洲际度假酒店", text(hotel, R.id.hotelItem_txt_title));
		assertEquals("￥1280起/1晚", text(hotel, R.id.hotelItem_txt_price));
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.hotelItem_Preferential).getVisibility());

		assertEquals("加载更多", footer(list).getText().toString());
		footer(list).performClick();
		// Each load adds a page: 7 + 5 rows gives 12, and a third page of 3 gives 15. Because that
		// page is short, the footer then reads no more and is disabled.
		waitFor(() -> list.getCount() == 12);
		assertEquals("加载更多", footer(list).getText().toString());
		footer(list).performClick();
		waitFor(() -> list.getCount() == 15);
		// Positions 11 to 13 hold the third page, so position 12 is its second row.
		assertEquals("丽江雪山营地", ((HotelTopicModel) list.getItemAtPosition(12)).getHotelName());
		assertEquals("没有更多了", footer(list).getText().toString());
		assertFalse(footer(list).isEnabled());
	}

	@Test
	public void brandIconOpensTheBrandPageUnlessTheBrandIsZero() {
		ListView list = hotelTab();
		row(main, list, 3).findViewById(R.id.hotelItem_brand).performClick();
		Intent brand = started(main);
		assertEquals(WVBrandDetailActivity.class.getName(), brand.getComponent().getClassName());
		// The brand page URL is the app's brand link with the row's brand id appended.
		assertEquals(JiheApplication.brand_detail_link + "?id=b1", brand.getStringExtra("url"));
		// 杭州法云山居, on the second page, has brand "0": its icon opens nothing.
		footer(list).performClick();
		waitFor(() -> list.getCount() == 12);
		// Position 7 is the second row of the second page.
		row(main, list, 7).findViewById(R.id.hotelItem_brand).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void failedLoadMoreHidesTheFooterAndKeepsTheRows() {
		ListView list = hotelTab();
		// Stopping the server makes the next page request fail.
		server.stop();
		footer(list).performClick();
		waitFor(() -> footer(list).getVisibility() == View.GONE);
		assertEquals(7, list.getCount());
		// The tab's base fragment shows no message for a network failure.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWantTappedWhileTheNextPageLoadsLeavesItsFailureHandled() {
		login("13800000001");
		ListView list = hotelTab();
		server.stop();
		footer(list).performClick();
		// The want tap comes while the page request is still pending, so both requests fail
		// against the stopped server.
		View want = row(main, list, 3).findViewById(R.id.hotelItem_wantto);
		want.performClick();
		// The icon is selected at once, before any reply.
		assertTrue(want.isSelected());
		// Both fail: the page's footer goes, and the icon shows the unchanged status again.
		waitFor(() -> footer(list).getVisibility() == View.GONE
				&& !row(main, list, 3).findViewById(R.id.hotelItem_wantto).isSelected());
		assertEquals(7, list.getCount());
	}

	@Test
	public void topicScreenListsTheTopicsHotelsToTheEnd() {
		ListView tab = hotelTab();
		// Position 5 is the second topic row of the first page, and its screen is built from the
		// intent the tap started.
		tapRow(main, tab, 5);
		HotelListActivity screen = Robolectric.buildActivity(HotelListActivity.class, started(main)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview_dd);
		waitFor(() -> list.getAdapter() != null);
		// 江南小住: two hotels, a short page, so no more pages.
		assertEquals(4, list.getCount());
		assertEquals("杭州西湖希尔顿酒店", text(row(screen, list, 1), R.id.hotelItem_txt_title));
		assertEquals("杭州法云山居", text(row(screen, list, 2), R.id.hotelItem_txt_title));
		assertEquals("没有更多了", footer(list).getText().toString());
	}

	@Test
	public void hotelRowOpensTheHotelPageWithTheAppHeader() {
		ListView list = hotelTab();
		tapRow(main, list, 3);
		Intent page = started(main);
		assertEquals(WVHotelDetailActivity.class.getName(), page.getComponent().getClassName());
		String url = server.baseUrl() + "h5/hotel?id=h01";
		assertEquals(url, page.getStringExtra("url"));
		WVHotelDetailActivity detail = Robolectric.buildActivity(WVHotelDetailActivity.class, page).setup().get();
		ProgressWebView web = (ProgressWebView) detail.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The hotel page is loaded with an apiversion header holding the app version.
		assertEquals(JiheApplication.appVersion, shadowOf(web).getLastAdditionalHttpHeaders().get("apiversion"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ii_title_right).getVisibility());
	}

	@Test
	public void wantIconMarksAndUnmarksTheHotel() {
		login("13800000001");
		ListView list = hotelTab();
		View want = row(main, list, 3).findViewById(R.id.hotelItem_wantto);
		want.performClick();
		assertTrue(want.isSelected());
		// The row's model changes status only after the server replies, hence the wait; the
		// server's list then holds h01.
		waitFor(() -> "1".equals(((HotelTopicModel) list.getItemAtPosition(3)).getUserWantStatus()));
		assertTrue(wanted().contains("\"objId\":\"h01\""));

		// A second tap reverses both: the status goes back to 0 and h01 leaves the list.
		want.performClick();
		assertFalse(want.isSelected());
		waitFor(() -> "0".equals(((HotelTopicModel) list.getItemAtPosition(3)).getUserWantStatus()));
		assertFalse(wanted().contains("h01"));
	}

	@Test
	public void wantWhileLoggedOutShowsTheErrorAndKeepsTheStatus() {
		ListView list = hotelTab();
		row(main, list, 3).findViewById(R.id.hotelItem_wantto).performClick();
		// Without a login the request fails and this message is toasted.
		waitFor(() -> "获取数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// The backend refuses (not logged in): the hotel stays un-wanted.
		assertEquals("0", ((HotelTopicModel) list.getItemAtPosition(3)).getUserWantStatus());
	}

	private String wanted() {
		// Posts for the first page, 10 items with type "2", of the user-center list the wanted
		// hotel is checked in.
		return post("leapp/le.user.center2", "{\"pageNo\":\"1\",\"pageCnt\":\"10\",\"type\":\"2\"}");
	}
}
