/*
 * Hosts two swipeable pages, OneRecommendFragment and OneCityFragment, in a ViewPager with a
 * TabIndictor, plus a ranking icon that opens OneRankListActivity. onViewCreated builds the page
 * list and the title list in matching order and hands both to the inner MyPagerAdapter. Several
 * lifecycle and visibility callbacks forward a hidden or shown flag to a single optional
 * OnHideListener. Nothing is reported until setHideListener has been called.
 */
package com.midenix.pelrorel.one.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.city.OneCityFragment;
import com.midenix.pelrorel.one.ranklist.OneRankListActivity;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.List;

public class OneMainFragment extends BaseFragment {

    private TabIndictor mIndictor;
    private ViewPager mViewPager;
    private ImageView ranking;

    private OnHideListener hideListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UIUtils.inflate(R.layout.one_main_fragment, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = (ViewPager) view.findViewById(R.id.main_viewpager);
        mIndictor = (TabIndictor) view.findViewById(R.id.main_tab_indictor);
        ranking = (ImageView) view.findViewById(R.id.ranking_list);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new OneRecommendFragment());
        fragments.add(new OneCityFragment());

        //titles
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.tuij));
        titles.add(getString(R.string.tongc));

        // With two pages and a limit of 2, both page fragments stay alive while swiping instead of
        // being rebuilt on each page change.
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages are nested inside this fragment.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);

        //set indictor up
        mIndictor.setupWithViewPager(mViewPager, fragments, null);

        // The small ranking icon gets a larger tap area: 15 dp is converted to pixels and added on
        // all four sides.
        int touchArea = UIUtils.dip2px(15);
        UIUtils.expandViewTouchDelegate(ranking, touchArea, touchArea, touchArea, touchArea);
        // The ranking icon is only shown, and only given a click handler, when this flag in
        // Constants equals 0. Any other value hides it.
        if (Constants.IS_SHOW_ALIPAY == 0) {
            ranking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(OneRankListActivity.class);
                }
            });
            ranking.setVisibility(View.VISIBLE);
        } else {
            ranking.setVisibility(View.GONE);
        }
    }

    /**
     * Passes on the hidden state set through show or hide on the owning FragmentManager.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hideListener != null) {
            hideListener.onHide(hidden);
        }
    }

    /**
     * The flag is inverted because not visible to the user means hidden. This can be called before
     * the view exists, so the null check on the listener matters.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (hideListener != null) {
            hideListener.onHide(!isVisibleToUser);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hideListener != null) {
            hideListener.onHide(false);
        }
    }

    /**
     * onStop and onDestroy both report hidden, so the listener can receive true twice in a row
     * during teardown.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (hideListener != null) {
            hideListener.onHide(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideListener != null) {
            hideListener.onHide(true);
        }
    }

    /**
     * Only one listener is kept. A later call replaces it, and passing null stops further reports.
     */
    public void setHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }

    public interface OnHideListener {
        void onHide(boolean isHide);
    }

    /**
     * Serves pages and titles by position from the two lists it is given. getCount uses only the
     * fragment list, so the title list needs at least as many entries, or getPageTitle will go out
     * of range.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
