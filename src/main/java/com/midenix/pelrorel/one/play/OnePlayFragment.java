/*
 * Shows a paged, pull-to-refresh vertical list of users for the list type given in the fragment
 * arguments, with voice items handled by OnePlayAdapter. The first load starts from onViewCreated
 * or from setUserVisibleHint, whichever finds the page visible with its view ready, and the
 * presenter answers through setFemaleUserList or setFemaleUserListFailure. The fields pager,
 * loading and complete are shared by the scroll listener, the refresh listener and the result
 * callback. pager decides whether a result replaces or extends the list, loading blocks
 * overlapping requests and complete stops paging. Hiding the page or stopping the fragment stops
 * any playing voice.
 */
package com.midenix.pelrorel.one.play;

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

import java.util.ArrayList;
import java.util.List;

public class OnePlayFragment extends MvpBaseFragment<OnePlayPresenter> implements OnePlayView {

  private LinearLayout emptyLayout;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView mRecyclerView;
  private OnePlayAdapter mAdapter;
  /**
   * Items of every page since the last page-0 result; the same list object is handed to the
   * adapter.
   */
  private List<OneOther> others;
  /**
   * List type read from the arguments and sent with every request.
   */
  private int type;
  /**
   * True while a refresh or next-page request is pending; any successful result clears it.
   */
  private boolean loading;
  private boolean complete;  //加载完成
  /**
   * Index of the last requested page, starting at 0; page 0 replaces the list and higher pages
   * append to it.
   */
  private int pager; //页码
  /**
   * Last value from setUserVisibleHint, so onViewCreated can start the first load if the page was
   * shown before its view existed.
   */
  private boolean isVisibleToUser;

  @Override protected OnePlayPresenter createPresenter() {
    return new OnePlayPresenter();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.one_play_fragment, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyLayout = view.findViewById(R.id.play_empty);
    refreshLayout = view.findViewById(R.id.play_swipe_layout);
    mRecyclerView = view.findViewById(R.id.play_content_list);
    // The fragment must be created with an arguments bundle, or getArguments() returns null and
    // this line throws.
    type = getArguments().getInt("type");
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadFirstPlayUsers();
      }
    });

    // Reset so a recreated view builds a new adapter, decorations and scroll listener on its new
    // RecyclerView, and loadFirstData may run again.
    mAdapter = null;
    pager = 0;
    loading = false;
    if (isVisibleToUser) {
      loadFirstData();
    }
  }

  private void loadFirstData() {
    // Because mAdapter must be null, this load runs only once per view. After any page has built
    // the adapter, showing the page again does not reload it.
    if (mPresenter != null && mAdapter == null) {
      refreshLayout.setRefreshing(true);
      mPresenter.getPlayWomenUserList(type, pager);
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isVisibleToUser = isVisibleToUser;
    if (isVisibleToUser) {
      loadFirstData();
    } else {
      if (mAdapter != null) {
        mAdapter.stopVoice();
      }
    }
  }

  @Override public void onStop() {
    super.onStop();
    if (mAdapter != null) {
      mAdapter.stopVoice();
    }
  }

  @Override public void setFemaleUserList(OnePlayResponse response) {
    refreshLayout.setRefreshing(false);
    loading = false;
    if (CollectionUtils.hasData(response.data)) {
      mRecyclerView.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
      // Page 0 (first load or pull-to-refresh) starts a new list and later pages append, e.g. 20
      // items plus a 20-item page 1 gives 40.
      if (pager == 0) {
        others = new ArrayList<>();
        others.addAll(response.data);
      } else if (pager > 0) {
        others.addAll(response.data);
      }
      // Inside this branch the page has data, so complete is set true only by the empty-page
      // branch below.
      if (!CollectionUtils.hasData(response.data)) {
        complete = true;
      } else {
        complete = false;
      }
      // The first result with data builds the adapter, layout manager, spacing and scroll listener
      // once; later results only swap the list and redraw.
      if (mAdapter == null) {
        mAdapter = new OnePlayAdapter(getContext(), others);
        mAdapter.setLoadComplete(complete);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
          @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
              RecyclerView.State state) {
            // The first item gets a 10dp top gap and every later one 40dp; NO_POSITION (-1) leaves
            // the rect unchanged.
            int ps = parent.getChildAdapterPosition(view);
            if (ps == 0) {
              outRect.set(0, UIUtils.dip2px(10), 0, 0); // 10dp
            } else if (ps > 0) {
              outRect.set(0, UIUtils.dip2px(40), 0, 0); // 40dp
            }
          }
        });
        // 适用于判断 加载的内容较多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          //表示RecylerView滑动状态发生改变，包括三个状态
          @Override public void onScrollStateChanged(
              RecyclerView recyclerView, int newState) {
            // Fetch the next page only when scrolling has stopped, no request is pending and no
            // empty page has been seen.
            if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
              LinearLayoutManager layoutManager =
                  (LinearLayoutManager) recyclerView.getLayoutManager();
              //获取最后一个可见的ItemPosition
              int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
              int totalItemCount = recyclerView.getAdapter().getItemCount();
              // The last adapter position must be visible, e.g. with 21 rows position 20 must show
              // before pager moves from 0 to 1.
              if (lastVisibleItem == (totalItemCount - 1)) {
                pager++;
                loading = true;
                mPresenter.getPlayWomenUserList(type, pager);
              }
            }
          }
        });
      } else {
        mAdapter.setOthers(others);
        mAdapter.setLoadComplete(complete);
        mAdapter.notifyDataSetChanged();
      }
    } else {
      // An empty result with nothing loaded shows the empty layout; with items already held it
      // marks loading complete so paging stops and the adapter is told.
      if (!CollectionUtils.hasData(others)) {
        mRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
      } else {
        complete = true;
        if (mAdapter != null) {
          mAdapter.setLoadComplete(complete);
          mAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Pull-to-refresh restarts from page 0 and reopens paging; the existing adapter is kept, so the
   * result goes through setOthers.
   */
  private void loadFirstPlayUsers() {
    pager = 0;
    loading = true;
    complete = false;
    mPresenter.getPlayWomenUserList(type, pager);
  }

  /**
   * Any failed request hides the list and shows the empty layout, whatever was loaded before.
   */
  @Override public void setFemaleUserListFailure() {
    refreshLayout.setRefreshing(false);
    emptyLayout.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.GONE);
  }
}
