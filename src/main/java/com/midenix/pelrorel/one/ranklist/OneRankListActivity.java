/*
 * Hosts four ranking fragments in a ViewPager bound to a TabIndictor. When
 * Utils.checkLanguage("ar") passes, the page order and titles are reversed and the pager starts on
 * the last page. A rule icon is toggled by the page-change listener so that it is visible only on
 * the gift page. Tapping the icon opens a one-choice dialog with the ranking rules, and the return
 * icon finishes the activity.
 */
package com.midenix.pelrorel.one.ranklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.List;

public class OneRankListActivity extends OneBaseActivity{
    private TabIndictor tabIndictor;
    private ViewPager content;
    private ImageView rankRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_rank_list_activity);

        initView();
        OneCharmFragment charmFragment = new OneCharmFragment();
        OneHerosimFragment herosimFragment = new OneHerosimFragment();
        OneMoneyItemFragment richFragment = new OneMoneyItemFragment();
        OneRankGiftFragment giftFragment = new OneRankGiftFragment();
        List<Fragment> fragments = new ArrayList<>();

        if(Utils.checkLanguage("ar")){
            fragments.add(giftFragment);
            fragments.add(richFragment);
            fragments.add(herosimFragment);
            fragments.add(charmFragment);
        }else {
            fragments.add(charmFragment);
            fragments.add(herosimFragment);
            fragments.add(richFragment);
            fragments.add(giftFragment);
        }

        // With four pages, a limit of 4 keeps all three non-current pages alive, so switching tabs
        // does not destroy and recreate their fragments.
        content.setOffscreenPageLimit(4);
        content.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        // Under "ar" the order is reversed, so index fragments.size() - 1 = 3 holds the charm
        // fragment, the page the default order shows first.
        if (Utils.checkLanguage("ar")){
            content.setCurrentItem(fragments.size() - 1);
        }
        tabIndictor.setupWithViewPager(content, fragments,null);

        // The listener is added after the initial setCurrentItem, so that first selection does not
        // run it. rankRule keeps its layout-defined visibility until the user changes page.
        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The gift fragment sits at position 0 under "ar" and position 3 otherwise; the
                // rule icon is shown only there.
                if (Utils.checkLanguage("ar")){
                    if (position == 0){
                        rankRule.setVisibility(View.VISIBLE);
                    }else {
                        rankRule.setVisibility(View.GONE);
                    }
                } else {
                    if (position == 3){
                        rankRule.setVisibility(View.VISIBLE);
                    }else {
                        rankRule.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void initView() {
        tabIndictor = (TabIndictor) findViewById(R.id.rank_list_tab);
        content = (ViewPager) findViewById(R.id.rank_list_content);
        rankRule = (ImageView) findViewById(R.id.rank_gift_rule);
        // Enlarges the rule icon's touch area by 10dp on every side without changing its drawn
        // size.
        int padding = UIUtils.dip2px(10);
        UIUtils.expandViewTouchDelegate(rankRule, padding, padding, padding, padding);
        rankRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rule text with a title and a single button, and passes null as the
                // fourth argument.
                DialogUtils.showOneChoiceDialogFragment(getString(R.string.liwg), UIUtils.getString(R.string.rank_rule), getString(R.string.zhidl), null, getFragmentManager());
            }
        });

        UIUtils.expandViewTouchDelegate(findViewById(R.id.return_iv), UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10), UIUtils.dip2px(10));
        findViewById(R.id.return_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        /**
         * Titles are listed in the default page order. getPageTitle mirrors them under "ar": for
         * example, position 0 returns titles[3], which matches the gift fragment placed first.
         * getCount uses titles.length (4), which equals the fragment count only while both hold
         * four entries.
         */
        private String[] titles = new String[]{getString(R.string.meilb), getString(R.string.haoqb), getString(R.string.caiqb), getString(R.string.liwgm)};

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Utils.checkLanguage("ar") ? titles[titles.length - 1 - position] : titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
