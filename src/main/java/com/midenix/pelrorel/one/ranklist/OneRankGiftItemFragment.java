/*
 * Shows one gift ranking list. It reads "rank_gift_index" from its arguments and asks the
 * presenter for leaderboard type 4 with that index, both when the view is created and on
 * swipe-to-refresh. The presenter answers through setLeaderboardList or setLeaderboardListFailure,
 * which stop the refresh spinner and switch between the RecyclerView and the empty layout.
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

public class OneRankGiftItemFragment extends MvpBaseFragment<OneRankListPresenter> implements OneRankListView {
    private int index;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;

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
                // Reuses the index read at creation, so a refresh reloads the same list.
                mPresenter.selectLeaderboardList(4, index);
            }
        });

        // The creator must set arguments; OneRankGiftFragment supplies 1 or 2. Without them
        // getArguments() returns null and this line throws.
        index = getArguments().getInt("rank_gift_index");
        mPresenter.selectLeaderboardList(4, index);
    }

    @Override
    protected OneRankListPresenter createPresenter() {
        return new OneRankListPresenter();
    }

    @Override
    public void setLeaderboardList(List<OneRankUser> list, OneRankGiftView giftView) {
        refreshLayout.setRefreshing(false);
        // For index 1 the list is shown even when it has no data, with no empty-layout fallback.
        // Other indexes fall through to the data check below.
        if(index == 1){
            emptyLayout.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on every result, replacing the ones
            // from the previous load or refresh.
            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecycler.setAdapter(new OneRankGiftAdapter(getActivity(), list, giftView, index));
            return;
        }
        if (CollectionUtils.hasData(list)){
            emptyLayout.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecycler.setAdapter(new OneRankGiftAdapter(getActivity(), list, giftView, index));
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeaderboardListFailure() {
        refreshLayout.setRefreshing(false);
        // A failed load shows the same empty state as an empty result.
        emptyLayout.setVisibility(View.VISIBLE);
        mRecycler.setVisibility(View.GONE);
    }
}
