/*
 * Binds one list row that shows an auto-scrolling advertisement pager with a dot indicator. bind
 * sizes the dots after the first layout pass and gives the pager an adapter over the ad list. When
 * there is more than one ad, it starts from a far-out page so the pager can scroll both ways and
 * keeps the dots in step with the selected page. It also ties auto-scroll to the hosting
 * fragment's hide events through OnHideListener.
 */
package com.midenix.pelrorel.one.city;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseAdapter;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseBean;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseBotView;
import com.midenix.pelrorel.one.recommend.advertisement.OneAutoViewPager;
import com.midenix.pelrorel.util.Constants;

import java.util.List;

public class OneCityAdvertiseHolder extends RecyclerView.ViewHolder {

    private OneAutoViewPager mViewpager;
    private OneAdvertiseBotView dotView;
    /**
     * Interval in seconds last passed to bind; the auto-scroll delay is this times 1000 unless
     * Constants.advTime is negative.
     */
    private int time;

    public OneCityAdvertiseHolder(View itemView) {
        super(itemView);
        mViewpager = (OneAutoViewPager) itemView.findViewById(R.id.advertise_view_pager);
        dotView = (OneAdvertiseBotView) itemView.findViewById(R.id.advertise_dot);
    }

    public void bind(Context context, final List<OneAdvertiseBean> advList, OneCityFragment oneCityFragment, int time) {
        this.time = time;
        // The dot count is set only after layout, and the listener removes itself so it runs once
        // per bind call.
        dotView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                if (advList.size() > 1) {
                    dotView.setCount(advList.size());
                } else {
                    dotView.setVisibility(View.GONE);
                }
                dotView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        OneAdvertiseAdapter adapter = new OneAdvertiseAdapter(advList, context, 2);
        mViewpager.setAdapter(adapter);
        // A single ad neither auto-scrolls nor listens for page changes, and its dots are hidden
        // above.
        if (advList.size() > 1) {
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Modulo maps the large adapter position back to an ad index, e.g. page 3001
                    // with 3 ads gives dot 1 (3001 % 3 = 1).
                    dotView.setRatio(i % advList.size(), 0);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            int second;
            // A negative Constants.advTime falls back to 5000 ms; otherwise a time of 3 gives 3000
            // ms.
            if (Constants.advTime < 0) {
                second = 5000;
            } else {
                //单位为毫秒
                second = time * 1000;
            }
            mViewpager.setStart(second);
            mViewpager.setScroll(true);
            // Starting at size times 1000, e.g. 4000 for 4 ads, lands on ad 0 with room to swipe
            // backward.
            mViewpager.setCurrentItem(advList.size() * 1000);
            // This replaces any earlier listener on the fragment, so only the most recently bound
            // holder is paused and resumed.
            oneCityFragment.setHideListener(new OneCityFragment.OnHideListener() {
                @Override
                public void onHide(boolean isHide) {
                    if (isHide) {
                        mViewpager.setStop();
                    } else {
                        mViewpager.setStart(second);
                    }
                }
            });
        }
    }
}
