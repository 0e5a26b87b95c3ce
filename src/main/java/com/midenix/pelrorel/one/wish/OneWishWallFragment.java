/*
 * Shows a paged wish wall in a RecyclerView with pull-to-refresh. The presenter is asked for one
 * page at a time and answers through setWishWallList or setWishWallFailure. Three fields are
 * shared by every path: pageNo, loading and complete. loadFirstWishList resets them to page 1. A
 * scroll that stops on the last row requests the next page, and each response either replaces the
 * rows or appends to them. The adapter, layout manager, item decoration and scroll listener are
 * set up together, once, on the first non-empty response.
 */
package com.midenix.pelrorel.one.wish;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;

public class OneWishWallFragment extends MvpBaseFragment<OneWishWallPresenter> implements OneWishWallView {

    private SwipeRefreshLayout mRefreshLayout; //下拉刷新

    private LinearLayout emptyLayout; //没有小纸条

    private RecyclerView mRecyclerView;

    private OneWishWallAdapter mAdapter;

    /**
     * The 1-based page last requested. It is raised before a next-page request and lowered again
     * if that request fails, so a later scroll retries the same page.
     */
    private int pageNo = 1;

    /**
     * Set once the last page held fewer than 20 rows, or once a later page came back empty. While
     * true, scrolling requests no more pages.
     */
    private boolean complete;

    /**
     * True from the moment a request is sent until a success or failure callback arrives. This
     * stops the scroll listener from sending a second request for the same page.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.one_wish_wall_fragment, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only while no non-empty page has arrived, because the adapter is created on the
        // first one. Both loadFirstWishList and mRefreshLayout need the view to exist.
        if (isVisibleToUser && mAdapter == null && mPresenter != null) {
            loadFirstWishList();
        }
    }

    private void loadFirstWishList() {
        pageNo = 1;
        loading = true;
        complete = false;
        // The spinner stays on until setWishWallList or setWishWallFailure clears it.
        mRefreshLayout.setRefreshing(true);
        mPresenter.getWishWallList(pageNo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.wish_wall_recycler);
        emptyLayout = (LinearLayout) view.findViewById(R.id.wish_wall_empty);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wish_wall_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstWishList();
            }
        });

        // Starts the first load as soon as the views are bound. setUserVisibleHint may start
        // another while the adapter is still null.
        loadFirstWishList();
    }

    @Override
    protected OneWishWallPresenter createPresenter() {
        return new OneWishWallPresenter();
    }

    @Override
    public void setWishWallList(OneWishWallResponse wallResponse) {
        loading = false;
        mRefreshLayout.setRefreshing(false);
        // A null or empty response shows the empty layout. On a later page it keeps the rows
        // already loaded and marks the list complete.
        if (wallResponse == null || !CollectionUtils.hasData(wallResponse.wishView)) {
            // An empty later page keeps the loaded rows. An empty first page, or any empty
            // response before an adapter exists, hides the list instead.
            if (pageNo > 1 && mAdapter != null) {
                complete = true;
                mAdapter.setLoadComplete(complete);
                mAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // a full page (20 items) means more may follow
            if (wallResponse.wishView.size() > 19) {
                complete = false;
            } else {
                complete = true;
            }

            // Only the first non-empty response builds the adapter. Because the listeners are
            // attached inside this branch, they are added exactly once.
            if (mAdapter == null) {
                mAdapter = new OneWishWallAdapter(getActivity(),
                        wallResponse.wishView, wallResponse.peepCount);
                mAdapter.setLoadComplete(complete);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                            .State state) {
                        // Each row gets an 8dp bottom gap and the last position gets 28dp. For
                        // example, with 5 items, positions 0–3 get 8dp and position 4 gets 28dp.
                        int position = parent.getChildLayoutPosition(view);
                        long counts = parent.getAdapter().getItemCount();

                        if (position < (counts - 1)) {
                            outRect.set(0, 0, 0, UIUtils.dip2px(8));
                        } else {
                            outRect.set(0, 0, 0, UIUtils.dip2px(28));
                        }
                    }
                });
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy != 0) {
                            // Any vertical movement reports 1 to OneWishUtils.showPublishListener,
                            // and an idle state reports 0 below.
                            OneWishUtils.showPublishListener(1);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                        if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // A next page is requested only when the last visible position equals
                            // the adapter's last position. For example, with 20 items it must be
                            // position 19.
                            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                                    == (recyclerView.getAdapter().getItemCount() - 1)) {
                                // The page number is raised before the request; setWishWallFailure
                                // lowers it again on error.
                                pageNo++;
                                loading = true;
                                mPresenter.getWishWallList(pageNo);
                            }
                        }

                        // 0 is RecyclerView.SCROLL_STATE_IDLE.
                        if (newState == 0) {
                            OneWishUtils.showPublishListener(newState);
                        }
                    }
                });
            } else {
                // After a refresh, pageNo is 1 and the rows are replaced. Later pages are appended
                // together with their peepCount.
                if (pageNo == 1) {
                    mAdapter.setWallResponse(wallResponse.wishView);
                } else if (pageNo > 1) {
                    mAdapter.addWishList(wallResponse.wishView, wallResponse.peepCount);
                }
                mAdapter.setLoadComplete(complete);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setWishWallFailure() {
        loading = false;
        mRefreshLayout.setRefreshing(false);
        // A failure on page 1 shows the empty layout even when rows from an earlier load are still
        // in the adapter.
        if (pageNo == 1) {
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            pageNo--;
        }
    }
}
