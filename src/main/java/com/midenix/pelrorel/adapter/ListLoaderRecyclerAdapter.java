package com.midenix.pelrorel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.view.holder.LoadMoreHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list: the items, then a LoadMoreHolder footer while more pages may exist. Binding the
 * footer loads the next page; loadData runs off the main thread and its result is shown on it.
 */
public abstract class ListLoaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /** The footer on screen; LoadMoreHolder keeps exactly one here. */
    public static final List<LoadMoreHolder> holders = new ArrayList<>();

    protected final List<T> mDatas = new ArrayList<>();
    private int mPage = 0;
    private boolean mLoading;
    private boolean mHasMore = true;
    private boolean mError;

    /**
     * The items of one page (first page 0), null when loading failed; an empty page ends the
     * list. Runs off the main thread.
     */
    protected abstract List<T> loadData(int page);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected int getItemType(int position) {
        return 0;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public int getHeaderCount() {
        return 0;
    }

    public boolean onLoading() {
        return mLoading;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public boolean isError() {
        return mError;
    }

    /**
     * Only the footer behind the items asks for the next page.
     */
    public boolean shouldLoadMore(int position) {
        return position >= getHeaderCount() + mDatas.size();
    }

    /**
     * Loads the first page again when refresh is true, else the next page.
     */
    public void load(final boolean refresh) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mError = false;
        final int page = refresh ? 0 : mPage;
        refreshMoreHolder();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<T> data = loadData(page);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoading = false;
                        if (data == null) {
                            mError = true;
                        } else {
                            if (refresh) {
                                mDatas.clear();
                            }
                            mDatas.addAll(data);
                            mPage = page + 1;
                            mHasMore = !data.isEmpty();
                        }
                        notifyDataSetChanged();
                        refreshMoreHolder();
                    }
                });
            }
        });
    }

    public void refreshMoreHolder() {
        for (LoadMoreHolder holder : holders) {
            holder.refreshView(this);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mDatas.size() + (mHasMore || mError ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getHeaderCount() + mDatas.size()) {
            return TYPE_FOOTER;
        }
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new LoadMoreHolder();
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).onBindViewHolder(this, holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }
}
