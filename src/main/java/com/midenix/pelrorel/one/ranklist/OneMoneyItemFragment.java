/*
 * Shows the type-3 leaderboard. Once its view exists, it asks the presenter for list type 3 with
 * the day or week index. The presenter answers through setLeaderboardList or
 * setLeaderboardListFailure. A pull to refresh repeats the same request, and each answer stops the
 * refresh spinner and switches between the list and the empty layout.
 */
package com.midenix.pelrorel.one.ranklist;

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
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;

import java.util.List;

/**
 * 排行榜（类型 3）
 */

public class OneMoneyItemFragment extends MvpBaseFragment<OneRankListPresenter> implements OneRankListView {

    private RecyclerView mRecycler;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    /**
     * Day (1) or week (2) list sent with every request; it comes from money_index before the first
     * load, 1 when there are no arguments, and the refresh listener reads it then.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the views inside are looked up only in
        // onViewCreated, which runs after this returns.
        View view = inflater.inflate(R.layout.one_charm_item_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecycler = (RecyclerView) view.findViewById(R.id.charm_recycler);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.charm_refresh);
        emptyLayout = (LinearLayout) view.findViewById(R.id.rank_empty);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.selectLeaderboardList(3, index);
            }
        });

        index = getArguments() == null ? 1 : getArguments().getInt("money_index", 1);

        mPresenter.selectLeaderboardList(3, index);
    }

    @Override
    protected OneRankListPresenter createPresenter() {
        return new OneRankListPresenter();
    }

    @Override
    public void setLeaderboardList(List<OneRankUser> users, OneRankGiftView giftView) {
        // Cleared first so the spinner stops after both the first load and a pull refresh,
        // whatever data arrives.
        refreshLayout.setRefreshing(false);
        if (CollectionUtils.hasData(users)) {
            emptyLayout.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on each answer, so a refresh replaces the
            // whole list rather than updating it; giftView is not used by this list.
            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecycler.setAdapter(new OneRankAdapter(getActivity(), users, 3));
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeaderboardListFailure() {
        // A failed request shows the same empty state as an empty list.
        refreshLayout.setRefreshing(false);
        emptyLayout.setVisibility(View.VISIBLE);
        mRecycler.setVisibility(View.GONE);
    }
}
