/*
 * Base RecyclerView adapter for a list that loads in pages. A scroll listener asks the
 * LoadMoreListener for more when scrolling stops on the last position, and addDatas uses the size
 * of each batch to decide whether more pages remain. count is the expected page size (20 by
 * default). Once the list holds at least count items, getItemCount reports one extra position, and
 * getItemViewType marks it ITEM_MORE. The loading flag blocks repeat requests until data arrives,
 * and the complete flag stops requests after a short or empty batch.
 */
package com.midenix.pelrorel.view.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalmerel.common.utils.CollectionUtils;

import java.util.List;

public class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types let a subclass tell data rows from the trailing ITEM_MORE position.
     */
    public static final int ITEM_MORE = 1;
    public static final int ITEM_NORMAL = 2;

    private RecyclerView mRecyclerView;

    private Activity mContext;

    private List<T> datas;
    /**
     * Expected page size. It decides both whether a batch was full and whether the extra position
     * is shown.
     */
    private int count;

    /**加载更多*/
    private boolean loading;
    /**数据加载完成*/
    private boolean complete;

    private LoadMoreListener moreListener;

    public LoadMoreAdapter(Activity context, RecyclerView recyclerView, List<T> datas) {
        this.mRecyclerView = recyclerView;
        this.datas = datas;
        this.mContext = context;
        this.count = 20;
        initView();
    }

    private void initView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The cast requires a LinearLayoutManager. Once the list has at least count items,
                // the last position is the extra ITEM_MORE one, so reaching it triggers a load.
                if (!complete
                        && !loading
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    // Set even when no listener is registered, so no further request starts until
                    // addDatas or setDatas clears it.
                    loading = true;
                    if (moreListener != null) {
                        moreListener.loadMore();
                    }
                }
            }
        });
    }

    public interface LoadMoreListener {
        void loadMore();
    }


    public Activity getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setMoreListener(LoadMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public void setDatas(List<T> list) {
        // This clears loading and complete so the new list can request further pages.
        this.loading = false;
        this.complete = false;
        this.datas = list;
        this.notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        // For example, with count 20, a batch of 20 gives 20 > 19, so more may follow; a batch of
        // 12 sets complete. When hasData is false, complete is set and nothing is redrawn.
        this.loading = false;
        if (CollectionUtils.hasData(list)) {
            if (list.size() > count - 1) {
                complete = false;
            } else {
                complete = true;
            }
            // Appends into the list held here, which is the same list setDatas or the constructor
            // received.
            this.datas.addAll(list);
            notifyDataSetChanged();
        } else {
            complete = true;
        }
    }

    /**
     * Same batch rule as addDatas(List), but inserts at postion, which List.addAll requires to be
     * between 0 and the current size.
     */
    public void addDatas(int postion, List<T> list) {
        this.loading = false;
        if (CollectionUtils.hasData(list)) {
            if (list.size() > count - 1) {
                complete = false;
            } else {
                complete = true;
            }
            this.datas.addAll(postion, list);
            notifyDataSetChanged();
        } else {
            complete = true;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Positions past the data, which can only be the extra one from getItemCount, are
        // ITEM_MORE.
        if (position < datas.size()) {
            return ITEM_NORMAL;
        }

        return ITEM_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // This depends on the total size, not on complete. For example, with count 20, 20 items
        // give 21 positions, while 19 items give 19.
        if (datas.size() > count - 1) {
            return datas.size() + 1;
        }

        return datas.size();
    }

}
