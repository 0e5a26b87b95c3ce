/*
 * Holder whose Integer data is one of three load-more states, with loadMore forwarding to the
 * adapter given at construction.
 */
package com.dalmerel.ui.holder;

import com.dalmerel.ui.adapter.DefaultAdapter;

/**
 * 加载更多holder
 */
public abstract class MoreHolder extends BaseHolder<Integer> {
    public static final int HAS_MORE = 0;//有更多数据
    public static final int NO_MORE = 1;//没有更多数据
    public static final int ERROR = 2;//加载出错
    protected DefaultAdapter mAdapter;

    public MoreHolder(DefaultAdapter adapter, boolean isLoadMore) {
        // setData runs refreshView here before mAdapter is assigned, so refreshView cannot use the
        // adapter yet.
        setData(isLoadMore == true ? HAS_MORE : NO_MORE);
        mAdapter = adapter;
    }

    public void loadMore(){
        mAdapter.onLoadMore();
    }

}
