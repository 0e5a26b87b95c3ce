/*
 * A fragment that lists the user's peeked wish tasks with pull-to-refresh and paged loading. It
 * requests pages through OneWishMinePresenter and receives the results in setWishTask or
 * setWishTaskFailure. The first request fires when the fragment becomes visible with no adapter
 * yet, and each swipe refresh restarts from page 1. The complete and loading flags and pageNo
 * control paging: the scroll listener asks for a page only when neither flag is set. The response
 * handlers clear loading, judge from the page size whether more pages may follow, and replace or
 * append the adapter's list.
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

public class OneWishPeepFragment extends MvpBaseFragment<OneWishMinePresenter> implements OneWishMineView {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout emptyLayout;
    private OneWishPeepAdapter mAdapter;
    private boolean complete; //加载完成
    private boolean loading; //正在加载中
    private int pageNo = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_wish_peep_fragment, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mAdapter == null && mPresenter != null) {
            loadFirstWishList();
        }
    }

    /**
     * 加载数据
     */
    private void loadFirstWishList() {
        // Resetting complete lets paging start again after a refresh, even when an earlier page
        // had ended the list.
        pageNo = 1;
        loading = true;
        complete = false;
        mRefreshLayout.setRefreshing(true);
        mPresenter.selectMyWishTask(2, pageNo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wish_peep_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.wish_peep_recycler);
        emptyLayout = (LinearLayout) view.findViewById(R.id.wish_peep_empty);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstWishList();
            }
        });
    }

    @Override
    protected OneWishMinePresenter createPresenter() {
        return new OneWishMinePresenter();
    }

    @Override
    public void setWishTask(OneWishMineResponse wishMineResponse) {
        loading = false;
        mRefreshLayout.setRefreshing(false);
        if (wishMineResponse != null && CollectionUtils.hasData(wishMineResponse.wishTaskList)) {
            emptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // A page of 20 or more tasks means another page may follow, and fewer means this page
            // was the last. The adapter shows its footer at the same count.
            if (wishMineResponse.wishTaskList.size() > 19) {
                complete = false;
            } else {
                complete = true;
            }

            // The adapter, layout manager, decoration and scroll listener are installed only on
            // the first non-empty response; later responses reuse them.
            if (mAdapter == null) {
                mAdapter = new OneWishPeepAdapter(getActivity(), wishMineResponse.wishTaskList, wishMineResponse.peepCount);
                mAdapter.setLoadComplete(complete);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // The last adapter position gets 28dp of bottom space and every other row
                        // gets 8dp. With 21 items, allCount is 20, so positions 0 to 19 get 8dp
                        // and the footer at 20 gets 28dp.
                        int allCount = parent.getAdapter().getItemCount() - 1;
                        if (parent.getChildLayoutPosition(view) < allCount) {
                            outRect.set(0, 0, 0, UIUtils.dip2px(8));
                        } else {
                            outRect.set(0, 0, 0, UIUtils.dip2px(28));
                        }
                    }
                });
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // The next page is requested only when scrolling settles with the last
                        // position visible. Setting loading before the request blocks a second
                        // request until a response or failure clears it.
                        if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            //加载更多
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            if (lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                                pageNo++;
                                loading = true;
                                mPresenter.selectMyWishTask(2, pageNo);
                            }
                        }
                        // Every scroll state change is passed to OneWishUtils.showPublishListener,
                        // whether or not a page was requested.
                        OneWishUtils.showPublishListener(newState);
                    }
                });
            } else {
                // Page 1, which a refresh always requests, replaces the list; later pages are
                // appended to it.
                if (pageNo == 1) {
                    mAdapter.setWishTaskList(wishMineResponse.wishTaskList, wishMineResponse.peepCount);
                } else if (pageNo > 1) {
                    mAdapter.addWishTaskList(wishMineResponse.wishTaskList, wishMineResponse.peepCount);
                }
                mAdapter.setLoadComplete(complete);
                mAdapter.notifyDataSetChanged();
            }
        } else if (pageNo > 1) {
            // An empty later page means the previous page was the last one.
            complete = true;
            mAdapter.setLoadComplete(complete);
            mAdapter.notifyDataSetChanged();
        } else {
            // Any null or empty first page shows the empty view in place of the list.
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWishTaskFailure() {
        // Failure ends the refresh indicator. A failed later page keeps the loaded tasks, and a
        // failed first page shows the empty view.
        mRefreshLayout.setRefreshing(false);
        loading = false;
        // Stepping pageNo back makes the next scroll to the end ask for the failed page again.
        if (pageNo > 1) {
            pageNo--;
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
}
