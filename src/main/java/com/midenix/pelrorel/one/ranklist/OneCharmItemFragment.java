/*
 * Shows one charm ranking list, either day or week, chosen by the charm_index argument. On view
 * creation and on each pull-to-refresh, it asks the presenter for list type 1 with that index. The
 * presenter answers through setLeaderboardList or setLeaderboardListFailure, which stop the
 * refresh spinner and switch between the list and the empty view.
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

public class OneCharmItemFragment extends MvpBaseFragment<OneRankListPresenter> implements OneRankListView {

    private RecyclerView mRecycler;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout emptyLayout;

    /**
     * Period taken from the charm_index argument; Bundle.getInt yields 0 if the key is absent.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_charm_item_fragment, container, false);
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
                mPresenter.selectLeaderboardList(1, index);
            }
        });
        // The refresh listener set above reads index only when a refresh fires, by which point
        // this assignment has run.
        index = getArguments().getInt("charm_index");
        mPresenter.selectLeaderboardList(1, index);
    }

    @Override
    protected OneRankListPresenter createPresenter() {
        return new OneRankListPresenter();
    }

    @Override
    public void setLeaderboardList(List<OneRankUser> rankList, OneRankGiftView giftView) {
        refreshLayout.setRefreshing(false);
        // A new layout manager and adapter are built on every result, replacing the previous list.
        // When hasData is false, the empty view is shown instead.
        if (CollectionUtils.hasData(rankList)) {
            emptyLayout.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecycler.setAdapter(new OneRankAdapter(getActivity(), rankList, 1));
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeaderboardListFailure() {
        refreshLayout.setRefreshing(false);
        emptyLayout.setVisibility(View.VISIBLE);
        mRecycler.setVisibility(View.GONE);
    }
}
