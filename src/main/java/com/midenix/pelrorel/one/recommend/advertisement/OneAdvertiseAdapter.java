/*
 * Supplies pages for an ad carousel ViewPager from a list of OneAdvertiseBean. With two or more
 * ads the page count is Integer.MAX_VALUE, and each position maps back to an ad by position modulo
 * list size, which gives an endless loop. Each page shows the ad image. A click opens a target
 * chosen by the bean's subType, then reports the click under a key chosen by the adapter's type.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.game.OneGameActivity;
import com.midenix.pelrorel.one.wxnumber.OneWxNumberActivity;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.List;

/**
 * 一句广告页面适配器
 */

public class OneAdvertiseAdapter extends PagerAdapter {
  private List<OneAdvertiseBean> mData;
  private Context mContext;
  private int type;//1表示推荐页面，2表示同城页面

  public OneAdvertiseAdapter(List<OneAdvertiseBean> mData, Context mContext, int type) {
    this.mData = mData;
    this.mContext = mContext;
    this.type = type;
  }

  @Override
  public int getCount() {
    // Example: 3 ads give MAX_VALUE pages, 1 ad gives 1, and an empty list gives 0. With 0 pages,
    // instantiateItem is never called, so the modulo in initView never divides by zero.
    return mData.size() <= 1 ? mData.size() : Integer.MAX_VALUE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    // The view is inflated with a null parent and added to the container explicitly. It is
    // returned as the page key that isViewFromObject compares by identity.
    View advertise = LayoutInflater.from(mContext).inflate(R.layout.one_advertise_item_layout, null);
    initView(advertise, position);
    container.addView(advertise);
    return advertise;
  }

  private void initView(View advertise, int position) {
    // Example: with 3 ads, position 3000 maps to ad 0 and 3001 to ad 1.
    position = position % mData.size();
    final OneAdvertiseBean bean = mData.get(position);
    ImageView ad_image = (ImageView) advertise.findViewById(R.id.advertise_image);
    ImageLoader.load(ad_image, bean.advImg);
    advertise.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A subType outside 1 to 5 opens nothing, but the click is still reported below.
        // Exceptions from starting an activity, such as no activity matching the ACTION_VIEW URI,
        // are caught and printed, so a tap cannot crash the carousel.
        try {
          if (bean.subType == 1) {   //弹出框展示
            Intent intent = new Intent(mContext, OneAdvertiseActivity.class);
            intent.putExtra("guid", bean.guid);
            mContext.startActivity(intent);
          } else if (bean.subType == 2) { //领取微信号
            Intent intent = new Intent(mContext, OneWxNumberActivity.class);
            mContext.startActivity(intent);
          } else if (bean.subType == 3) { //跳转详情
            IntentUtils.startDetailActivity(mContext,bean.linkUrl);
          } else if (bean.subType == 4) {  //本地连接
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(bean.linkUrl));
            mContext.startActivity(intent);
          } else if (bean.subType == 5) { //应用内跳转
            Intent intent = new Intent(mContext, OneGameActivity.class);
            intent.putExtra("url", bean.linkUrl);
            mContext.startActivity(intent);
          }
          // Click statistics are sent only for type 1 (recommend) or type 2 (city). Any other type
          // reports nothing.
          if (type == 1) {
            UmsUitl.pullAdvToServer("recommend_click_count", bean.guid, bean.linkUrl);
          } else if (type == 2) {
            UmsUitl.pullAdvToServer("city_click_count", bean.guid, bean.linkUrl);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // Removes exactly the view returned by instantiateItem, since that view is the page object.
    container.removeView((View) object);
  }

}
