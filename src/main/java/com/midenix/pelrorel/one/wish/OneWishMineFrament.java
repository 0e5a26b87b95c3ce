/*
 * Loads, pages and shows the wish-task list through OneWishMineAdapter, with pull-to-refresh, an
 * empty-state layout and a publish button. Loading starts the first time the page becomes visible,
 * or on refresh. The presenter answers through setWishTask or setWishTaskFailure, and both clear
 * the loading flag and the spinner. Those callbacks and the scroll listener share pageNo, loading
 * and complete: the listener asks for more only when scrolling is idle at the last row, no request
 * is pending and more data is expected. addItem inserts a newly created task without reloading.
 */
package com.midenix.pelrorel.one.wish;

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
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OneWishMineFrament extends MvpBaseFragment<OneWishMinePresenter> implements
		OneWishMineView, View.OnClickListener {

	private SwipeRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private TextView publish;
	private LinearLayout emptyLayout;

	private OneWishMineAdapter mAdapter;

	/**
	 * Raised before a load-more request and lowered again by setWishTaskFailure; setWishTask reads
	 * it to choose between replacing and appending.
	 */
	private int pageNo = 1;
	/**
	 * loading blocks a second request while one is pending. complete stops load-more once a short
	 * or empty page arrives.
	 */
	private boolean loading;
	private boolean complete;
	/**
	 * Holds the last value given to setUserVisibleHint; addItem reads it.
	 */
	private boolean isVishible;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.one_wish_mine_fragment, container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVishible = isVisibleToUser;
		// Each time the page is shown, this resets Constants.WISH_MINE and posts OneWishBean(2).
		// The list loads only while no adapter exists and the presenter has been created.
		if (isVisibleToUser) {
			Constants.WISH_MINE = 0;
			OneWishBean bean = new OneWishBean(2);
			EventBus.getDefault().post(bean);
			if (mAdapter == null && mPresenter != null) {
				loadFirstWishList();
			}
		}
	}

	/**
	 * Starts again at pageNo 1 for both the first load and pull-to-refresh, so the answer replaces
	 * the adapter's list.
	 */
	private void loadFirstWishList() {

		pageNo = 1;
		loading = true;
		complete = false;
		mRefreshLayout.setRefreshing(true);
		mPresenter.selectMyWishTask(pageNo, 1);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wish_mine_refresh);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.wish_mine_recycler);
		publish = (TextView) view.findViewById(R.id.wish_mine_publish);
		// Enlarges the publish button's touch area by 15dp on each side.
		int offset = UIUtils.dip2px(15);
		UIUtils.expandViewTouchDelegate(publish, offset, offset, offset, offset);
		publish.setOnClickListener(this);
		emptyLayout = (LinearLayout) view.findViewById(R.id.wish_mine_empty);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFirstWishList();
			}
		});
	}

	@Override
	protected OneWishMinePresenter createPresenter() {
		return new OneWishMinePresenter();
	}

	@Override
	public void setWishTask(OneWishMineResponse response) {
		loading = false;
		mRefreshLayout.setRefreshing(false);
		if (response != null && CollectionUtils.hasData(response.wishTaskList)) {
			OneWishUtils.peepCount = response.peepCount;
			emptyLayout.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			// fewer than a full page means there is nothing more to load
			if (response.wishTaskList.size() > 19) {
				complete = false;
			} else {
				complete = true;
			}
			// The first non-empty answer builds the adapter and attaches the decoration and scroll
			// listener once. Later answers only swap or extend the list.
			if (mAdapter == null) {
				mAdapter = new OneWishMineAdapter(getActivity(), response.wishTaskList);
				mAdapter.setLoadComplete(complete);
				mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
				mRecyclerView.setAdapter(mAdapter);
				mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
					@Override
					public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
						long count = parent.getAdapter().getItemCount();
						if (parent.getChildLayoutPosition(view) < count - 1) {
							outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), 0);
						} else {
							outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), UIUtils.dip2px(20));
						}
					}
				});
				mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						// The next page is requested only when scrolling has stopped with the last
						// row in view. loading is set first, so further idle events send no
						// duplicate request.
						if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
							LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
							int lastVisiblePosition = manager.findLastVisibleItemPosition();
							if (lastVisiblePosition == recyclerView.getAdapter().getItemCount() - 1) {
								pageNo += 1;
								loading = true;
								mPresenter.selectMyWishTask(1, pageNo);
							}
						}
						if (newState == RecyclerView.SCROLL_STATE_IDLE) {
							// Passes the idle state (0) when scrolling stops, and 1 on any
							// vertical movement.
							OneWishUtils.showPublishListener(newState);
						}
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						if (dy != 0) {
							OneWishUtils.showPublishListener(1);
						}
					}
				});
			} else {
				// pageNo 1 means a refresh, so the list is replaced; larger values append to it.
				if (pageNo == 1) {
					mAdapter.setWishTaskList(response.wishTaskList);
				} else if (pageNo > 1) {
					mAdapter.addWishTaskList(response.wishTaskList);
				}
				mAdapter.setLoadComplete(complete);
				mAdapter.notifyDataSetChanged();
			}
		} else if (pageNo > 1 && mAdapter != null) {
			complete = true;
			mAdapter.setLoadComplete(complete);
			mAdapter.notifyDataSetChanged();
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}

	}

	@Override
	public void setWishTaskFailure() {
		loading = false;
		mRefreshLayout.setRefreshing(false);
		// A failed later page undoes the increment, so the next idle scroll asks for the same page
		// again. A failed first load shows the empty layout.
		if (pageNo > 1) {
			pageNo -= 1;
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wish_mine_publish) {
			OneWishUtils.goToPublishWish(getActivity());
		}
	}

	/**
	 * While visible, this repeats the WISH_MINE reset and event from setUserVisibleHint. With no
	 * adapter yet and the page visible, it builds the adapter around this single task with the
	 * same decoration and scroll wiring as setWishTask, and a later visibility change then skips
	 * the first load. Otherwise an existing adapter merges the task through addWishList. With no
	 * adapter and the page hidden, nothing is stored.
	 */
	public void addItem(OneWishTaskList taskList) {

		if (isVishible) {
			Constants.WISH_MINE = 0;
			OneWishBean bean = new OneWishBean(2);
			EventBus.getDefault().post(bean);
		}

		if (mAdapter == null && isVishible) {
			mRecyclerView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			List<OneWishTaskList> list = new ArrayList<>();
			list.add(taskList);

			mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
			mAdapter = new OneWishMineAdapter(getActivity(), list);
			mRecyclerView.setAdapter(mAdapter);
			mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					long count = parent.getAdapter().getItemCount();
					if (parent.getChildLayoutPosition(view) < count - 1) {
						outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), 0);
					} else {
						outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), UIUtils.dip2px(20));
					}
				}
			});
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
						LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
						int lastVisiblePosition = manager.findLastVisibleItemPosition();
						if (lastVisiblePosition == recyclerView.getAdapter().getItemCount() - 1) {
							pageNo += 1;
							loading = true;
							mPresenter.selectMyWishTask(1, pageNo);
						}
					}
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						OneWishUtils.showPublishListener(newState);
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					if (dy != 0) {
						OneWishUtils.showPublishListener(1);
					}
				}
			});
		} else {
			if (mAdapter != null) {
				mAdapter.addWishList(taskList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
