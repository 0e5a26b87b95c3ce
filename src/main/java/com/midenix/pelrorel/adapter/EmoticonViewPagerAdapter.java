/*
 * Pages a nested list of emoticon pages through a ViewPager. Each page inflates a GridView backed
 * by its own EmoticonGridViewAdapter, and all pages share the one listener given at construction.
 * The inflated page view doubles as the page key, which isViewFromObject compares by identity and
 * destroyItem removes from the container.
 */
package com.midenix.pelrorel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.midenix.pelrorel.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情ViewPager适配器(GridView适配器装入ViewPager里面）
 */
public class EmoticonViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ArrayList<HashMap<String, Object>>> pages;
    private EmoticonGridViewAdapter.EmoticonItemListener listener;

    public EmoticonViewPagerAdapter(Context context,
                                    ArrayList<ArrayList<HashMap<String, Object>>> pages,
                                    EmoticonGridViewAdapter.EmoticonItemListener listener) {
        super();
        this.context = context;
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public int getCount() {

        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent and attached by addView below, so the view is added exactly
        // once.
        View view = LayoutInflater.from(context).inflate(R.layout.emoticon_gridview_layout, null);
        GridView gridView = (GridView) view.findViewById(R.id.emoticon_gridview);
        EmoticonGridViewAdapter adapter = new EmoticonGridViewAdapter(context, pages.get(position));
        adapter.setEmoticonItemListener(listener);
        // A transparent selector hides the grid's press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only views are removed, matching what instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

}
