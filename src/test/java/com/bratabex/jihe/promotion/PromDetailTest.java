/*
 * Tests of the web pages opened from promotions: the promotion detail with its favourite and share
 * icons, brand pages, and advert pages reached from today's card, the hotel tab and the personal
 * centre. Each test starts the app with startApp, taps a view, checks the started intent's class
 * with next and opens that screen. loaded reads the last URL a screen's WebView loaded, and shared
 * reads the text from the share chooser that the title's share icon starts.
 */
package com.bratabex.jihe.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WVAdvertActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.model.ShareInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J08 the promotion detail page, J07 its favourite icon, J09 the brand page, J10 advert pages, J17 sharing. */
public class PromDetailTest extends PromCase {

	@Test
	public void detailShowsTheUsersLikeAndShares() {
		MainActivity main = startApp().get();
		login("13800000001");
		// Type "3" is the favourite list, so the favourite icon should show as selected.
		post("leapp/le.user.like", "{\"id\":\"p01\",\"type\":\"3\"}");
		card(main, 0).findViewById(R.id.ll_onClick).performClick();
		Activity detail = open(next(main, WVPromDetailActivity.class));
		String base = server.baseUrl();
		assertEquals(base + "h5/promotion?id=p01", loaded(detail, R.id.wvdetail));
		final View favor = detail.findViewById(R.id.ii_title_favor);
		// The icon shows only once the page's data comes back, so the wait must come before the
		// selected check.
		waitFor(() -> favor.getVisibility() == View.VISIBLE);
		assertTrue(favor.isSelected());

		detail.findViewById(R.id.ii_title_right).performClick();
		// The shared text is the title, the subtitle and the share link, each on its own line.
		assertEquals("海棠湾洲际 海景房2晚含双早\n一线海景，私家沙滩\n" + base + "h5/share/promotion?id=p01", shared(detail));
	}

	@Test
	public void failedRequestsOnTheDetailPageLeaveItsIcons() {
		MainActivity main = startApp().get();
		card(main, 0).findViewById(R.id.ll_onClick).performClick();
		Activity detail = open(next(main, WVPromDetailActivity.class));
		final View favor = detail.findViewById(R.id.ii_title_favor);
		waitFor(() -> favor.getVisibility() == View.VISIBLE);
		// Not logged in: the stand-in refuses the like.
		favor.performClick();
		// The error toast shows and the icon stays unselected.
		waitFor(() -> "获取数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!favor.isSelected());

		// A promotion the server does not know: no share or favourite icon.
		ShadowToast.reset();
		Intent gone = new Intent(main, WVPromDetailActivity.class).putExtra("promStatusInfo",
				"{\"id\":\"p99\",\"detailLink\":\"" + server.baseUrl() + "h5/promotion?id=p99\"}");
		detail = open(gone);
		waitFor(() -> "获取数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// assertNotEquals accepts either GONE or INVISIBLE.
		assertNotEquals(View.VISIBLE, detail.findViewById(R.id.ii_title_favor).getVisibility());
		assertNotEquals(View.VISIBLE, detail.findViewById(R.id.ii_title_right).getVisibility());
	}

	@Test
	public void brandPagesOpenFromBrandIconsAndShareTheBrand() {
		MainActivity main = startApp().get();
		card(main, 0).findViewById(R.id.cust_logo).performClick();
		Activity brand = open(next(main, WVBrandDetailActivity.class));
		String base = server.baseUrl();
		assertEquals(base + "h5/brand?id=b1", loaded(brand, R.id.webview));
		brand.findViewById(R.id.ii_title_right).performClick();
		assertEquals("几何品牌推荐\n" + base + "h5/share/brand?id=b1", shared(brand));

		// In the promotion list: p01's brand opens its page, p04's hotel has none (brand "0").
		final ListView list = (ListView) findTab(main).findViewById(R.id.listview_dd);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
		row(list, 0).findViewById(R.id.promfindItem_brand).performClick();
		assertEquals(base + "h5/brand?id=b1", next(main, WVBrandDetailActivity.class).getStringExtra("url"));
		// setSelection(4) scrolls adapter position 4 to the top; with the one pull header,
		// row(list, 3) is child 3 + 1 − 4 = 0.
		list.setSelection(4);
		waitFor(() -> list.getFirstVisiblePosition() == 4);
		assertEquals("法云山居 山景套房1晚", text(row(list, 3), R.id.promfindItem_txt_title));
		row(list, 3).findViewById(R.id.promfindItem_brand).performClick();
		// Nothing was started, so the queue returns null.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void advertPagesOpenFromTheCardTheHotelTabAndThePersonalCentre() {
		final MainActivity main = startApp().get();
		String base = server.baseUrl();
		card(main, 1).findViewById(R.id.ad).performClick();
		Activity advert = open(next(main, WVAdvertActivity.class));
		assertEquals("活动", text(advert.getWindow().getDecorView(), R.id.tv_title_content));
		assertEquals(base + "h5/advert?id=ad1", loaded(advert, R.id.webview));
		advert.findViewById(R.id.ii_title_right).performClick();
		// Unlike the promotion and brand pages, the advert shares its own page URL.
		assertEquals("夏日海岛季\n" + base + "h5/advert?id=ad1", shared(advert));

		main.findViewById(R.id.ll_main_hotel).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("酒店") != null);
		final ListView hotels = (ListView) main.getSupportFragmentManager().findFragmentByTag("酒店").getView()
				.findViewById(R.id.listview_dd);
		waitFor(() -> hotels.getAdapter() != null && hotels.getChildCount() > 1);
		// Position 1 is the adapter position of the first row after the header.
		hotels.performItemClick(row(hotels, 0), 1, 0);
		Intent fromHotels = next(main, WVAdvertActivity.class);
		// The hotel tab's advert opens the bare advert URL, while its shareModel carries the ad2
		// share link.
		assertEquals(base + "h5/advert", fromHotels.getStringExtra("url"));
		assertEquals(base + "h5/share/advert?id=ad2",
				new Gson().fromJson(fromHotels.getStringExtra("shareModel"), ShareInfo.class).getShareLink());

		// The personal centre shows the advert the splash stored.
		login("13800000001");
		main.findViewById(R.id.ll_user).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("用户中心") != null);
		main.getSupportFragmentManager().findFragmentByTag("用户中心").getView()
				.findViewById(R.id.advertItem_imageView).performClick();
		// The advert in the centre is ad1, the same one card 1 shows.
		advert = open(next(main, WVAdvertActivity.class));
		assertEquals(base + "h5/advert?id=ad1", loaded(advert, R.id.webview));
	}

	private static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** The text the share sheet started by the title's share icon offers. */
	private static String shared(Activity a) {
		// Sharing starts a chooser that wraps the ACTION_SEND intent holding the text.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}
}
