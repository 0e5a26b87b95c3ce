/*
 * Grid adapter whose cell 0 is a fixed camera button and whose cells 1 to n show the data items,
 * so any position past 0 maps to item position - 1. getView sets the image scale and the selection
 * marker for each kind of cell before passing picture cells to convert.
 */
package com.midenix.pelrorel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.ViewHolder;

import java.util.List;

/**
 * Picture grid whose first cell is the camera; the pictures follow from position 1. Subclasses
 * fill the picture cells in convert and start the camera in onClickCamera.
 */
public abstract class SelectPicCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public SelectPicCommonAdapter(Activity context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // The camera cell is counted even for a null list, so a null or empty list gives 1 cell
        // and 3 items give 4; getItem(1) returns item 0.
        return (mDatas == null ? 0 : mDatas.size()) + 1;
    }

    /**
     * Null for the camera cell.
     */
    @Override
    public T getItem(int position) {
        return position == 0 ? null : mDatas.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        ImageView image = viewHolder.getView(R.id.id_item_image);
        View select = viewHolder.getView(R.id.id_item_select);
        // A cell can come back recycled from another position, so each branch sets the image scale
        // and the select marker visibility itself. The camera cell also clears any color filter on
        // the image.
        if (position == 0) {
            image.setColorFilter(null);
            image.setImageResource(android.R.drawable.ic_menu_camera);
            image.setScaleType(ImageView.ScaleType.CENTER);
            select.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCamera();
                }
            });
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            select.setVisibility(View.VISIBLE);
            convert(viewHolder, getItem(position));
        }
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

    public void onClickCamera() {
    }
}
