/*
 * Serves a fixed list of pre-built page views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that view as its key, so isViewFromObject is an identity
 * check and destroyItem removes that same view. A null list gives zero pages.
 */
package com.midenix.pelrorel.adapter.gift;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <P>礼物表情的ViewPage的适配器.</P>
 *
 */
public class GiftViewPagerAdapter extends PagerAdapter {

	// 界面列表list
	private List<View> viewList;

	public GiftViewPagerAdapter(List<View> views) {
		viewList = views;
	}

	// 返回界面的数量
	@Override
	public int getCount() {
		return viewList != null ? viewList.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position)); // 将view 添加到viewpage
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
