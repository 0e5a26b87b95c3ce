/*
 * Lists red packets in a RecyclerView inside a SwipeRefreshLayout, with OneRobPacketPresenter
 * loading the data. A load starts on each onStart, each time the fragment becomes visible again
 * after being hidden, and on each swipe. The presenter reports back through setRedPacketList or
 * setRedPacketListFailure, and both stop the refresh spinner. A null list switches to the empty
 * layout.
 */
package com.midenix.pelrorel.one.online;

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

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;

public class OneRobPacketFragment extends MvpBaseFragment<OneRobPacketPresenter> implements View.OnClickListener, OneRobPacketView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout empty;

    private OneRobPacketAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated here, while the widgets are looked up in onViewCreated, which runs
        // right after.
        return inflater.inflate(R.layout.one_online_fragment_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.online_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.online_recycler);
        empty = (LinearLayout) view.findViewById(R.id.online_empty);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getRedPacketList();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null checks skip the load when the view or presenter is not yet set.
        // setRefreshing(true) shows the spinner, since a programmatic load does not show it on its
        // own.
        if (refreshLayout != null && mPresenter != null) {
            refreshLayout.setRefreshing(true);
            mPresenter.getRedPacketList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing through a FragmentTransaction does not call onStart, so the list
        // reloads here instead.
        if (!hidden) {
            if (refreshLayout != null && mPresenter != null) {
                refreshLayout.setRefreshing(true);
                mPresenter.getRedPacketList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected OneRobPacketPresenter createPresenter() {
        return new OneRobPacketPresenter();
    }

    @Override
    public void setRedPacketList(OneRobPacketResponse redList) {
        refreshLayout.setRefreshing(false);

        // A null response shows the empty layout in place of the list.
        if (redList != null) {
            setLayoutShow(false);
        } else {
            setLayoutShow(true);
        }

        // The adapter is built on the first result for each list view and only updated afterwards,
        // so the layout manager and item decoration are added once per view.
        if (mAdapter == null || mRecyclerView.getAdapter() == null) {
            mAdapter = new OneRobPacketAdapter(getContext(), redList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mAdapter);
            // With the "ar" language active, a bottom offset of UIUtils.dip2px(60) pixels is added
            // under the last item only. The check runs only when the adapter is first built, so
            // the decoration is added once.
            if (UIUtils.checkLanguage("ar")) {
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (parent.getChildLayoutPosition(view) == mAdapter.getItemCount() - 1) {
                            outRect.set(0, 0, 0, UIUtils.dip2px(60));
                        }
                    }
                });
            }
        } else {
            // Later results replace the adapter's data and redraw every row.
            mAdapter.setOneOnlineResponse(redList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setLayoutShow(boolean isEmpty) {
        if (isEmpty) {
            empty.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRedPacketListFailure() {
        refreshLayout.setRefreshing(false);
    }
}
