/*
 * Tests the web layer of the hotel detail page and the other web screens. openHotelPage builds
 * WVHotelDetailActivity on a share model and stores it in page. It then returns the
 * JavaScriptObject registered as "jihe", so the tests can call it as a page would. call() sends
 * toWebView a request carrying every field any act reads and returns what page started next. The
 * tests check the request headers and sign, the screen each act opens, the login gate, the web
 * view client's link handling, and the plain web screens.
 */
package com.bratabex.jihe.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.app_sdk.tool.LeProxyUtils;
import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.HotelReserveActivity;
import com.bratabex.jihe.activity.LoginActivity;
import com.bratabex.jihe.activity.MarkerMapActivity;
import com.bratabex.jihe.activity.TestWV;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVCommentActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.activity.WVPromOrderActivity;
import com.bratabex.jihe.activity.WebView4ThirdActivity;
import com.bratabex.jihe.activity.WebViewActivity;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.PromStatusInfo;
import com.bratabex.jihe.model.PromotionInfo;
import com.bratabex.jihe.tool.JavaScriptObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;

/** The page-to-app bridge (JavaScriptObject), JiHeWebViewClient (J24), J20, J21 and the generic web screens. */
public class WebTest extends AppCase {

	private static final String DETAIL = "http://localhost/h5/page";

	/**
	 * Set by openHotelPage; call() and the assertions read this activity's started intents, so
	 * openHotelPage must run first.
	 */
	private Activity page;

	/** The hotel page (J14) hosting H5 content, and the object its pages call as window.jihe. */
	private JavaScriptObject openHotelPage() {
		// The share model gives the page id 5 and the DETAIL link to load.
		Intent intent = new Intent().putExtra("shareModel", "{\"id\":\"5\",\"detailLink\":\"" + DETAIL + "\"}");
		page = Robolectric.buildActivity(WVHotelDetailActivity.class, intent).setup().get();
		// The interface the page sees as window.jihe.
		return (JavaScriptObject) shadowOf(webView(page)).getJavascriptInterface("jihe");
	}

	private static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webview);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString();
	}

	private Intent call(JavaScriptObject js, String act) {
		js.toWebView("http://www.jihelife.com?act^" + act + "|id^7|detailLink^" + DETAIL
				+ "|promotionTitle^代订|canJiheBuy^1|checkin^1700000000000|checkout^1700086400000");
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void pageGetsTheAppHeadersWithTheSign() {
		// uuid is static and outlives the test, so it is restored in finally.
		String uuid = JiheApplication.uuid;
		JiheApplication.uuid = "device-1"; // IMEI and ANDROID_ID are null under Robolectric
		try {
			String userId = login("13800000001");
			// getHeaderData takes the request body's JSON and returns the headers as a JSON map.
			String json = openHotelPage().getHeaderData("{\"id\":\"5\"}");
			Map<String, String> head = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
			assertEquals(userId, head.get("userid"));
			assertEquals(JiheApplication.uuid, head.get("uuid"));
			assertEquals(JiheApplication.userAgent, head.get("User-Agent"));
			assertEquals(JiheApplication.channel, head.get("channel"));
			assertEquals(JiheApplication.appVersion, head.get("apiversion"));
			// Location is "longitude,latitude" in that order.
			assertEquals(JiheApplication.longitude + "," + JiheApplication.latitude, head.get("location"));
			// The sign is recomputed here from user id, uuid, channel, version and the same body,
			// so any change to these inputs must change both sides.
			assertEquals(LeProxyUtils.getSignData(userId, JiheApplication.uuid, JiheApplication.channel,
					JiheApplication.appVersion, "{\"id\":\"5\"}"), head.get("sign"));
		} finally {
			JiheApplication.uuid = uuid;
		}
	}

	@Test
	public void pageActsOpenTheirNativeScreens() {
		login("13800000001");
		JavaScriptObject js = openHotelPage();
		// toRecommend opens the promotion page with the id appended: DETAIL becomes DETAIL +
		// "?id=7".
		Intent next = call(js, "toRecommend");
		assertEquals(WVPromDetailActivity.class.getName(), next.getComponent().getClassName());
		PromStatusInfo prom = new Gson().fromJson(next.getStringExtra("promStatusInfo"), PromStatusInfo.class);
		assertEquals("7", prom.getId());
		assertEquals(DETAIL + "?id=7", prom.getDetailLink());
		next = call(js, "toGetWebView");
		assertEquals(WebView4ThirdActivity.class.getName(), next.getComponent().getClassName());
		PromotionInfo info = new Gson().fromJson(next.getStringExtra("promotionInfo"), PromotionInfo.class);
		// The third-party web page gets id, title, the unchanged link and canJiheBuy "1", joined
		// here for one comparison.
		assertEquals("7|代订|" + DETAIL + "|1",
				info.getProId() + "|" + info.getTitle() + "|" + info.getDetailurl() + "|" + info.getCanJiheBuy());
		// Rows of act, expected class and extra kind: "url" screens get DETAIL as sent, shareModel
		// screens get the whole query as JSON.
		String[][] acts = { { "toHotelDetail", WVHotelDetailActivity.class.getName(), "shareModel" },
				{ "toHotelBook", HotelReserveActivity.class.getName(), "shareModel" },
				{ "toBrandDetail", WVBrandDetailActivity.class.getName(), "shareModel" },
				{ "toMapView", MarkerMapActivity.class.getName(), "shareModel" },
				{ "toGainWebView", WebView4ThirdActivity.class.getName(), "url" },
				{ "toComment", WVCommentActivity.class.getName(), "url" },
				{ "toPromOrder", WVPromOrderActivity.class.getName(), "url" } };
		for (String[] act : acts) {
			next = call(js, act[0]);
			assertEquals(act[0], act[1], next.getComponent().getClassName());
			if (act[2].equals("url")) {
				assertEquals(act[0], DETAIL, next.getStringExtra("url"));
			} else {
				// checkin is carried into the share model as a string.
				assertTrue(act[0], next.getStringExtra("shareModel").contains("\"checkin\":\"1700000000000\""));
			}
		}
		// A page may send the request URL-encoded.
		js.toWebView("http%3A%2F%2Fwww.jihelife.com%3Fact%5EtoComment%7CdetailLink%5E" + DETAIL);
		// The encoded request is decoded and handled like a plain one.
		assertEquals(DETAIL, shadowOf(page).getNextStartedActivity().getStringExtra("url"));
		// An act the code does not handle, and a link without the app's header, open nothing.
		assertNull(call(js, "toThemeList"));
		// The same request on another host is ignored.
		js.toWebView("http://other.host?act^toComment|detailLink^" + DETAIL);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void loginActsAskForLoginFirst() {
		// Not logged in, these three acts open LoginActivity for result with request code 1
		// instead of their screen.
		JavaScriptObject js = openHotelPage();
		for (String act : new String[] { "toComment", "toPromOrder", "toLoginIn" }) {
			call(js, act);
			IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(act, LoginActivity.class.getName(), next.intent.getComponent().getClassName());
			assertEquals(act, 1, next.requestCode);
		}
		login("13800000001");
		// Logged in, toLoginIn still opens LoginActivity, now as a plain start.
		assertEquals(LoginActivity.class.getName(), call(js, "toLoginIn").getComponent().getClassName());
	}

	/** J20, J21: logged in, the page's comment or booking-steps link opens its screen on the page's link. */
	private void openFromPage(String act, Class<? extends Activity> cls, String title) {
		// The acts opened here need a login, so it comes first.
		login("13800000001");
		JavaScriptObject js = openHotelPage();
		Intent next = call(js, act);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// The screen is built from the exact intent the page produced.
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		assertEquals(title, title(screen));
		// The screen loads the page's link with the apiversion header.
		assertEquals(DETAIL, shadowOf(webView(screen)).getLastLoadedUrl());
		assertEquals(JiheApplication.appVersion,
				shadowOf(webView(screen)).getLastAdditionalHttpHeaders().get("apiversion"));
		// The left title button closes the screen.
		screen.findViewById(R.id.ii_title_left).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void commentPageOpensAfterLogin() {
		openFromPage("toComment", WVCommentActivity.class, "评论");
	}

	@Test
	public void bookingStepsPageOpensAfterLogin() {
		openFromPage("toPromOrder", WVPromOrderActivity.class, "预订步骤");
	}

	@Test
	public void telLinksDialOtherLinksLoadWithApiversion() {
		openHotelPage();
		WebView web = webView(page);
		// A tel: link is taken over (returns true) and becomes an ACTION_DIAL intent with the same
		// URI.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
		// Other links are also taken over, but are loaded in the same web view with apiversion
		// added, starting no activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/h5/next"));
		assertEquals("http://localhost/h5/next", shadowOf(web).getLastLoadedUrl());
		assertEquals(JiheApplication.appVersion, shadowOf(web).getLastAdditionalHttpHeaders().get("apiversion"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void genericWebScreensLoadTheirPageWithBackAndShare() {
		// WebViewActivity loads the url extra it is given.
		Activity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("url", DETAIL)).setup().get();
		assertEquals(DETAIL, shadowOf(webView(web)).getLastLoadedUrl());
		// The right title button shares the page link through a chooser wrapping a text intent.
		web.findViewById(R.id.ii_title_right).performClick();
		Intent share = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(DETAIL, text.getStringExtra(Intent.EXTRA_TEXT));
		web.findViewById(R.id.ii_title_left).performClick();
		assertTrue(web.isFinishing());

		Activity test = Robolectric.buildActivity(TestWV.class).setup().get();
		// TestWV loads a fixed page whatever intent it gets.
		assertEquals("http://t.dianping.com/deal/hotel/9631966", shadowOf(webView(test)).getLastLoadedUrl());
	}
}
