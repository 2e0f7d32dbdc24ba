/*
 * Gives a ViewPager a fixed list of fragments through FragmentPagerAdapter. Page n uses
 * fragments.get(n) and titles[n], so titles needs at least as many entries as fragments.
 */
package com.beldetor.business.aution.adapter.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CWFragmentPageViewAdapter extends FragmentPagerAdapter {

	/**
	 * The empty list set here is replaced by the constructor's list, which is kept by reference.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private String[] titles;

	public CWFragmentPageViewAdapter(FragmentManager fm,
			List<Fragment> fragments, String[] titles) {
		super(fm);

		this.titles = titles;
		this.fragments = fragments;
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
