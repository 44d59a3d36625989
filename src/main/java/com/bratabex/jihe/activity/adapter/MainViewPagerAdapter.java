/*
 * Serves fragments to a ViewPager by index from a list supplied at construction. The page count
 * follows the list's current size.
 */
package com.bratabex.jihe.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> pageS;
	public MainViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> pageS) {
		super(fm);
		// The list is kept by reference, so changes the caller makes to it are seen by getItem and
		// getCount.
		this.pageS=pageS;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return this.pageS.get(position);
	}

	@Override
	public int getCount() {
		return this.pageS.size();
	}

}
