/*
 * A footer row for a paged RecyclerView list that shows a loading row, a tappable error row, or
 * nothing. When a ListLoaderRecyclerAdapter binds it, onBindViewHolder records this holder in the
 * adapter's static holders list. It then either starts the next page load or asks the adapter to
 * refresh the footer. refreshView turns the adapter's error and hasMore state into which view is
 * visible.
 */
package com.midenix.pelrorel.view.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.adapter.ListLoaderRecyclerAdapter;

/**
 * 加载更多
 */
public class LoadMoreHolder extends BaseFooterHolder {

    private RelativeLayout loadingView;
    private RelativeLayout errorView;
    private TextView errTextView;


    private void initViews(View view) {
        loadingView = (RelativeLayout) view.findViewById(R.id.rl_more_loading);
        // Both states start hidden, so nothing shows until refreshView chooses one.
        loadingView.setVisibility(View.GONE);
        errorView = (RelativeLayout) view.findViewById(R.id.rl_more_error);
        errorView.setVisibility(View.GONE);
        errTextView = (TextView) view.findViewById(R.id.loading_error_txt);
    }

    public LoadMoreHolder() {
        super(UIUtils.inflate(R.layout.list_more_loading));
        initViews(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        if (adapter instanceof ListLoaderRecyclerAdapter) {
            // The static list is emptied first, so it holds only the footer bound most recently.
            ListLoaderRecyclerAdapter.holders.clear();
            ListLoaderRecyclerAdapter.holders.add((LoadMoreHolder) holder);
            ListLoaderRecyclerAdapter recyclerAdapter = (ListLoaderRecyclerAdapter) adapter;

            Log.e("ListLoader", "recyclerAdapter.onLoading()=" + recyclerAdapter.onLoading());
            Log.e("ListLoader", "recyclerAdapter.hasMore()=" + recyclerAdapter.hasMore());
            Log.e("ListLoader", "recyclerAdapter.shouldLoadMore()=" + recyclerAdapter.shouldLoadMore(position));
            Log.e("ListLoader", "recyclerAdapter.isError()=" + recyclerAdapter.isError());
            Log.e("ListLoader", "recyclerAdapter.getCount()=" + recyclerAdapter.getItemCount());
            Log.e("ListLoader", "recyclerAdapter.position()=" + position);
            Log.e("ListLoader", "recyclerAdapter.getHeaderCount()=" + recyclerAdapter.getHeaderCount());

            // A page is requested only when no load is running, more data exists and the adapter
            // says this position should trigger one. Otherwise no request is made and the footer
            // is only refreshed.
            if (!recyclerAdapter.onLoading() && recyclerAdapter.hasMore() && recyclerAdapter.shouldLoadMore(position)) {
                recyclerAdapter.load(false);
            } else {
                recyclerAdapter.refreshMoreHolder();
            }
        }
    }

    public void refreshView(final ListLoaderRecyclerAdapter mAdapter) {

        // Returns without changing anything if there is no adapter or if initViews did not find
        // the views.
        if (mAdapter == null || errorView == null || loadingView == null) {
            return;
        }
        // An error takes priority over hasMore: when both are true, the error row shows.
        if (mAdapter.isError()) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry tap switches straight to the loading view before calling load, so
                    // progress shows without waiting for the next refreshView.
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    mAdapter.load(false);

                }
            });
            loadingView.setVisibility(View.GONE);
        } else if (mAdapter.hasMore()) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            // With no error and no more data, the footer shows nothing.
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }
}
