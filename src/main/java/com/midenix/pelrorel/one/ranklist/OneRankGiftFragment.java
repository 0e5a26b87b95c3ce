/*
 * Shows two gift rankings as pages of a two-page ViewPager, each with a clickable title, and
 * reverses the page and title order when the language check for "ar" passes. Each page is an
 * OneRankGiftItemFragment that is told which list to load through its "rank_gift_index" argument,
 * 1 or 2. Tapping a title moves the pager. The page-change listener then restyles the titles and
 * records the highlighted one in selectIndex, so titles must stay indexed by pager position.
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

public class OneRankGiftFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager content;
    /**
     * Indexed by pager position rather than by tab: titles[i] is the title for page i, so under
     * "ar" titles[0] is the week title.
     */
    private TextView[] titles;
    /**
     * Position of the currently highlighted title; it starts at 0, the page the pager shows first
     * in the default order.
     */
    private int selectIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_rank_gift_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = (ViewPager) view.findViewById(R.id.rank_gift_content);
        titles = new TextView[2];

        List<Fragment> fragments = new ArrayList<>();
        OneRankGiftItemFragment dayRank = new OneRankGiftItemFragment();
        OneRankGiftItemFragment totalRank = new OneRankGiftItemFragment();

        Bundle bundle = new Bundle();
        // Index 1 is passed to the presenter as the list selector, and OneRankGiftItemFragment
        // shows the list for index 1 even when it is empty.
        bundle.putInt("rank_gift_index", 1);
        dayRank.setArguments(bundle);

        // A fresh Bundle is made so the second fragment does not share or overwrite the first
        // one's arguments.
        bundle = new Bundle();
        bundle.putInt("rank_gift_index", 2);
        totalRank.setArguments(bundle);

        // Under "ar" the pages are mirrored (page 0 total, page 1 day), and the title slots are
        // mirrored the same way so titles[position] still matches the page.
        if (UIUtils.checkLanguage("ar")) {
            fragments.add(totalRank);
            fragments.add(dayRank);
            titles[1] = (TextView) view.findViewById(R.id.rank_gift_day);
            titles[0] = (TextView) view.findViewById(R.id.rank_gift_week);
        } else {
            fragments.add(dayRank);
            fragments.add(totalRank);
            titles[0] = (TextView) view.findViewById(R.id.rank_gift_day);
            titles[1] = (TextView) view.findViewById(R.id.rank_gift_week);
        }
        titles[1].setOnClickListener(this);
        titles[0].setOnClickListener(this);

        content.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments));

        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the new title first and dims the previous one, then records the new
                // position so the next change knows which title to dim.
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

        // Under "ar" the pager starts on page 1, the day list. selectIndex and both title styles
        // are set directly so the highlight matches that page.
        if(Utils.checkLanguage("ar")){
            content.setCurrentItem(fragments.size() - 1);
            selectIndex = 1;
            titles[0].setBackgroundResource(R.drawable.one_rank_total_bg);
            titles[0].setTextColor(Color.parseColor("#999999"));

            titles[selectIndex].setBackgroundResource(R.drawable.one_rank_day_bg);
            titles[selectIndex].setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each title to its page. Day is page 0 by default and page 1 under "ar"; week is the
        // reverse. setCurrentItem then fires onPageSelected, which restyles the titles.
        switch (v.getId()){
            case R.id.rank_gift_day:
                if(UIUtils.checkLanguage("ar")){
                    content.setCurrentItem(1);
                }else {
                    content.setCurrentItem(0);
                }

                break;
            case R.id.rank_gift_week:
                if (UIUtils.checkLanguage("ar")){
                    content.setCurrentItem(0);
                }else {
                    content.setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * Serves the prebuilt fragment list in order: position i returns fragments.get(i), and the
     * count is the list size.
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
}
