/*
 * Hosts the money ranking as a two-page pager of OneMoneyItemFragment pages: day (money_index 1)
 * on page 0 and week (money_index 2) on page 1. Unlike the charm and herosim screens, this order
 * does not depend on the language. Tab clicks move the pager, and the page-change listener
 * restyles the tabs, with selectIndex remembering the tab that has the selected style. It extends
 * MvpBaseFragment and supplies an OneRankListPresenter through createPresenter.
 */
package com.midenix.pelrorel.one.ranklist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OneMoneyFragment extends MvpBaseFragment<OneRankListPresenter> implements View.OnClickListener {

    private ViewPager content;

    /**
     * titles[0] is the day tab and titles[1] the week tab, matching the fixed page order.
     */
    private TextView[] titles;

    /**
     * Page whose tab has the selected style; starts at 0, the day page the pager shows first.
     */
    private int selectIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_money_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = (ViewPager) view.findViewById(R.id.money_content);
        titles = new TextView[2];
        titles[0] = (TextView) view.findViewById(R.id.money_day);
        titles[0].setOnClickListener(this);
        titles[1] = (TextView) view.findViewById(R.id.money_week);
        titles[1].setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<>();
        OneMoneyItemFragment dayFragment = new OneMoneyItemFragment();
        OneMoneyItemFragment weekFragment = new OneMoneyItemFragment();
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("money_index",1);
        dayFragment.setArguments(dayBundle);
        fragments.add(dayFragment);
        Bundle weekBundle = new Bundle();
        weekBundle.putInt("money_index",2);
        weekFragment.setArguments(weekBundle);
        fragments.add(weekFragment);

        content.setAdapter(new MyPagerAdapter(getChildFragmentManager(),fragments));
        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new tab is styled before the old one is reset, so a call where position
                // equals selectIndex leaves that tab unselected.
                titles[position].setBackgroundResource(R.drawable.one_rank_day_bg);
                titles[position].setTextColor(Color.WHITE);
                titles[selectIndex].setBackgroundResource(R.drawable.one_rank_total_bg);
                titles[selectIndex].setTextColor(Color.parseColor("#999999"));
                selectIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Supplies the presenter the MvpBaseFragment base works with; the item fragments create their
     * own presenters for loading lists.
     */
    @Override
    protected OneRankListPresenter createPresenter() {
        return new OneRankListPresenter();
    }

    /**
     * Serves pages by position from the list built in onViewCreated, holding that list so its
     * order is the page order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The day tab always shows page 0 and the week tab page 1, with no language-based swap.
        switch (v.getId()){
            case R.id.money_day:
                content.setCurrentItem(0);
                break;
            case R.id.money_week:
                content.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
