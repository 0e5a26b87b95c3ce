package com.midenix.pelrorel.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Footer row of a RecyclerView list; binding it is left to the footer, which knows its adapter.
 */
public abstract class BaseFooterHolder extends RecyclerView.ViewHolder {

    public BaseFooterHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position);
}
