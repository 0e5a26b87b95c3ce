/*
 * Binds an ad list to a RecyclerView row that holds the auto-scrolling OneAutoViewPager and its
 * OneAdvertiseBotView indicator. With more than one ad, the carousel starts deep in the adapter's
 * endless range. Each page change updates the indicator, and auto-scroll pauses or resumes when
 * the recommend fragment reports being hidden or shown. With one ad or none, the indicator is
 * hidden and nothing scrolls.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.recommend.OneRecommendFragment;
import com.midenix.pelrorel.util.Constants;

import java.util.List;

/**
 * 一句广告滚动的Viewpager和圆点
 */

public class OneAdvertiseHolder extends RecyclerView.ViewHolder {
  private OneAutoViewPager mViewpager;
  private OneAdvertiseBotView dotView;
  public OneAdvertiseHolder(View view) {
    super(view);
    mViewpager = (OneAutoViewPager) view.findViewById(R.id.advertise_view_pager);
    dotView = (OneAdvertiseBotView) view.findViewById(R.id.advertise_dot);
  }

  public void bind(Context mContext, final List<OneAdvertiseBean> advList, final OneRecommendFragment oneRecomment) {
    // Dot positions depend on the view's measured size, so the count is set on the first global
    // layout. The listener then removes itself so it runs only once per bind.
    dotView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      // removeOnGlobalLayoutListener requires API 16.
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
    // Type 1 tags clicks as coming from the recommend page.
    OneAdvertiseAdapter adapter = new OneAdvertiseAdapter(advList, mContext, 1);
    mViewpager.setAdapter(adapter);
    if (advList.size() > 1) {
      mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          // Reduces the endless position to an ad index. Ratio 0 snaps the marker onto that ad's
          // dot.
          dotView.setRatio(position % advList.size(), 0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
      // Constants.advTime is multiplied into milliseconds, and a negative value falls back to 5000
      // ms. Example: 3 becomes 3000 ms.
      final int time = Constants.advTime < 0 ? 5000 : (int) Constants.advTime * 1000;
      mViewpager.setStart(time);
      mViewpager.setScroll(true);
      // Starting at size × 1000 (for example 3000 for 3 ads) leaves a long backward range to swipe
      // through. That start maps to ad 0, so it matches the indicator's initial dot.
      mViewpager.setCurrentItem(advList.size() * 1000);
      if (oneRecomment != null){
        oneRecomment.setHideListener(new OneRecommendFragment.OnHideListener() {
          @Override
          public void onHide(boolean isHide) {
            if (isHide){
              mViewpager.setStop();
            }else {
              mViewpager.setStart(time);
            }
          }
        });
      }
    }
  }

}
