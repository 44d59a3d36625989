/*
 * Checks two push paths: starting the app reports the push client id to the test server, and each
 * pushed payload opens its screen. push() builds a broadcast shaped like the SDK's message and
 * drains the main looper so the receiver runs. It then returns whatever activity that started.
 * extra() checks the started class and the NEW_TASK flag, then parses one JSON string extra for
 * the field asserts. Both tests rely on StartCase's launch and waitFor and on the inherited
 * server.
 */
package com.bratabex.jihe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bratabex.jihe.activity.OrderDetailActivity;
import com.bratabex.jihe.activity.WVAdvertActivity;
import com.bratabex.jihe.activity.WVBrandDetailActivity;
import com.bratabex.jihe.activity.WVHotelDetailActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.bratabex.jihe.manager.JiheApplication;
import com.bratabex.jihe.model.OrderBaseInfo;
import com.bratabex.jihe.service.PostDataIntentService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushConsts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J47 the push client id reported at start, J46 a pushed payload opening its screen. */
public class PushTest extends StartCase {

	/**
	 * The Robolectric application; its shadow records the services and activities the app starts,
	 * which is how every assertion here observes the app.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startReportsThePushClientId() {
		// Robolectric's device has no IMEI or ANDROID_ID, so the app's uuid is null; give it one.
		JiheApplication.uuid = "device-7";
		// Passing null launches the splash as the launcher would, and waits for the screen it
		// opens.
		launch(null);
		// PushManager.initialize hands the id to PushReceiver, which starts the service; the host runs it.
		Intent service = shadowOf(app).getNextStartedService();
		// The first service started at launch must be PostDataIntentService, and it must carry a
		// non-empty cid extra.
		assertEquals(PostDataIntentService.class.getName(), service.getComponent().getClassName());
		final String cid = service.getStringExtra("cid");
		assertTrue(cid.length() > 0);
		// create() then startCommand delivers the captured intent to the service, which is the
		// step that makes it post the cid.
		Robolectric.buildService(PostDataIntentService.class, service).create().startCommand(0, 1);
		// Polls until the server has stored this cid for device-7, so the assert does not race the
		// request.
		waitFor(() -> cid.equals(server.pushCid("device-7")));
	}

	@Test
	public void orderPushOpensTheOrder() {
		// An order payload must open OrderDetailActivity with an OrderBaseInfo whose orderid is
		// the payload's id.
		Intent opened = push("{\"act\":\"toOrderDetail\",\"id\":\"o100\"}");
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("o100", ((OrderBaseInfo) opened.getSerializableExtra("baseinfo")).getOrderid());
		// Activities started outside an activity context need NEW_TASK, so the receiver must set
		// it.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void eachPayloadOpensItsPageAndNonJsonIsRefused() {
		// Shared tail closing each JSON payload: id x1 plus a detail and a share link.
		String links = ",\"id\":\"x1\",\"detailLink\":\"http://localhost/d\",\"shareLink\":\"http://localhost/s\"}";
		JsonObject prom = extra(push("{\"act\":\"toPromotionDetail\"" + links), WVPromDetailActivity.class, "promStatusInfo");
		assertEquals("http://localhost/d?id=x1", prom.get("detailLink").getAsString());
		for (Class<?> cls : new Class<?>[] { WVHotelDetailActivity.class, WVBrandDetailActivity.class }) {
			// Hotel and brand payloads differ only in act and target class, so one loop checks
			// both.
			String act = cls == WVHotelDetailActivity.class ? "toHotelDetail" : "toBrandDetail";
			JsonObject model = extra(push("{\"act\":\"" + act + "\"" + links), cls, "shareModel");
			assertEquals("http://localhost/d?id=x1", model.get("detailLink").getAsString());
			// For these two, both the detail and the share link get "?id=x1".
			assertEquals("http://localhost/s?id=x1", model.get("shareLink").getAsString());
		}
		for (String act : new String[] { "toTodayAdDetail", "toOutSideActiveDetail" }) {
			JsonObject model = extra(push("{\"act\":\"" + act + "\"" + links), WVAdvertActivity.class, "shareModel");
			// Advert acts keep the detail link as sent, with no id appended.
			assertEquals("http://localhost/d", model.get("detailLink").getAsString());
		}
		// A payload that is not JSON must start nothing, so the next started activity is null.
		assertNull(push("toOrderDetail o100"));
	}

	/** Delivers a message as the GeTui SDK does: a broadcast to the app's receiver with the payload bytes. */
	private Intent push(String payload) {
		// setPackage makes the broadcast explicit, so only this app's receiver gets it.
		Intent message = new Intent("com.igexin.sdk.action.pushmessage").setPackage(app.getPackageName());
		message.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
		message.putExtra("payload", payload.getBytes());
		app.sendBroadcast(message);
		// Idling the main looper runs the receiver and any start it posts before the result is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the payload opened nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	private static JsonObject extra(Intent opened, Class<?> cls, String name) {
		// Fails fast on the wrong screen before the extra is parsed.
		assertEquals(cls.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return JsonParser.parseString(opened.getStringExtra(name)).getAsJsonObject();
	}
}
