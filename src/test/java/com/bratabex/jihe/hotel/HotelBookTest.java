/*
 * Drives the booking flows that start from a hotel page. Each case opens h01's page through
 * fromHotelPage and passes its JS bridge a link of key^value pairs joined by |. It then builds
 * whatever screen the intent started by the page names. The booking page's price list is checked,
 * then priced again from the calendar screen's result, and the calendar is also checked on its
 * own. Map and third-party page cases check the marker, the loaded URL, and when the order bar
 * exists or first asks for a login.
 */
package com.bratabex.jihe.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.CheckTimeActivity;
import com.bratabex.jihe.activity.HotelReserveActivity;
import com.bratabex.jihe.activity.LoginActivity;
import com.bratabex.jihe.activity.MarkerMapActivity;
import com.bratabex.jihe.activity.OrderFillActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.activity.WebView4ThirdActivity;
import com.bratabex.jihe.model.HotelPriceModel;
import com.bratabex.jihe.tool.JavaScriptObject;
import com.bratabex.jihe.widget.JiHeWebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;

/** J18 booking prices, J16 the date calendar, J19 the hotel map, J22 the third-party page and its order bar. */
public class HotelBookTest extends HotelCase {

	/**
	 * Milliseconds in one day (24 × 3,600,000); a single day picked in the calendar comes back
	 * with checkout equal to checkin plus this.
	 */
	private static final long DAY = 86400000L;

	/** Opens h01's hotel page (as its row does) and calls the page's JS bridge with the link. */
	private Intent fromHotelPage(String link) {
		// The page gets its url and a share JSON as extras, but the screen it starts next depends
		// only on the link handed to the bridge below.
		Intent page = new Intent().putExtra("url", server.baseUrl() + "h5/hotel?id=h01")
				.putExtra("shareModel", "{\"id\":\"h01\",\"title\":\"三亚海棠湾洲际度假酒店\"}");
		WVHotelDetailActivity detail = Robolectric.buildActivity(WVHotelDetailActivity.class, page).setup().get();
		// The bridge registered as jihe is taken from the shadow web view and called directly, as
		// the page's script would call it.
		JavaScriptObject js = (JavaScriptObject) web(detail).getJavascriptInterface("jihe");
		// The link follows the ? of a fixed URL; started fails the test if the page started no
		// screen.
		js.toWebView("http://www.jihelife.com?" + link);
		return started(detail);
	}

	private static long midnight(int days) {
		// Local midnight of today plus days in the system zone, as epoch milliseconds; midnight(1)
		// is tomorrow at 00:00.
		return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private HotelReserveActivity reserve() {
		// Books h01 from midnight(1) to midnight(2), so the page opens on a one-night stay.
		Intent i = fromHotelPage("act^toHotelBook|id^h01|checkin^" + midnight(1) + "|checkout^" + midnight(2));
		assertEquals(HotelReserveActivity.class.getName(), i.getComponent().getClassName());
		HotelReserveActivity r = Robolectric.buildActivity(HotelReserveActivity.class, i).setup().get();
		// The page counts as ready only once the price list has three rows, the rows 0 to 2 that
		// callers index into.
		waitFor(() -> prices(r).getCount() == 3);
		return r;
	}

	private static ListView prices(Activity r) {
		return (ListView) r.findViewById(R.id.hotel_reserve_listview);
	}

	@Test
	public void bookingPageListsOtaPricesAndARowOpensItsBookingLink() {
		HotelReserveActivity r = reserve();
		// The check-in label must begin with tomorrow's month and day, showing that the dates in
		// the link reached the page.
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日"));
		assertTrue(text(r, R.id.hotel_reserve_checkin), text(r, R.id.hotel_reserve_checkin).startsWith(day));
		assertEquals("携程", text(row(r, prices(r), 0), R.id.tx_otatype));
		assertEquals("￥1280起/1晚", text(row(r, prices(r), 0), R.id.tx_hint));
		// The third row has no price, so its hint shows fallback text in its own colour value.
		TextView unknown = (TextView) row(r, prices(r), 2).findViewById(R.id.tx_hint);
		assertEquals("也许有房", unknown.getText().toString());
		assertEquals(0xFFFE5F5C, unknown.getCurrentTextColor());

		// Tapping the second price row must start the third-party web screen with that row's
		// booking link for h01, and that screen must load exactly that URL.
		tapRow(r, prices(r), 1);
		Intent third = started(r);
		assertEquals(WebView4ThirdActivity.class.getName(), third.getComponent().getClassName());
		String url = third.getStringExtra("url");
		assertTrue(url, url.startsWith(server.baseUrl() + "h5/ota/qunar?hotel=h01&checkin="));
		WebView4ThirdActivity web = Robolectric.buildActivity(WebView4ThirdActivity.class, third).setup().get();
		assertEquals(url, web(web).getLastLoadedUrl());
		assertTrue(web(web).getWebViewClient() instanceof JiHeWebViewClient); // links stay in the app
	}

	@Test
	public void newDatesFromTheCalendarResendThePrices() {
		HotelReserveActivity r = reserve();
		r.findViewById(R.id.ll_checkdate).performClick();
		// The date bar starts the calendar for a result; the test builds that calendar from the
		// same intent and hands its result back by hand.
		ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(CheckTimeActivity.class.getName(), pick.intent.getComponent().getClassName());
		CheckTimeActivity cal = Robolectric.buildActivity(CheckTimeActivity.class, pick.intent).setup().get();
		// Picks a stay from 3 to 5 days ahead, which is two nights.
		tapDay(cal, cal.findViewById(R.id.pickerView), 3);
		tapDay(cal, cal.findViewById(R.id.pickerView), 5);
		cal.findViewById(R.id.ii_title_right_txt).performClick();
		// Delivering the calendar's result is what makes the page update its nights and fetch the
		// prices again.
		shadowOf(r).receiveResult(pick.intent, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
		assertEquals("2", text(r, R.id.hotel_reserve_days));
		// The first row now covers two nights: 2 × ￥1280 = ￥2560, which is only there after the
		// new fetch returns.
		waitFor(() -> "￥2560起/2晚".equals(text(row(r, prices(r), 0), R.id.tx_hint)));
		// LocalDate prints as yyyy-MM-dd, so the book URL must end with the new dates in that
		// form.
		String sent = "checkin=" + LocalDate.now().plusDays(3) + "&checkout=" + LocalDate.now().plusDays(5);
		assertTrue(((HotelPriceModel) prices(r).getItemAtPosition(0)).getBookUrl().endsWith(sent));
	}

	@Test
	public void calendarReachesNextYearAndReturnsOneDayOrARange() {
		Intent open = new Intent();
		CheckTimeActivity cal = Robolectric.buildActivity(CheckTimeActivity.class, open).setup().get();
		ListView months = (ListView) cal.findViewById(R.id.pickerView);
		int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// The list is laid out before setSelection and again inside row after it, so the last
		// month's row exists as a view.
		layout(cal);
		months.setSelection(months.getCount() - 1);
		// The first child of the last month row is its heading, which must read December of next
		// year.
		View last = ((ViewGroup) row(cal, months, months.getCount() - 1)).getChildAt(0);
		assertEquals(next + "年12月", ((TextView) last).getText().toString());

		// A single day two days ahead, confirmed alone, returns result code 3 and a one-night
		// range: lastDateStr is that midnight plus DAY.
		long day = tapDay(cal, months, 2);
		cal.findViewById(R.id.ii_title_right_txt).performClick();
		assertEquals(3, shadowOf(cal).getResultCode());
		assertEquals(String.valueOf(day), shadowOf(cal).getResultIntent().getStringExtra("firstDateStr"));
		assertEquals(String.valueOf(day + DAY), shadowOf(cal).getResultIntent().getStringExtra("lastDateStr"));

		cal = Robolectric.buildActivity(CheckTimeActivity.class, open).setup().get();
		months = (ListView) cal.findViewById(R.id.pickerView);
		// A range tapped last day first comes back in order.
		long out = tapDay(cal, months, 7);
		// Day 0 is today; although tapped after day 7, it must still come back as firstDateStr.
		long in = tapDay(cal, months, 0);
		cal.findViewById(R.id.ii_title_right_txt).performClick();
		assertEquals(String.valueOf(in), shadowOf(cal).getResultIntent().getStringExtra("firstDateStr"));
		assertEquals(String.valueOf(out), shadowOf(cal).getResultIntent().getStringExtra("lastDateStr"));
	}

	@Test
	public void mapShowsTheHotelMarkerWithItsName() {
		Intent i = fromHotelPage("act^toMapView|latitude^18.3252|longitude^109.7471|mapHotelName^三亚海棠湾洲际度假酒店");
		assertEquals(MarkerMapActivity.class.getName(), i.getComponent().getClassName());
		MarkerMapActivity map = Robolectric.buildActivity(MarkerMapActivity.class, i).setup().get();
		assertEquals("酒店地图", text(map, R.id.tv_title_content));
		// The marker is read back from the AMap instance: exactly one, titled with the hotel name,
		// at the given coordinates within 1e-6, with the camera at zoom 12.
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		List<Marker> markers = aMap.getMapScreenMarkers();
		assertEquals(1, markers.size());
		assertEquals("三亚海棠湾洲际度假酒店", markers.get(0).getTitle());
		assertEquals(18.3252, markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(109.7471, markers.get(0).getPosition().longitude, 1e-6);
		assertEquals(12f, aMap.getCameraPosition().zoom, 0.01f);
	}

	@Test
	public void dealPageOrderBarOpensTheOrderFormAfterLogin() {
		// canJiheBuy^1 asks for the order bar, and detailLink is the page the third-party screen
		// loads.
		Intent i = fromHotelPage("act^toGetWebView|id^p01|promotionTitle^海棠湾洲际 海景房2晚含双早|canJiheBuy^1|detailLink^"
				+ server.baseUrl() + "h5/deal?id=p01");
		WebView4ThirdActivity web = Robolectric.buildActivity(WebView4ThirdActivity.class, i).setup().get();
		assertEquals(server.baseUrl() + "h5/deal?id=p01", web(web).getLastLoadedUrl());
		assertEquals("海棠湾洲际 海景房2晚含双早", text(web, R.id.tv_title_content));
		assertEquals("几何代订", text(web, R.id.bottom_toolbar_txt));

		// With nobody logged in, the bar starts the login screen for a result instead of the order
		// form.
		web.findViewById(R.id.bottom_toolbar_container).performClick();
		ShadowActivity.IntentForResult gate = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		// The login is made before RESULT_OK is delivered, so the bar goes on to the order form,
		// which shows the promotion title.
		login("13800000002");
		shadowOf(web).receiveResult(gate.intent, Activity.RESULT_OK, new Intent());
		Intent fill = started(web);
		assertEquals(OrderFillActivity.class.getName(), fill.getComponent().getClassName());
		OrderFillActivity form = Robolectric.buildActivity(OrderFillActivity.class, fill).setup().get();
		assertEquals("海棠湾洲际 海景房2晚含双早", text(form, R.id.prom_title));
	}

	@Test
	public void orderBarOnlyWhenJiheCanBuyAndPlainLinksHaveNone() {
		// Logged in first, so the bar opens the form directly with no login screen in between.
		login("13800000003");
		Intent i = fromHotelPage("act^toGetWebView|id^p01|promotionTitle^x|canJiheBuy^1|detailLink^" + server.baseUrl() + "h5/deal");
		WebView4ThirdActivity web = Robolectric.buildActivity(WebView4ThirdActivity.class, i).setup().get();
		web.findViewById(R.id.bottom_toolbar_container).performClick();
		assertTrue(started(web).getStringExtra("promotionInfo").contains("\"proId\":\"p01\""));

		// canJiheBuy^0 leaves the bar out of the layout, so findViewById returns null rather than
		// a hidden view.
		i = fromHotelPage("act^toGetWebView|id^p04|promotionTitle^y|canJiheBuy^0|detailLink^" + server.baseUrl() + "h5/deal");
		web = Robolectric.buildActivity(WebView4ThirdActivity.class, i).setup().get();
		assertNull(web.findViewById(R.id.bottom_toolbar_container));

		// A toGainWebView link puts its detailLink straight into the url extra, and that screen
		// has no order bar either.
		i = fromHotelPage("act^toGainWebView|detailLink^" + server.baseUrl() + "h5/gain");
		assertEquals(server.baseUrl() + "h5/gain", i.getStringExtra("url"));
		web = Robolectric.buildActivity(WebView4ThirdActivity.class, i).setup().get();
		assertEquals(server.baseUrl() + "h5/gain", web(web).getLastLoadedUrl());
		assertNull(web.findViewById(R.id.bottom_toolbar_container));
	}

	/**
	 * Each screen's web view must use the id webview; its shadow records the loaded URL, the
	 * client and the bridges.
	 */
	private static ShadowWebView web(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview));
	}

}
