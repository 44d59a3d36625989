/*
 * Checks the recommendation cards in the main screen's ViewPager: their texts, where the advert
 * lands, the dots under the pager, the shading as a card scrolls, and the drag past the last card
 * that switches to the promotion tab. Each card is a fragment whose "data" argument holds a
 * RecommendBean as JSON. The last test decodes those arguments and feeds two of them back into the
 * pager's MainAdView parent.
 */
package com.bratabex.jihe.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.fragment.MainChildFragment;
import com.bratabex.jihe.bean.RecommendBean;
import com.bratabex.jihe.widget.MainAdView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** J04: today's recommendation cards with the advert page and the paging to the promotion tab. */
public class RecommendTest extends PromCase {

	@Test
	public void cardsShowTheRecommendationsWithTheAdvertAtItsPlace() {
		MainActivity main = startApp().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Four pages with one dot each.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((android.view.ViewGroup) main.findViewById(R.id.point_group)).getChildCount());
		View card = card(main, 0);
		assertEquals("今日推荐", text(card, R.id.tv_title_content));
		assertEquals("三亚·海棠湾洲际", text(card, R.id.tv_hotel_name));
		assertEquals("一线海景，两晚只要一晚的价", text(card, R.id.tv_liyou));
		assertEquals("2560起/2晚", text(card, R.id.tv_price));
		// The advert's showLoc "1" puts it second; the next card is yesterday's.
		assertEquals(View.VISIBLE, card(main, 1).findViewById(R.id.ad).getVisibility());
		assertEquals("昨日推荐", text(card(main, 2), R.id.tv_title_content));
	}

	@Test
	public void draggingPastTheLastCardOpensThePromotionTab() {
		final MainActivity main = startApp().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		float w = pager.getWidth(), y = pager.getHeight() / 2f;
		// A zero width would make each drag zero pixels long.
		assertTrue(w > 0);
		// Three right-to-left drags over 80% of the width step from card 0 to card 3.
		for (int i = 1; i <= 3; i++) {
			drag(pager, w * 0.9f, y, w * 0.1f, y);
			waitFor(() -> true);
		}
		assertEquals(3, pager.getCurrentItem());
		// The promotion tab's fragment does not exist yet before the drag past the end.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("特惠发现"));
		// The fourth drag starts from the last card, so the pager cannot move. Instead the
		// promotion tab's button is selected and its fragment is shown.
		drag(pager, w * 0.9f, y, w * 0.1f, y);
		waitFor(() -> main.findViewById(R.id.ll_main_find).isSelected());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("特惠发现").isVisible());
	}

	@Test
	public void scrollingACardToItsEndDarkensThePictureFully() {
		MainActivity main = startApp().get();
		View card = card(main, 0);
		final ScrollView scroll = (ScrollView) card.findViewById(R.id.sl_main);
		final View shade = card.findViewById(R.id.iv_bg);
		((TextView) card.findViewById(R.id.tv_liyou)).setMinHeight(shade.getHeight()); // a long reason
		waitFor(() -> scroll.getChildAt(0).getHeight() > 2 * shade.getHeight());
		// Scrolling by one shade height makes the background fully opaque at alpha 255.
		scroll.scrollTo(0, shade.getHeight());
		assertEquals(255, shade.getBackground().getAlpha());
		// The next card keeps its own shade.
		assertEquals(0, card(main, 2).findViewById(R.id.iv_bg).getBackground().getAlpha());
	}

	@Test
	public void aCardWithoutDataIgnoresATap() {
		MainActivity main = startApp().get();
		// A card built with the string "null" as its data.
		Fragment card = MainChildFragment.newInstance(MainChildFragment.HOTEL_STRING, "null");
		// commitNow attaches the fragment at once, so getView on the next line is not null.
		main.getSupportFragmentManager().beginTransaction().add(R.id.container, card).commitNow();
		card.getView().findViewById(R.id.ll_onClick).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void draggingPastTheLastCardAfterTheScreenIsRebuiltOpensThePromotionTab() {
		ActivityController<MainActivity> controller = startApp();
		// After recreate the pager is a new view, so its width is awaited before it is dragged.
		controller.recreate(); // as after a rotation
		final MainActivity main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		waitFor(() -> pager.getWidth() > 0);
		float w = pager.getWidth(), y = pager.getHeight() / 2f;
		// The rebuilt pager is dragged four times: three to reach the last card and one past it.
		for (int i = 1; i <= 4; i++) {
			drag(pager, w * 0.9f, y, w * 0.1f, y);
			waitFor(() -> true);
		}
		waitFor(() -> main.findViewById(R.id.ll_main_find).isSelected());
	}

	@Test
	public void cardsLoadedAgainStartTheirDotsAtTheFirst() {
		MainActivity main = startApp().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Pages to the last card before the cards are replaced, so the new dots must not keep
		// index 3.
		pager.setCurrentItem(3);
		// Two of the same cards, loaded again after the user paged to the last.
		FragmentStatePagerAdapter cards = (FragmentStatePagerAdapter) pager.getAdapter();
		ArrayList<Object> two = new ArrayList<Object>();
		for (int i : new int[] { 0, 2 })
			two.add(new Gson().fromJson(cards.getItem(i).getArguments().getString("data"), RecommendBean.class));
		((MainAdView) pager.getParent()).initAdapter(two);
		pager.setCurrentItem(1);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.point_group);
		// Two beans give two dots, which replace the four. After paging to card 1, dot 1 is the
		// enabled one.
		assertEquals(2, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
	}
}
