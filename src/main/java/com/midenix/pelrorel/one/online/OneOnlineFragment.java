/*
 * Shows a pull-to-refresh list of online users that is fetched through OneOnlinePresenter and
 * drawn by OneOnlineAdapter. The presenter is asked for the list when the fragment starts, when
 * the user pulls to refresh, and when the fragment is unhidden. Results come back through
 * setOnlineUsers or setOnlineUsersFailure. A null response swaps the list for an empty view. The
 * adapter is built on the first result and only refilled after that.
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

public class OneOnlineFragment extends MvpBaseFragment<OneOnlinePresenter> implements View.OnClickListener, OneOnlineView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private OneOnlineAdapter mAdapter;
    /**
     * Shown in place of refreshLayout after a null response; setLayoutShow toggles the two so that
     * exactly one of them is visible.
     */
    private LinearLayout empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
                // The pull gesture fetches again, and both presenter callbacks stop the spinner
                // that it starts.
                mPresenter.getRecommendMenUserList();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Fetches each time the fragment starts, so coming back to the screen reloads the list.
        mPresenter.getRecommendMenUserList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips the fetch if no presenter exists yet when the visibility change
        // arrives.
        if (!hidden && mPresenter != null) {
            mPresenter.getRecommendMenUserList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected OneOnlinePresenter createPresenter() {
        return new OneOnlinePresenter();
    }

    @Override
    public void setOnlineUsers(OneOnlineResponse response) {
        // A null response shows the empty view, and any non-null response shows the list, even one
        // with no users.
        if (response != null) {
            setLayoutShow(false);
        } else {
            setLayoutShow(true);
        }
        // The spinner is stopped whether the response is null or not.
        refreshLayout.setRefreshing(false);
        // The first result creates the adapter, the layout manager and the optional decoration.
        // Later results reuse the adapter, so the decoration is added only once.
        if (mAdapter == null) {
            mAdapter = new OneOnlineAdapter(getContext(), response);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mAdapter);
            if (UIUtils.checkLanguage("ar")) {
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Only the last row gets a 60dp bottom inset. Reading
                        // mAdapter.getItemCount() at layout time keeps the inset on whichever row
                        // is last after a refresh.
                        if (parent.getChildLayoutPosition(view) == mAdapter.getItemCount() - 1) {
                            outRect.set(0, 0, 0, UIUtils.dip2px(60));
                        }
                    }
                });
            }
        } else {
            mAdapter.setOneOnlineResponse(response);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setLayoutShow(boolean isFailure) {
        if (isFailure) {
            empty.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnlineUsersFailure() {
        // A failure only stops the spinner and leaves the current list and its visibility
        // unchanged; the presenter shows the toast.
        refreshLayout.setRefreshing(false);
    }
}
