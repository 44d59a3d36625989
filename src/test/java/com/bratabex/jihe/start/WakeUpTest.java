package com.bratabex.jihe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.MarkerMapActivity;
import com.google.gson.JsonParser;

import org.junit.Test;

/**
 * J02: a jihe:// wake-up link starts the app, which opens MainActivity and then the link's screen.
 * Each act of the link and the header check are WebTest's (the same JiheUtil.toWebView).
 */
public class WakeUpTest extends StartCase {

	@Test
	public void linkOpensItsScreenAfterMain() {
		// A browser hands the link percent-encoded; the app decodes it.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("jihe://www.jihelife.com?"
				+ "act%5EtoMapView%7Clatitude%5E18.2%7CmapHotelName%5E%E6%B5%B7%E6%A3%A0"));
		Intent target = launch(view); // the latest start
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(MarkerMapActivity.class.getName(), target.getComponent().getClassName());
		assertEquals("海棠", JsonParser.parseString(target.getStringExtra("shareModel")).getAsJsonObject()
				.get("mapHotelName").getAsString());
		assertTrue(splash.isFinishing());
	}
}
