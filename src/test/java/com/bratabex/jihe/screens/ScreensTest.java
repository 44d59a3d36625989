/*
 * Opens every activity in the manifest except the payment entry with Robolectric. It checks that
 * each reaches resumed, shows the root of the layout named by its ContentView annotation, and has
 * every BrataBexView field set. extras supplies each screen's intent by mapping the simple class
 * name to an extra key and a small JSON body. Build failures are collected into one message, so a
 * single run lists every broken screen.
 */
package com.bratabex.jihe.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.app_sdk.ioc.BrataBexView;
import com.app_sdk.ioc.ContentView;
import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Issue 5: every activity of the manifest opens with its own layout and reaches resumed. */
public class ScreensTest extends AppCase {

	/** The least each screen's initView reads, by simple class name. */
	private static Intent extras(String name) {
		Intent intent = new Intent();
		String share = "{\"id\":\"1\",\"detailLink\":\"http://localhost/h5/hotel\",\"checkin\":\"1700000000000\","
				+ "\"checkout\":\"1700086400000\",\"latitude\":\"18.3\",\"longitude\":\"109.7\",\"mapHotelName\":\"酒店\"}";
		String order = "{\"orderid\":\"9\",\"quantity\":\"1\",\"checkin\":\"1700000000000\",\"checkout\":\"1700086400000\","
				+ "\"createtime\":\"1700000000000\",\"promotionInfo\":{\"proId\":\"1\",\"title\":\"优惠\"}}";
		Map<String, String> json = new HashMap<String, String>();
		json.put("HotelReserveActivity", "shareModel");
		json.put("MarkerMapActivity", "shareModel");
		json.put("WVHotelDetailActivity", "shareModel");
		json.put("WVBrandDetailActivity", "shareModel");
		json.put("WVAdvertActivity", "shareModel");
		json.put("OrderSubmitActivity", "orderBaseInfo");
		json.put("OrderSubmitOkActivity", "orderBaseInfo");
		json.put("OrderSubmitFailActivity", "orderBaseInfo");
		json.put("OrderFillActivity", "promotionInfo");
		json.put("WVPromDetailActivity", "promStatusInfo");
		json.put("HotelListActivity", "HotelSearchParams");
		json.put("HotelSearchResultActivity", "HotelSearchParams");
		json.put("PromSearchResultActivity", "PromSearchParams");
		// A name missing from the map gets no JSON extra.
		String key = json.get(name);
		// shareModel and promStatusInfo take the same JSON. HotelSearchParams and PromSearchParams
		// fall to the last branch and get the paging JSON.
		if ("shareModel".equals(key) || "promStatusInfo".equals(key)) {
			intent.putExtra(key, share);
		} else if ("orderBaseInfo".equals(key)) {
			intent.putExtra(key, order);
		} else if ("promotionInfo".equals(key)) {
			intent.putExtra(key, "{\"proId\":\"1\",\"title\":\"优惠\"}");
		} else if (key != null) {
			intent.putExtra(key, "{\"pageNo\":\"1\",\"pageCnt\":\"10\"}");
		}
		// Screens whose names start with WV or WebView also get a url.
		if (name.startsWith("WV") || name.startsWith("WebView")) {
			intent.putExtra("url", "http://localhost/h5/page");
		}
		if (name.equals("MainActivity")) {
			intent.putExtra("data", "{\"data\":{\"0\":[]}}"); // the start's recommendations reply
		}
		if (name.equals("OrderPaySucActivity") || name.equals("OrderDetailActivity")) {
			// These two take the order as an object decoded from the same JSON, not as a string.
			intent.putExtra("baseinfo", new Gson().fromJson(order, OrderBaseInfo.class));
		}
		return intent;
	}

	@Test
	public void everyManifestActivityOpensWithItsLayout() throws Exception {
		addMediaStore();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.bratabex.jihe", PackageManager.GET_ACTIVITIES).activities;
		// Pins the manifest's activity count, so adding or removing an activity fails here until
		// the number is changed.
		assertEquals(41, activities.length);
		StringBuilder failed = new StringBuilder();
		for (ActivityInfo info : activities) {
			Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
			if (cls == WXPayEntryActivity.class) {
				continue; // stand-in for the payment SDK: it finishes at once with its result
			}
			String name = cls.getSimpleName();
			Intent intent = extras(name).setClass(RuntimeEnvironment.getApplication(), cls);
			Activity activity;
			try {
				// setup moves the activity through create, start, resume and visible. A
				// RuntimeException is recorded with its cause, and the loop moves on.
				activity = Robolectric.buildActivity(cls, intent).setup().get();
			} catch (RuntimeException e) {
				failed.append(name).append(": ").append(e).append(" <- ").append(e.getCause()).append('\n');
				continue;
			}
			// Only FragmentActivity exposes getLifecycle here, so other activities skip the state
			// check.
			if (activity instanceof FragmentActivity) {
				assertEquals(name, Lifecycle.State.RESUMED,
						((FragmentActivity) activity).getLifecycle().getCurrentState());
			}
			ContentView layout = cls.getAnnotation(ContentView.class);
			if (layout != null) {
				// Compares the content frame's first child with a fresh inflation of the annotated
				// layout by class and id only, not by its whole tree.
				View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
				View own = activity.getLayoutInflater().inflate(layout.value(), null);
				assertEquals(name, own.getClass(), root.getClass());
				assertEquals(name, own.getId(), root.getId());
			}
			// getDeclaredFields covers only the class's own fields, not inherited ones.
			for (Field field : cls.getDeclaredFields()) {
				if (field.isAnnotationPresent(BrataBexView.class)) {
					field.setAccessible(true);
					assertNotNull(name + "." + field.getName(), field.get(activity));
				}
			}
		}
		// An empty string means no screen failed; otherwise the message names each failing screen.
		assertEquals("", failed.toString());
		// getServiceInfo throws NameNotFoundException when the service is not declared, and the
		// test passes that on.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(
				new ComponentName("com.bratabex.jihe", "com.bratabex.jihe.service.PostDataIntentService"), 0));
	}
}
