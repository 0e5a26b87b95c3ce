/*
 * Hosts the play collection as a ViewPager with a tab strip. Titles and child fragments are built
 * as two parallel lists in onViewCreated. A game tab is added only when the user is VIP and
 * Constants.gameSwitch is 1. For the "ar" language both lists are built in the opposite order and
 * the pager opens on the last page. onHiddenChanged can append the game tab later and forwards
 * visibility changes to every child. MyAdapter holds the same list objects, so appending to them
 * changes what the pager shows once it is notified.
 */
package com.midenix.pelrorel.one.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.game.OneGameFragment;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc : 主页--试玩合集fragment
 */

public class OneAllPlayFragment extends BaseFragment {

    private ViewPager mViewPager;
    private TabIndictor mTab;
    private MyAdapter pagerAdapter;

    /**
     * Page titles, kept index-aligned with fragments: the adapter reads title i for page i.
     */
    private List<String> titles;
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UIUtils.inflate(R.layout.one_all_play_fragment,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.play_viewpager);
        mTab = (TabIndictor) view.findViewById(R.id.play_tab_indictor);

        // Title order mirrors the fragment order below. Non-"ar" gives shipy, xiansp, then game.
        // "ar" gives game, xiansp, then shipy, which matches the reversed fragment list.
        titles = new ArrayList<>();
        if (UIUtils.checkLanguage("ar")) {
            if (ToolsUtil.isVip() && Constants.gameSwitch == 1){
                titles.add(getString(R.string.play_game));
            }
            titles.add(getString(R.string.xiansp));
            titles.add(getString(R.string.shipy));
        } else {
            titles.add(getString(R.string.shipy));
            titles.add(getString(R.string.xiansp));
            if (ToolsUtil.isVip() && Constants.gameSwitch == 1){
                titles.add(getString(R.string.play_game));
            }
        }

        // The fragments are built as short video, then the type 201 list, then the game tab when
        // present, and for "ar" they are reversed to follow the title order.
        fragments = new ArrayList<>();

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 201);
        OnePlayFragment onePlayFragment1 = new OnePlayFragment();
        onePlayFragment1.setArguments(bundle1);

        OnePlayFragment onePlayFragment2 = new OnePlayFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 202);
        onePlayFragment2.setArguments(bundle2);

        OneShortVideoPlayFragment shortVideoFragment = new OneShortVideoPlayFragment();

        fragments.add(shortVideoFragment);
        fragments.add(onePlayFragment1);

        if (ToolsUtil.isVip() && Constants.gameSwitch == 1){
                OneGameFragment gameFragment = new OneGameFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("url", "https://games.example/casino/tab.html?utm_source=app&utm_medium=partners&utm_campaign=play");
                gameFragment.setArguments(bundle3);
                fragments.add(gameFragment);
        }

        if (UIUtils.checkLanguage("ar")) {
            Collections.reverse(fragments);
        }

        // A limit of 3 keeps up to three pages on each side of the current one alive, so with at
        // most three tabs, switching tabs does not recreate the child fragments.
        mViewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MyAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        // After the reversal, the last index holds the short video fragment, the first page in the
        // non-"ar" order. With the game tab, size is 3 and the pager opens on index 2; without it,
        // index 1.
        if (Utils.checkLanguage("ar")) {
            mViewPager.setCurrentItem(fragments.size() -1);
        } 
        // Called after setAdapter so the tab strip is built from the pager's adapter and the
        // current fragment list.
        mTab.setupWithViewPager(mViewPager, fragments, null);
    }
    
    /**
     * Returns the live list, not a copy, so changes by the caller affect the pager's adapter too.
     */
    public List<Fragment> getFragments(){
        return this.fragments;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Add the game tab if it became available after the view was created
            if (!hidden && ToolsUtil.isVip() && Constants.gameSwitch == 1 && fragments.size() == 2) {
                OneGameFragment gameFragment = new OneGameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://games.example/casino/tab.html?utm_source=app&utm_medium=partners&utm_campaign=play");
                gameFragment.setArguments(bundle);
                fragments.add(gameFragment);
                titles.add(getString(R.string.play_game));
                // The tab strip is rebuilt and the adapter is notified, so getCount picks up the
                // third fragment from the shared list.
                mTab.setupWithViewPager(mViewPager, fragments, null);
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            // Passes the visibility change to every child, since child fragments are not told on
            // their own when this parent is shown or hidden.
            if (CollectionUtils.hasData(fragments)){
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    fragment.onHiddenChanged(hidden);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Serves pages straight from the lists it was given. getCount follows fragments.size(), so
     * fragments and titles must be equal in length or getPageTitle throws for the extra index.
     */
    public static class MyAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
