/*
 * Checks the two baoliao list tabs and the chooser for a new baoliao. save posts a link baoliao
 * straight to the server as the logged-in user, so a test can add many rows without the form.
 * server.confirmExhibit then records an editor verdict on one of them, looked up by title. Rows
 * are read through the base-class helpers, and tab finds each tab's list by its pager fragment
 * tag. The all tab is checked against data the server already holds, the mine tab against rows
 * added in the test.
 */
package com.bratabex.jihe.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app_sdk.tool.TimeUtil;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.BaoliaoLinkActivity;
import com.bratabex.jihe.activity.BaoliaoListActivity;
import com.bratabex.jihe.activity.BaoliaoPicActivity;
import com.bratabex.jihe.activity.WVPromDetailActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J43: the baoliao lists (all and mine), their rows, paging and the chooser for a new one. */
public class BaoliaoListTest extends BaoliaoCase {

	/** Saves a baoliao by link as this device's user. */
	void save(String title) {
		// The reason is 20 characters, the shortest reason the forms accept.
		post("leapp/le.exhibit.link.save", "{\"title\":\"" + title
				+ "\",\"link\":\"http://example.com/d\",\"reason\":\"一二三四五六七八九十一二三四五六七八九十\"}");
	}

	@Test
	public void allTabShowsConfirmedBaoliaoAndARowOpensItsPromotion() {
		login("13800000001");
		Activity a = fromCentre(R.id.personal_baoliao);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rg_baoliao).getVisibility());
		final ListView all = tab(a, 0);
		waitFor(() -> rows(all) >= 0);
		assertEquals(3, rows(all));
		View first = row(all, 0);
		assertEquals("鼓浪屿海景房", text(first, R.id.baoliao_title));
		assertEquals("阿鹭", text(first, R.id.baoliao_name));
		assertEquals("3", text(first, R.id.baoliao_likecount));
		assertEquals("海景房不到七百元，性价比很高，适合周末出行的朋友", text(first, R.id.baoliao_desc));
		long day = System.currentTimeMillis() - 86400000L;
		// The expected date is built with the same TimeUtil month and day calls, taken one day
		// before now, so the check follows the current date.
		assertEquals(TimeUtil.getMonth(day) + "-" + TimeUtil.getDay(day), text(first, R.id.baoliao_date));
		// A phone number as nickname is masked.
		assertEquals("138****1234", text(row(all, 2), R.id.baoliao_name));
		// All three rows are on screen and the footer reads 没有更多了.
		assertEquals("没有更多了", footer(all).getText().toString());

		Intent open = tapRow(a, all, 0);
		assertEquals(WVPromDetailActivity.class.getName(), open.getComponent().getClassName());
		// The row passes its promotion to WVPromDetailActivity as JSON in the promStatusInfo
		// extra, whose detailLink is built from the server base URL.
		assertEquals(server.baseUrl() + "h5/promotion?id=p07", JsonParser.parseString(
				open.getStringExtra("promStatusInfo")).getAsJsonObject().get("detailLink").getAsString());
	}

	@Test
	public void mineTabShowsTheEditorsVerdictAndPages() {
		login("13800000001");
		// Six saves come back as five rows plus one more from the footer, newest first: 爆料6 is row
		// 0 and 爆料1 ends up last.
		for (int i = 1; i <= 6; i++)
			save("爆料" + i);
		// Status 1 confirms with promotion p02 and status 2 rejects with a note, while 爆料4 gets no
		// verdict and stays pending.
		server.confirmExhibit("爆料6", "1", "已确认", "p02");
		server.confirmExhibit("爆料5", "2", "与已有优惠重复", null);
		Activity a = fromCentre(R.id.personal_baoliao);
		a.findViewById(R.id.btn_baoliao_my).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpage)).getCurrentItem());
		final ListView mine = tab(a, 1);
		waitFor(() -> rows(mine) >= 0);
		assertEquals(5, rows(mine));
		String[][] shown = {{"爆料6", "审核通过", "已确认"}, {"爆料5", "未通过审核", "与已有优惠重复"},
				{"爆料4", "审核中", "等待编辑确认"}};
		int[] icons = {R.drawable.baoliao_confirmstatus_1, R.drawable.baoliao_confirmstatus_2,
				R.drawable.baoliao_confirmstatus_0};
		for (int i = 0; i < shown.length; i++) {
			View row = row(mine, i);
			assertEquals(shown[i][0], text(row, R.id.baoliao_title));
			assertEquals(shown[i][1], text(row, R.id.baoliao_notice_title));
			assertEquals(shown[i][2], text(row, R.id.baoliao_notice_content));
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.baoliao_notice_img)).getDrawable())
					.getCreatedFromResId());
		}
		// Only a confirmed one (it has a promotion) opens.
		assertNull(tapRow(a, mine, 2));
		// The confirmed row passes the promotion id given when it was confirmed.
		assertEquals("p02", JsonParser.parseString(tapRow(a, mine, 0).getStringExtra("promStatusInfo"))
				.getAsJsonObject().get("id").getAsString());

		// The footer loads the oldest row as a sixth row, after which it reads 没有更多了.
		footer(mine).performClick();
		waitFor(() -> rows(mine) == 6);
		assertEquals("爆料1", text(row(mine, 5), R.id.baoliao_title));
		assertEquals("没有更多了", footer(mine).getText().toString());
	}

	@Test
	public void theChooserOpensEitherFormForAResultOrCloses() {
		Activity a = Robolectric.buildActivity(BaoliaoListActivity.class).setup().get();
		int[] buttons = {R.id.btn_baoliao_pic, R.id.btn_baoliao_link, R.id.btn_cancel};
		Class<?>[] forms = {BaoliaoPicActivity.class, BaoliaoLinkActivity.class, null};
		// Each round opens a fresh chooser. Cancel must close it and start nothing; the other two
		// buttons start their form with request code 14.
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(R.id.baoliao_provide).performClick();
			Dialog chooser = ShadowDialog.getLatestDialog();
			assertTrue(chooser.isShowing());
			chooser.findViewById(buttons[i]).performClick();
			assertFalse(chooser.isShowing());
			IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
			if (forms[i] == null) {
				assertNull(started);
			} else {
				assertEquals(forms[i].getName(), started.intent.getComponent().getClassName());
				assertEquals(14, started.requestCode);
			}
		}
	}
}
