/*
 * Footer row for a RecyclerView list that shows one of two states: a running animation with one
 * text while loading, or a hidden image with another text once loading is complete. getHolder
 * inflates the row and the constructor caches its image and text views, so setLoadComplete can
 * then be called on every bind.
 */
package com.midenix.pelrorel.one.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public class OneLoadMoreHolder extends RecyclerView.ViewHolder {

    private ImageView image;
    private TextView text;

    public OneLoadMoreHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.load_more_image);
        text = (TextView)itemView.findViewById(R.id.load_more_text);
    }

    public static OneLoadMoreHolder getHolder(Context context , ViewGroup parent) {
        View loadMore = LayoutInflater.from(context).inflate(R.layout.one_load_more_holder, parent, false);
        return new OneLoadMoreHolder(loadMore);
    }

    /**
     * Both branches set visibility and text explicitly because a recycled footer may arrive in
     * either state. A fresh animation from R.anim.load_more is loaded and started on each
     * not-complete bind.
     */
    public void setLoadComplete(boolean isLoadComplete) {
        if (isLoadComplete) {
            image.setVisibility(View.GONE);
            text.setText(R.string.womens);
        } else {
            image.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.load_more);
            image.startAnimation(animation);
            text.setText(R.string.zhengzj);
        }
    }
}
