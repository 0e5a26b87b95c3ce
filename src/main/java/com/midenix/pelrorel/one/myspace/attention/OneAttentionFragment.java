/*
 * Shows the signed-in user's followings as a paged RecyclerView list, with pull-to-refresh and an
 * image shown when there is nothing to list. Requests go to the presenter with a page number, and
 * results come back through setAttentionList or setAttentionFailure. The first non-empty result
 * builds the adapter, a later page-1 result replaces its list, and results for higher pages are
 * appended. The pager field is shared by the refresh listener, the adapter's load-more callback
 * and both result handlers, so each result is read against the page requested last.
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
import com.midenix.pelrorel.model.response.FollowingsResponse;

import java.util.List;

/**
 *  我的关注列表
 */
public class OneAttentionFragment extends MvpBaseFragment<OneAttentionPresenter> implements OneAttentionView{

    private RecyclerView mRecyclerView;
    /**
     * Created on the first non-empty result and reused after that; null means no list has been
     * bound yet.
     */
    private OneAttentionAdapter mAdapter;

    /**
     * Image shown in place of the list when there is no data or the first page fails.
     */
    private ImageView empty;

    /**
     * Page of the most recent request, starting at 1; the handlers use it to choose between
     * replacing and appending.
     */
    private int pager;

    private SwipeRefreshLayout refreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_attention_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.attention_content);
        empty=(ImageView) view.findViewById(R.id.attention_empty);
        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.attention_swipe);

        // The first fetch requests page 1, also when the view is recreated.
        pager = 1;
        // Clearing the adapter makes the first result after the view is recreated build a new
        // adapter on the new RecyclerView.
        mAdapter = null;
        mPresenter.getAttentionList(pager);
        // Going back to page 1 makes the next result replace the adapter's list rather than append
        // to it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pager=1;
                mPresenter.getAttentionList(pager);
            }
        });

    }

    @Override
    protected OneAttentionPresenter createPresenter() {
        return new OneAttentionPresenter();
    }

    @Override
    public void setAttentionList(List<FollowingsResponse.FollowingsBean> list) {
        // Stops the spinner left by a pull, and turns refresh back on after a load-more turned it
        // off.
        if(refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);

        if(CollectionUtils.hasData(list)){
            mRecyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);

            if(mAdapter==null){
                mAdapter=new OneAttentionAdapter(list,getContext());
                mAdapter.setListener(new OneAttentionAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Refresh is turned off while a later page loads, so a pull cannot reset
                        // pager to 1 while that request is pending.
                        pager++;
                        refreshLayout.setEnabled(false);
                        mPresenter.getAttentionList(pager);
                    }

                    @Override
                    public void onEmpty(){
                        mRecyclerView.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                });
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mRecyclerView.setAdapter(mAdapter);
            }else {
                if (pager > 1) {
                    mAdapter.getData().addAll(list);
                    // A page with fewer than 20 items is taken as the last; for example, 13 items
                    // on page 3 marks loading as complete.
                    if (list.size() < 20)
                        mAdapter.setLoadComplete(true);
                } else {
                    // A fresh page 1 clears the complete flag, so paging can resume after a
                    // refresh.
                    mAdapter.setLoadComplete(false);
                    mAdapter.setData(list);
                }
                mAdapter.notifyDataSetChanged();
            }

        }else {
            // An empty later page only marks loading as complete and keeps the rows already shown.
            if (pager> 1) {
                if(mAdapter!=null) {
                    mAdapter.setLoadComplete(true);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // An empty first page hides the swipe layout and shows the empty image.
            refreshLayout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAttentionFailure() {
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
