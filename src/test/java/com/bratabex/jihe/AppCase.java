package com.bratabex.jihe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app_sdk.net_work.HttpUtil;
import com.bratabex.jihe.manager.JiheApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in on a free localhost port for each test, the app
 * pointed at it, and a wait that runs the main looper while requests are answered on their threads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppCase {

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		HttpUtil.URL_API = server.baseUrl();
		// The app keeps its session state in static fields, which outlive one test.
		JiheApplication.isLogin = false;
		JiheApplication.isUpdated = false;
		JiheApplication.returnFrom = -1;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}
}
