package com.bratabex.jihe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bratabex.jihe.activity.HotelReserveActivity;
import com.bratabex.jihe.activity.LoginActivity;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.MarkerMapActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVCommentActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.activity.WVPromOrderActivity;
import com.bratabex.jihe.activity.WebView4ThirdActivity;
import com.google.gson.JsonParser;

import org.junit.Test;

/** J02: a jihe:// wake-up link starts the app, which opens MainActivity and then the link's screen. */
public class WakeUpTest extends StartCase {

	@Test
	public void eachActOpensItsScreenAfterMain() {
		login("13800138002"); // the comment and booking acts are behind the login check
		// Each row holds the query, the expected class, the extra name (null: no extra check), the
		// JSON key in that extra (null: the extra is compared as a plain string) and the expected
		// value.
		Object[][] links = {
				{ "act^toRecommend|id^p1|detailLink^http://localhost/h5/promotion", WVPromDetailActivity.class,
						"promStatusInfo", "detailLink", "http://localhost/h5/promotion?id=p1" },
				{ "act^toHotelDetail|id^h1|detailLink^http://localhost/h5/hotel", WVHotelDetailActivity.class,
						"shareModel", "id", "h1" },
				{ "act^toHotelBook|id^h1|checkin^1700000000000|checkout^1700086400000", HotelReserveActivity.class,
						"shareModel", "checkout", "1700086400000" },
				{ "act^toGetWebView|id^p2|promotionTitle^Sale|detailLink^http://localhost/shop|canJiheBuy^1",
						WebView4ThirdActivity.class, "promotionInfo", "title", "Sale" },
				{ "act^toGainWebView|detailLink^http://localhost/gain", WebView4ThirdActivity.class, "url", null,
						"http://localhost/gain" },
				{ "act^toBrandDetail|id^b1|detailLink^http://localhost/h5/brand", WVBrandDetailActivity.class,
						"shareModel", "id", "b1" },
				{ "act^toComment|detailLink^http://localhost/h5/comment", WVCommentActivity.class, "url", null,
						"http://localhost/h5/comment" },
				{ "act^toPromOrder|detailLink^http://localhost/h5/step", WVPromOrderActivity.class, "url", null,
						"http://localhost/h5/step" },
				// A browser hands the link percent-encoded; the app decodes it.
				{ "act%5EtoMapView%7Clatitude%5E18.2%7CmapHotelName%5E%E6%B5%B7%E6%A3%A0", MarkerMapActivity.class,
						"shareModel", "mapHotelName", "海棠" },
				{ "act^toLoginIn", LoginActivity.class, null, null, null } };
		for (Object[] link : links) {
			// Only this host is treated as a wake-up link; the last check uses a different one.
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("jihe://www.jihelife.com?" + link[0]));
			Intent target = launch(view); // the latest start
			// MainActivity must be started as well as the link's screen.
			assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
			// The query is the assert message, so a failure names its row.
			assertEquals((String) link[0], ((Class<?>) link[1]).getName(), target.getComponent().getClassName());
			if (link[2] != null) {
				String extra = target.getStringExtra((String) link[2]);
				if (link[3] != null) {
					// JSON extras are parsed and the chosen key read as a string before
					// comparison.
					extra = JsonParser.parseString(extra).getAsJsonObject().get((String) link[3]).getAsString();
				}
				assertEquals(link[4], extra);
			}
			// The splash finishes after handing over to both screens.
			assertTrue(splash.isFinishing());
		}
		// The login act asks for a result (the JS/wake-up login request code 1).
		assertEquals(1, shadowOf(splash).getNextStartedActivityForResult().requestCode);
		// A link of another host opens only the main screen.
		Intent other = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jihe://www.example.com?act^toLoginIn")));
		// For an unknown host the launch yields MainActivity and nothing after it.
		assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
