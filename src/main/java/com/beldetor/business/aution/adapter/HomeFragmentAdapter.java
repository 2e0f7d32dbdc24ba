/*
 * Supplies a pager with fragments and tab titles from two parallel lists held by reference, where
 * the page count follows the fragment list alone.
 */
package com.beldetor.business.aution.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomeFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments; // Fragment集合
    private List<String> titles; // 标题集合

    protected HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // 获取Item（当前页面）
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // 获取页面数量
    @Override
    public int getCount() {
        return fragments.size();
    }

    // 获取页面标题
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be shorter than fragments, e.g. position 2 with two titles gets an empty
        // title instead of an exception.
        return position < titles.size() ? titles.get(position) : "";
    }

}
