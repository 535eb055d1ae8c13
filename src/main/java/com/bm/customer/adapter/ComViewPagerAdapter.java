/*
 * Supplies a ViewPager with fragments from a caller-owned list and a parallel title array, so page
 * i shows fragments.get(i) under titles[i].
 */
package com.bm.customer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Fragment pages with tab titles, for a ViewPager shown under a SlidingTabLayout.
 */
public class ComViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept by reference, so the page count follows the list's size; titles needs at least as many
	 * entries, or getPageTitle throws for the extra positions.
	 */
	private List<Fragment> fragments;
	private String[] titles;

	public ComViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
