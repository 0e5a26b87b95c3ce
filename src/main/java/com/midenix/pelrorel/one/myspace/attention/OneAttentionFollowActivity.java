/*
 * A screen with two tabs titled guanz and fens, holding OneAttentionFragment and OneFollowFragment
 * in a ViewPager with a TabIndictor. For Arabic the page order and the titles are both reversed,
 * and the pager opens on the last page so OneAttentionFragment is still shown first. onCreate must
 * run initView before OneAttentionUtil.getFunsCount, because initView assigns the funsCount badge.
 * Selecting the OneFollowFragment page fetches the follower count again and updates the badge.
 */
package com.midenix.pelrorel.one.myspace.attention;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.response.FollowCountsResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.view.custome.TabIndictor;

public class OneAttentionFollowActivity extends OneBaseActivity{
    private ViewPager mViewPager;
    private TabIndictor indictor;
    private TextView funsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_activity_attention_follow);
        initView();

        OneAttentionUtil.getFunsCount(funsCount);
    }

    private void initView() {
        indictor = (TabIndictor) findViewById(R.id.attention_follow_indictor);
        mViewPager = (ViewPager) findViewById(R.id.attention_follow_content);
        // Two slots, one for each fragment; the titles in MyPagerAdapter must follow the same
        // order.
        Fragment[] fragments = new Fragment[2];
        // For Arabic the fragment order is swapped, and the adapter swaps the titles to match.
        if (UIUtils.checkLanguage("ar")) {
            fragments[1] = new OneAttentionFragment();
            fragments[0] = new OneFollowFragment();
        } else {
            fragments[0] = new OneAttentionFragment();
            fragments[1] = new OneFollowFragment();
        }
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        indictor.setupWithViewPager(mViewPager);

        funsCount = (TextView)findViewById(R.id.unread_msg_num);

        // In Arabic, index 1 holds OneAttentionFragment, so starting there shows the same first
        // fragment as index 0 does in other languages.
        if (Utils.checkLanguage("ar")) {
            mViewPager.setCurrentItem(fragments.length - 1);
        }
        // The index of OneFollowFragment: 0 in Arabic and 1 otherwise, matching the array filled
        // above.
        final int followerPage = UIUtils.checkLanguage("ar") ? 0 : 1;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the follower page re-fetches the follower count and refreshes the badge;
                // other pages leave it unchanged.
                if(position==followerPage){
                    NetworkDataApi.getInstance();
                    NetworkDataApi.followerCount(0, MyApplication.getInstance().getUserView().getUserId(),
                            new NetWorkCallBackImpl() {
                                @Override
                                public boolean onSuccess(String t, Object result) {
                                    // Results of any other type are ignored. A count of 0 or less
                                    // hides the badge, and there is no failure handler, so the
                                    // badge keeps its old value if the request fails.
                                    if(result instanceof FollowCountsResponse){
                                        FollowCountsResponse betchResponse = (FollowCountsResponse) result;
                                        if(betchResponse.followerCount>0){
                                            funsCount.setVisibility(View.VISIBLE);
                                            funsCount.setText(betchResponse.followerCount + "");
                                        }else{
                                            funsCount.setVisibility(View.GONE);
                                        }
                                    }

                                    return super.onSuccess(t, result);
                                }
                            });

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String titles[] ;
        private Fragment[] fragments;

        public MyPagerAdapter(FragmentManager fragmentManager,Fragment[] fragments) {
            super(fragmentManager);
            this.fragments = fragments;
            // Titles are swapped under the same Arabic check as the fragments, so each tab's title
            // matches its page.
            titles = UIUtils.checkLanguage("ar")
                    ? new String[]{ getString(R.string.fens),getString(R.string.guanz)}
                    : new String[]{ getString(R.string.guanz),getString(R.string.fens)};
        }

        @Override
        public int getCount() {
            // Always 2, the same length as the fragments array, so getItem never goes past its
            // end.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public String[] getTitles() {
            return titles;
        }

        @Override
        public Fragment getItem(int position) {
                return fragments[position];
        }
    }
}
