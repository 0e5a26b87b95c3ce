/*
 * Shows the user's followers as a paged RecyclerView list, with pull-to-refresh and an empty
 * image. Page requests go to the presenter, and the results return through setFollowList or
 * setFollowFailure. The first non-empty result builds the OneFollowAdapter, a later page-1 result
 * replaces its list, and results for higher pages are appended. The pager field is shared by the
 * refresh listener, the load-more callback and both handlers, so each result is read against the
 * page requested last.
 */
package com.midenix.pelrorel.one.myspace.attention;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.common.utils.CollectionUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.model.response.FollowersResponse;

import java.util.List;

/**
 *  其他看我的关注
 */
public class OneFollowFragment extends MvpBaseFragment<OneFollowPresenter> implements OneFollowView {

    private RecyclerView mRecyclerView;
    /**
     * Null until the first non-empty result; after that it is reused for refreshes and appends.
     */
    private OneFollowAdapter mAdapter;

    private ImageView empty;
    /**
     * Page of the most recent request; the handlers compare it with 1 to decide between replacing
     * and appending.
     */
    private int pager;
    private SwipeRefreshLayout refreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_follow_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.follow_content);
        empty = (ImageView) view.findViewById(R.id.follow_empty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.follow_swipe);

        pager = 1;
        // Clearing the adapter makes a recreated view build a new adapter for its new
        // RecyclerView.
        mAdapter = null;
        mPresenter.getFollowList(pager);

        // A pull restarts at page 1, so its result replaces the adapter's list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pager = 1;
                mPresenter.getFollowList(pager);
            }
        });
    }

    @Override
    protected OneFollowPresenter createPresenter() {
        return new OneFollowPresenter();
    }

    @Override
    public void setFollowList(List<FollowersResponse.FollowersBean> list) {
        // Stops the pull spinner, and turns refresh back on after a load-more turned it off.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);

        if (CollectionUtils.hasData(list)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new OneFollowAdapter(list, getContext());
                mAdapter.setListener(new OneFollowAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Refresh stays off until the result arrives, so a pull cannot reset pager
                        // while a later page is pending.
                        pager++;
                        refreshLayout.setEnabled(false);
                        mPresenter.getFollowList(pager);
                    }
                    @Override
                    public void onEmpty() {
                        mRecyclerView.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                });
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mRecyclerView.setAdapter(mAdapter);
            } else {
                if (pager > 1) {
                    mAdapter.getData().addAll(list);
                    // A page with fewer than 20 items is treated as the last; for example, 7 items
                    // on page 2 ends paging.
                    if (list.size() < 20)
                        mAdapter.setLoadComplete(true);
                } else {
                    // Page 1 clears the complete flag, so paging works again after a refresh.
                    mAdapter.setLoadComplete(false);
                    mAdapter.setData(list);
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page only ends paging; the loaded list stays visible
            if (pager > 1 && mAdapter != null) {
                mAdapter.setLoadComplete(true);
                mAdapter.notifyDataSetChanged();
                return;
            }
            // An empty first page hides the swipe layout and shows the empty image.
            refreshLayout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFollowFailure() {
        // A failure on a later page keeps the loaded list, and the page number is rolled back so the
        // next load-more asks for the same page. Other failures replace the list with the empty image.
        if (pager > 1 && mAdapter != null) {
            pager--;
            refreshLayout.setEnabled(true);
            return;
        }
        refreshLayout.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }
}
