/*
 * Hosts the charm ranking as a two-page pager with a day list and a week list. Each page is an
 * OneCharmItemFragment told its period through charm_index: 1 for day, 2 for week. When UIUtils
 * reports Arabic, the page order is reversed so week is page 0 and day is page 1, and the titles
 * array is filled to match, so titles[i] is the tab for page i in both cases. Tab clicks move the
 * pager, and page changes restyle the tabs, with selectIndex tracking which tab carries the
 * selected style.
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

public class OneCharmFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager content;

    /**
     * Tab views indexed by page position, not by period; which view lands in which slot depends on
     * the language.
     */
    private TextView[] titles;

    /**
     * Page whose tab currently has the selected style. It starts at 0, matching the pager's
     * default first page.
     */
    private int selectIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_charm_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = (ViewPager) view.findViewById(R.id.charm_content);
        titles = new TextView[2];
        List<Fragment> fragments = new ArrayList<>();
        OneCharmItemFragment dayFragment = new OneCharmItemFragment();
        OneCharmItemFragment weekFragment = new OneCharmItemFragment();
        Bundle dayBundle = new Bundle();
        dayBundle.putInt("charm_index",1);
        dayFragment.setArguments(dayBundle);

        Bundle weekBundle = new Bundle();
        weekBundle.putInt("charm_index",2);
        weekFragment.setArguments(weekBundle);

        // Arabic reverses both the page list and the title slots, so each title still maps to the
        // page that shows its period.
        if(UIUtils.checkLanguage("ar")) {
            fragments.add(weekFragment);
            fragments.add(dayFragment);
            titles[1] = (TextView) view.findViewById(R.id.charm_day);
            titles[0] = (TextView) view.findViewById(R.id.charm_week);
        }else {
            fragments.add(dayFragment);
            fragments.add(weekFragment);

            titles[0] = (TextView) view.findViewById(R.id.charm_day);
            titles[1] = (TextView) view.findViewById(R.id.charm_week);
        }
        titles[0].setOnClickListener(this);
        titles[1].setOnClickListener(this);
        content.setAdapter(new MyPagerAdapter(getChildFragmentManager(),fragments));
        // In Arabic, as decided by Utils.checkLanguage, the pager opens on its last page, which is
        // the day list. The change listener is attached only after this, so the tabs are restyled
        // here by hand and selectIndex is set to 1 to match.
        if(Utils.checkLanguage("ar")){
            content.setCurrentItem(fragments.size()-1);
            selectIndex = 1;
            titles[0].setBackgroundResource(R.drawable.one_rank_total_bg);
            titles[0].setTextColor(Color.parseColor("#999999"));
            titles[selectIndex].setBackgroundResource(R.drawable.one_rank_day_bg);
            titles[selectIndex].setTextColor(Color.WHITE);
        }

        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new tab is styled first and the previous one is reset afterwards. A call
                // where position equals selectIndex therefore leaves that tab in the unselected
                // style.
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
     * Serves pages by position from the list built in onViewCreated. It holds that same list, so
     * the list order is the page order.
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
        // Maps each tab to its page for the current language: day is page 1 in Arabic and page 0
        // otherwise, and week is the reverse. Clicks on other views do nothing.
        switch (v.getId()){
            case R.id.charm_day:
                if(UIUtils.checkLanguage("ar")) {
                    content.setCurrentItem(1);
                }else {
                    content.setCurrentItem(0);
                }
                break;
            case R.id.charm_week:
                if(UIUtils.checkLanguage("ar")) {
                    content.setCurrentItem(0);
                }else {
                    content.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

}
