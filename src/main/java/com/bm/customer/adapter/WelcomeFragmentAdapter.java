/*
 * Builds one guide page for each index from 0 to count - 1, each a fresh WelcomeFragment given its
 * own position and the total count.
 */
package com.bm.customer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bm.customer.ui.welcome.fragment.WelcomeFragment;

/**
 * The guide pages, one WelcomeFragment per index.
 */
public class WelcomeFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Fixed at construction; it is both the page count and the total passed into every page.
	 */
	private int count;

	public WelcomeFragmentAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		return WelcomeFragment.newInstance(position, count);
	}

	@Override
	public int getCount() {
		return count;
	}
}
