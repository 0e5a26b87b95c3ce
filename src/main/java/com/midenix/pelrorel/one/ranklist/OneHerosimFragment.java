/*
 * Hosts the herosim ranking as a two-page pager of OneHerosimItemFragment pages, day and week,
 * told their period through herosim_index: 1 for day, 2 for week. When UIUtils reports Arabic, the
 * pages are reversed so week is page 0 and day is page 1, and the titles array follows, so
 * titles[i] is the tab for page i. Tab clicks move the pager, and the page-change listener
 * restyles the tabs, with selectIndex tracking the tab that carries the selected style.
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

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OneHerosimFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager content;

    /**
     * Tab views indexed by page position, not by period; slot assignment depends on the language.
     */
    private TextView[] titles;

    /**
     * Page whose tab has the selected style; starts at 0, matching the pager's default first page.
     */
    private int selectIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_herosim_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = (ViewPager) view.findViewById(R.id.herosim_content);
        titles = new TextView[2];
        List<Fragment> fragments = new ArrayList<>();
        OneHerosimItemFragment dayFragment = new OneHerosimItemFragment();
        OneHerosimItemFragment weekFragment = new OneHerosimItemFragment();
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("herosim_index", 1);
        dayFragment.setArguments(dayBundle);
        Bundle weekBundle = new Bundle();
        weekBundle.putInt("herosim_index", 2);
        weekFragment.setArguments(weekBundle);

        // Arabic reverses both the page list and the title slots, so each title still points at
        // the page that shows its period.
        if (UIUtils.checkLanguage("ar")) {
            fragments.add(weekFragment);
            fragments.add(dayFragment);
            titles[1] = (TextView) view.findViewById(R.id.herosim_day);
            titles[0] = (TextView) view.findViewById(R.id.herosim_week);
        } else {
            fragments.add(dayFragment);
            fragments.add(weekFragment);
            titles[0] = (TextView) view.findViewById(R.id.herosim_day);
            titles[1] = (TextView) view.findViewById(R.id.herosim_week);
        }

        // Both tabs share onClick, which chooses the page by view id, so the order of these two
        // calls has no effect.
        titles[1].setOnClickListener(this);
        titles[0].setOnClickListener(this);

        content.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments));

        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new tab is styled before the previous one is reset, so a call where position
                // equals selectIndex ends with that tab unselected.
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

        // Unlike the charm screen, the change listener is already attached here and may react to
        // this move to page 1. The manual styling below leaves the same end state either way: the
        // page-0 tab is unselected, the page-1 tab is selected, and selectIndex is 1.
        if (Utils.checkLanguage("ar")) {
            content.setCurrentItem(fragments.size() - 1);
            selectIndex = 1;
            titles[0].setBackgroundResource(R.drawable.one_rank_total_bg);
            titles[0].setTextColor(Color.parseColor("#999999"));
            titles[selectIndex].setBackgroundResource(R.drawable.one_rank_day_bg);
            titles[selectIndex].setTextColor(Color.WHITE);
        }
    }

    /**
     * Serves pages by position from the list built in onViewCreated; it holds that list, so the
     * list order is the page order.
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
        // Day maps to page 1 in Arabic and page 0 otherwise, and week is the reverse, matching the
        // page order chosen in onViewCreated.
        switch (v.getId()) {
            case R.id.herosim_day:
                if (UIUtils.checkLanguage("ar")) {
                    content.setCurrentItem(1);
                } else {
                    content.setCurrentItem(0);
                }
                break;
            case R.id.herosim_week:
                if (UIUtils.checkLanguage("ar")) {
                    content.setCurrentItem(0);
                } else {
                    content.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }
}
