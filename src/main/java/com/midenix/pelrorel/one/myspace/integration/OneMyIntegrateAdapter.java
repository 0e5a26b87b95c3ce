/*
 * Serves the caller's fragment list to a ViewPager in the order given and labels the first two
 * pages from string resources. The page count follows the list, not the titles, so any page past
 * the second gets a null title, and a shorter list leaves titles unused.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

import java.util.List;

/**
 * Pages of the points screen: point history first, cash-out records second.
 */
public class OneMyIntegrateAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public OneMyIntegrateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        titles = new String[]{UIUtils.getString(R.string.one_integral_tab_history),
                UIUtils.getString(R.string.one_integral_tab_record)};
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
        return position < titles.length ? titles[position] : null;
    }
}
