/*
 * Hosts the wish tabs in a ViewPager with a tab indicator, and picks the pages by user role. The
 * fragment is registered on EventBus from onCreate to onDestroy. Events toggle the publish button
 * with an animation, show a one-time tip, refresh the unread badges from the global counters in
 * Constants, and forward new items to the list or mine child page. setIndex maps external tab
 * numbers to pager positions for the current role.
 */
package com.midenix.pelrorel.one.wish;

import android.animation.ValueAnimator;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneWishFragment extends BaseFragment {

    private TextView unReadList, unReadMine;
    /**
     * publishX holds the publish button's rest X position, captured on its first animation.
     */
    public ImageView publish, tip;

    private ViewPager mViewPager;
    private TabIndictor mTabIndictor;
    private OneWishListFragment listFragment;
    private OneWishMineFrament mineFrament;
    /**
     * Records whether the publish button is currently shown, so repeated show or hide events do
     * not replay the animation.
     */
    private boolean enterShow = true;
    public float publishX;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_wish_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = ((ViewPager) view.findViewById(R.id.wish_viewpager));
        mTabIndictor = (TabIndictor) view.findViewById(R.id.wish_tab_indictor);
        unReadList = (TextView) view.findViewById(R.id.wish_list_unread_count);
        unReadMine = (TextView) view.findViewById(R.id.wish_mine_unread_count);
        publish = ((ImageView) view.findViewById(R.id.wish_publish));
        tip = ((ImageView) view.findViewById(R.id.wish_tip));

        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        OneWishWallFragment wallFragment = new OneWishWallFragment();
        // The wall page is always at position 0.
        fragments.add(wallFragment);//心愿墙页面 所有人可见

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) unReadMine.getLayoutParams();
        // Pages by role: server gets [wall, list], with the list badge at 279dp and no publish
        // button. A man gets [wall, mine, peep], with the mine badge at 204dp. Anyone else gets
        // [wall] only, with publish hidden. The single title is added at index 0, so getPageTitle
        // returns it for position 0 and null for every later page.
        if (ToolsUtil.isServer()) {
            listFragment = new OneWishListFragment();
            fragments.add(listFragment);
            RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) unReadList.getLayoutParams();
            listLp.leftMargin = UIUtils.dip2px(279);
            unReadList.setLayoutParams(listLp);
            publish.setVisibility(View.GONE);
        } else if (ToolsUtil.isMan()) {//男性用户，有我的心愿页面
            lp.leftMargin = UIUtils.dip2px(204);
            unReadMine.setLayoutParams(lp);
            mineFrament = new OneWishMineFrament();
            fragments.add(mineFrament);
            titles.add(getString(R.string.touk));
            fragments.add(new OneWishPeepFragment());
        } else {
            publish.setVisibility(View.GONE);
        }

        // A limit of 4 is above the largest page count of 3, so no page is destroyed when the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments, titles));
        mTabIndictor.setupWithViewPager(mViewPager, fragments, null);
        init();
    }

    private void init() {//初始化操作
        // A positive global counter shows the badge with its number; zero or a negative value
        // hides it.
        if (Constants.WISH_LIST > 0) {
            unReadList.setVisibility(View.VISIBLE);
            // Concatenating with "" produces a String, which avoids setText(int) treating the
            // count as a resource id.
            unReadList.setText("" + Constants.WISH_LIST);
        } else {
            unReadList.setVisibility(View.GONE);
        }
        if (Constants.WISH_MINE > 0) {
            unReadMine.setVisibility(View.VISIBLE);
            unReadMine.setText("" + Constants.WISH_MINE);
        } else {
            unReadMine.setVisibility(View.GONE);
        }
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping publish also hides the first-time tip.
                tip.setVisibility(View.GONE);
                OneWishUtils.goToPublishWish(getActivity());
            }
        });
    }

    /**
     * Without a thread mode this runs on the posting thread, unlike onWishNum. Type 1 shows or
     * hides the publish button: for example, two hide events in a row animate once, and the second
     * is ignored because enterShow is already false. Type 2 shows the tip only the first time
     * ever, because the preference flag is saved before the tip is made visible.
     */
    @Subscribe
    public void controlPublishAndTip(OneWishPublishAndTip wishPublishAndTip) {
        if (wishPublishAndTip.type == 1) {
            if (wishPublishAndTip.show && !enterShow) {
                enterShow = true;
                startPublishAnimator(true);
            } else if (!wishPublishAndTip.show && enterShow) {
                startPublishAnimator(false);
                enterShow = false;
            }
        } else if (wishPublishAndTip.type == 2) {
            boolean isShow = SharePreferenceUtil.getBoolean("wish_tip_first", false);
            if (!isShow) {
                SharePreferenceUtil.saveBoolean("wish_tip_first", true);
                tip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * open animates the value from 1 to 0, sliding the button back from 56dp right of its rest
     * position and unrotating it from 150 degrees; closing runs 0 to 1. At the halfway value 0.5,
     * x is publishX + 28dp and rotation is 75 degrees.
     */
    public void startPublishAnimator(boolean open) {
        float start = 1.0f;
        float end = 0.0f;
        if (!open) {
            start = 0.0f;
            end = 1.0f;
        }
        final int offset = UIUtils.dip2px(56);
        // 0 means the position has not been captured yet. Later calls reuse the stored value, so a
        // mid-animation position is never taken as the rest position.
        if (publishX == 0.0f) {
            publishX = publish.getX();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tag = (float) animation.getAnimatedValue();
                publish.setX(publishX + offset * tag);
                publish.setRotation(150.0f *  tag);
            }
        });
        animator.start();
    }

    /**
     * 最新信息的数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWishNum(OneWishBean wishBean) {
        // Type 1 refreshes the list badge and adds the item to the list page, which exists only in
        // the server layout. Type 2 does the same for the mine page, which exists only for male
        // users. Each content object must match the cast for its type.
        if (wishBean.type == 1) {
            if (Constants.WISH_LIST > 0) {
                unReadList.setVisibility(View.VISIBLE);
                unReadList.setText("" + Constants.WISH_LIST);
            } else {
                unReadList.setVisibility(View.GONE);
            }
            if (wishBean.content != null && listFragment != null) {
                listFragment.addItem((OneWishList) wishBean.content);
            }
        } else if (wishBean.type == 2) {
            if (Constants.WISH_MINE > 0) {
                unReadMine.setVisibility(View.VISIBLE);
                unReadMine.setText("" + Constants.WISH_MINE);
            } else {
                unReadMine.setVisibility(View.GONE);
            }
            if (wishBean.content != null && mineFrament != null) {
                mineFrament.addItem((OneWishTaskList) wishBean.content);
            }
        }
    }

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
            // titles can be shorter than fragments; positions without a title return null.
            return position < titles.size() ? titles.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * External tab 1 always selects pager position 1. Tab 2 selects position 2 for the server role
     * and position 1 otherwise; other values are ignored.
     */
    public void setIndex(int pos) {
        if (mViewPager != null) {
            if (pos == 1) {
                mViewPager.setCurrentItem(pos, false);
            } else if (pos == 2) {
                if (ToolsUtil.isServer()) {
                    mViewPager.setCurrentItem(2, false);
                } else {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregistration pairs with the registration in onCreate, so this fragment stops
        // receiving events once destroyed.
        EventBus.getDefault().unregister(this);
    }

}
