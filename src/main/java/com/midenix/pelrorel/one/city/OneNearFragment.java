/*
 * Hosts two tabbed pages, the city user list and a game page, in a ViewPager with a TabIndictor.
 * The order of titles and pages is reversed for the "ar" language, and the city page is selected
 * first in either order. Hide and show changes of this fragment are passed on to each child page,
 * so the city list can pause its ad pager.
 */
package com.midenix.pelrorel.one.city;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.game.OneGameFragment;
import com.midenix.pelrorel.one.play.OneAllPlayFragment;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.List;

public class OneNearFragment extends BaseFragment {
    private ViewPager mPager;
    private TabIndictor mTab;
    private List<Fragment> fragments;
    private OneAllPlayFragment.MyAdapter myAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_near_fragment, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //将显示与隐藏事件分发给子页面
        if (CollectionUtils.hasData(fragments)) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = (ViewPager) view.findViewById(R.id.near_view_pager);
        mTab = (TabIndictor) view.findViewById(R.id.near_tab_indictor);
        //Titles
        List<String> titles = new ArrayList<>();
        // For "ar" the fragment list below is swapped as well, so each title stays over its page.
        if (UIUtils.checkLanguage("ar")) {
            titles.add(getString(R.string.play_lobby));
            titles.add(getString(R.string.tongc));
        } else {
            titles.add(getString(R.string.tongc));
            titles.add(getString(R.string.play_lobby));
        }

        //Fragments
        fragments = new ArrayList<>();
        //同城
        OneCityFragment oneCityFragment = new OneCityFragment();
        Bundle cityFargmentBundle = new Bundle();
        // A title_show value of true makes OneCityFragment hide its own title bar.
        cityFargmentBundle.putBoolean("title_show", true);
        oneCityFragment.setArguments(cityFargmentBundle);
        //游戏
        OneGameFragment gameFragment = new OneGameFragment();
        Bundle gameFragmentBundle = new Bundle();
        // The game page reads the address of the page it shows from the "url" argument.
        gameFragmentBundle.putString("url",
                "https://lobby.example/pp-casino/index.html?utm_source=pp&utm_medium=partners&utm_campaign=hall");
        gameFragment.setArguments(gameFragmentBundle);
        if (UIUtils.checkLanguage("ar")) {
            fragments.add(gameFragment);
            fragments.add(oneCityFragment);
        } else {
            fragments.add(oneCityFragment);
            fragments.add(gameFragment);
        }

        // A limit of 2 keeps the views of both pages retained while switching tabs.
        mPager.setOffscreenPageLimit(2);
        // Reuses the pager adapter class nested in OneAllPlayFragment, with the titles in the same
        // order as the fragments.
        myAdapter = new OneAllPlayFragment.MyAdapter(getChildFragmentManager(), fragments, titles);
        mPager.setAdapter(myAdapter);
        // The city list is shown first, whichever page it is.
        mPager.setCurrentItem(fragments.indexOf(oneCityFragment));
        mTab.setupWithViewPager(mPager, fragments, null);
    }


}
