/*
 * Shows one herosim ranking list, day or week, chosen by the herosim_index argument. On view
 * creation and on each pull-to-refresh, it asks the presenter for list type 2 with that index. The
 * presenter's callbacks stop the refresh spinner and show either the list or the empty view.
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

public class OneHerosimItemFragment extends MvpBaseFragment<OneRankListPresenter> implements OneRankListView {

    private RecyclerView mRecycler;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout emptyLayout;

    /**
     * Period taken from herosim_index; Bundle.getInt yields 0 if the key is absent.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_herosim_item_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up by the charm_recycler, charm_refresh and rank_empty ids, so
        // one_herosim_item_fragment must define views with those ids.
        mRecycler = (RecyclerView) view.findViewById(R.id.charm_recycler);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.charm_refresh);
        emptyLayout = (LinearLayout) view.findViewById(R.id.rank_empty);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.selectLeaderboardList(2, index);
            }
        });
        // The refresh listener reads index only when a refresh fires, after this assignment has
        // run.
        index = getArguments().getInt("herosim_index");
        mPresenter.selectLeaderboardList(2, index);
    }

    @Override
    protected OneRankListPresenter createPresenter() {
        return new OneRankListPresenter();
    }

    @Override
    public void setLeaderboardList(List<OneRankUser> rankList, OneRankGiftView giftView) {
        refreshLayout.setRefreshing(false);
        // Every result builds a fresh layout manager and an adapter of type 2, replacing the
        // previous list. When hasData is false, the empty view is shown instead.
        if (CollectionUtils.hasData(rankList)) {
            emptyLayout.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecycler.setAdapter(new OneRankAdapter(getActivity(), rankList, 2));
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
