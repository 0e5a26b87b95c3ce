/*
 * Base holder for the adapter: subclasses fill the item view in bindData2View, and the constructor
 * routes item clicks to onItemClick, which does nothing unless overridden.
 */
package com.midenix.pelrorel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 基础的适配器Holder
 *
 * @param <T>
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * 日志打印TAG
     */
    protected final String TAG = getClass().getSimpleName();

    protected BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw adapter position, header row included.
                onItemClick(view, getAdapterPosition());
            }
        });
    }

    public abstract void bindData2View(T data, int position);

    protected void onItemClick(View view, int position) {

    }

}
