/*
 * Shows a two-column, pull-to-refresh grid of short videos from the presenter list request with
 * fixed type 301, loading more pages as the user reaches the end. The first page is requested as
 * soon as the view is created, and results and failures come back through setFemaleUserList and
 * setFemaleUserListFailure. pager, loading and complete are shared by the scroll listener, the
 * refresh listener and the result callback; together they decide whether a result replaces or
 * extends the list and whether another page may be requested. The adapter, grid and listeners are
 * built once, on the first result with data.
 */
package com.midenix.pelrorel.one.play;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.midenix.pelrorel.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class OneShortVideoPlayFragment extends MvpBaseFragment<OnePlayPresenter>
  implements OnePlayView {
  private LinearLayout emptyLayout;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView mRecyclerView;
  private OneShortVideoPlayAdapter mAdapter;
  /**
   * Items of every page since the last page-0 result; the adapter holds the same list.
   */
  private List<OneOther> others;
  private boolean loading;
  private boolean complete;  //加载完成
  /**
   * Last requested page; only loadFirstPlayUsers resets it to 0, so a recreated view requests with
   * its current value.
   */
  private int pager; //页码

  @Override protected OnePlayPresenter createPresenter() {
    return new OnePlayPresenter();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.one_short_video_play_fragment, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyLayout = view.findViewById(R.id.play_empty);
    refreshLayout = view.findViewById(R.id.play_swipe_layout);
    mRecyclerView = view.findViewById(R.id.play_content_list);
    refreshLayout.setRefreshing(true);
    // Requests right away with the current pager, 0 on first creation; the spinner shows until a
    // result or failure arrives.
    mPresenter.getPlayWomenUserList(301, pager);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadFirstPlayUsers();
      }
    });
  }

  @Override public void setFemaleUserList(OnePlayResponse response) {
    // Dismisses the progress fragment through DialogUtils before handling the result.
    DialogUtils.closeProgressFragment();
    refreshLayout.setRefreshing(false);
    loading = false;
    if (CollectionUtils.hasData(response.data)) {
      mRecyclerView.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
      if (pager == 0) {
        others = new ArrayList<>();
        others.addAll(response.data);
      } else if (pager > 0) {
        others.addAll(response.data);
      }
      // This branch already has data, so complete is set true only by the empty-page branch below.
      if (!CollectionUtils.hasData(response.data)) {
        complete = true;
      } else {
        complete = false;
      }
      if (mAdapter == null) {
        mAdapter = new OneShortVideoPlayAdapter(getActivity(), others);
        mAdapter.setLoadComplete(complete);
        // Two columns; the span lookup below lets the footer fill a whole row.
        GridLayoutManager isHeadLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(isHeadLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        isHeadLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override public int getSpanSize(int position) {
            //判断是否是尾部，如果是尾部，则占满一行，否则正常处理
            int itemViewType = position;
            // Under the adapter's footer rule, a count of 20 or more means the last position is
            // the footer, e.g. 25 items give count 26 and position 25 spans both columns; 19 items
            // give count 19 and no full-width row.
            if (itemViewType == mAdapter.getItemCount() - 1
              && mAdapter.getItemCount() >= 20) {
              return 2;
            } else {
              return 1;
            }
          }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
          @Override
          public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
            // Positions 0 and 1 form the first row and get no top gap; every other cell gets 16dp
            // above, and all cells get 8dp on both sides.
            long childPosition = parent.getChildLayoutPosition(view);
            int divide = UIUtils.dip2px(8);
            int bottomDivide = UIUtils.dip2px(16);
            if (childPosition < 2) {
              outRect.set(divide, 0, divide, 0);
            } else {
              outRect.set(divide, bottomDivide, divide, 0);
            }
          }
        });
        // 适用于判断 加载的内容较多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          //表示RecylerView滑动状态发生改变，包括三个状态
          @Override public void onScrollStateChanged(
            RecyclerView recyclerView, int newState) {
            if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
              // The cast works because GridLayoutManager extends LinearLayoutManager.
              LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
              //获取最后一个可见的ItemPosition
              int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
              int totalItemCount = recyclerView.getAdapter().getItemCount();
              // Next page only when the last position, the footer once it exists, is visible, e.g.
              // 21 rows need position 20 visible before pager goes from 0 to 1.
              if (lastVisibleItem == (totalItemCount - 1)) {
                pager++;
                loading = true;
                mPresenter.getPlayWomenUserList(301, pager);
              }
            }
          }
        });
      } else {
        // Later results hand the adapter the same or a new list and redraw it.
        mAdapter.setOthers(others);
        mAdapter.setLoadComplete(complete);
        mAdapter.notifyDataSetChanged();
      }
    } else {
      // Empty result: with nothing loaded show the empty layout, otherwise mark loading complete
      // for the footer and stop further paging.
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
   * Pull-to-refresh restarts from page 0; the existing adapter stays, so the result goes through
   * setOthers.
   */
  private void loadFirstPlayUsers() {
    pager = 0;
    loading = true;
    complete = false;
    mPresenter.getPlayWomenUserList(301, pager);
  }

  /**
   * A failed request hides the grid and shows the empty layout even if earlier pages were shown.
   */
  @Override public void setFemaleUserListFailure() {
    refreshLayout.setRefreshing(false);
    emptyLayout.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.GONE);
  }
}
