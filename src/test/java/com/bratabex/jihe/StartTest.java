/*
 * Checks the launch path against the per-test backend from AppCase. The splash must start
 * MainActivity and finish, and it must store a promotion link built from the backend's base URL.
 * MainActivity's pager must then show what the server sent.
 */
package com.bratabex.jihe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WelComeActivity;
import com.bratabex.jihe.manager.JiheApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J01: the launcher asks the backend for its config and today's recommendations, then opens MainActivity. */
public class StartTest extends AppCase {

	@Test
	public void launcherOpensMainWithTheServedRecommendations() {
		final WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		Intent next = awaitStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The link comes from the served config, so it carries this test's server address.
		assertEquals(server.baseUrl() + "h5/promotion", JiheApplication.promotion_detail_link);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Three recommendations and the one advert the init config served.
		assertEquals(4, pager.getAdapter().getCount());
		// The first fragment the manager holds must show the served hotel name.
		TextView name = (TextView) main.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.tv_hotel_name);
		assertEquals("三亚·海棠湾洲际", name.getText().toString());
	}
}
