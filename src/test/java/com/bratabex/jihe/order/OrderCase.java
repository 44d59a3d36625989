package com.bratabex.jihe.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bratabex.jihe.AppCase;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Order tests' helpers: orders placed as this device, screens opened from intents, clicks and texts. */
abstract class OrderCase extends AppCase {

	/** Places an order for the promotion as this device (logged in) and returns its id. */
	protected String placeOrder(String proId) {
		long day = 86400000L, in = System.currentTimeMillis() + day;
		String reply = post("order/client/create", "{\"status\":1,\"productid\":\"" + proId + "\",\"checkin\":\"" + in
				+ "\",\"checkout\":\"" + (in + day) + "\",\"quantity\":\"1\",\"customerName\":\"张三\","
				+ "\"customerMobile\":\"13912345678\",\"comments\":\"高楼层\",\"producttype\":\"2\"}");
		return reply.replaceAll(".*\"orderid\":\"([^\"]*)\".*", "$1");
	}

	/**
	 * Waits for the condition while the main looper's clock moves on (animations, delayed posts),
	 * no faster than real time: the server and the countdown timers run on real time.
	 */
	protected void waitAhead(final Callable<Boolean> condition) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.call();
		});
	}

	/** The next screen the activity starts, waiting for replies and delays. */
	protected Intent next(final Activity activity) {
		final Intent[] next = new Intent[1];
		waitAhead(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A pull on the refresh layout, as its drag would end. */
	protected static void pull(SwipeRefreshLayout layout) {
		layout.setRefreshing(true);
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
	}

	/** Starts the screen the intent names; its window then gets focus, as on a device. */
	protected static <T extends Activity> T open(Intent intent, Class<T> cls) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
