/*
 * Shows recommended users in a two-column grid with an optional advert header, and loads more
 * users when the list is scrolled to its end. The fragment asks OneRecommendPresenter for adverts
 * in onCreate and for page 0 when its view is made or the user swipes to refresh. The presenter
 * answers through setRecommendList, setRecommendFailure and setFloowAdv. Those callbacks and the
 * scroll listener share pageNo, loading and complete: loading blocks a second request while one is
 * out, and complete stops paging once a page returns fewer than 20 users. Lifecycle and pager
 * visibility changes are passed on to an optional OnHideListener.
 */
package com.midenix.pelrorel.one.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.one.chat.OneSendAllDialog;
import com.midenix.pelrorel.one.city.OneUser;
import com.midenix.pelrorel.one.ranklist.OneRankListActivity;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;
import com.midenix.pelrorel.util.Constants;

import java.util.ArrayList;

public class OneRecommendFragment extends MvpBaseFragment<OneRecommendPresenter>
		implements OneRecommendView {

	/**
	 * loading is true from a request until its answer or failure arrives; complete is true once a
	 * page came back short, so the scroll listener stops asking.
	 */
	private boolean complete, loading;
	/**
	 * Zero-based page last requested. A null answer or a failure steps it back, so the next scroll
	 * asks for the same page again.
	 */
	private int                 pageNo;
	private RecyclerView        mRecyclerView;
	private LinearLayout        emptyLayout;
	private SwipeRefreshLayout  refreshLayout;
	private OneRecommendAdapter mAdapter;
	private View                search;
	private ImageView           rankList;
	private TextView            sendAllMsg;
	/**
	 * Page 0 replaces this with the response's own list, and later pages append to it.
	 */
	private ArrayList<OneUser> userList;

	/**
	 * Kept only when it has adverts. It is read by the span lookup, and by setRecommendList when
	 * the adapter is built after the adverts arrived.
	 */
	private OneAdvertiseResponse advResponse;

	private OnHideListener hideListener;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The advert request goes out in onCreate, ahead of the first user page; its answer may come
		// before or after that page.
		mPresenter.floowAdv();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hideListener != null) {
			hideListener.onHide(hidden);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (hideListener != null) {
			// Hidden is the inverse of visible-to-user, so the listener gets the same meaning from
			// a pager as from onHiddenChanged.
			hideListener.onHide(!isVisibleToUser);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (hideListener != null) {
			hideListener.onHide(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (hideListener != null) {
			hideListener.onHide(true);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.one_recommend_fragment, container, false);
	}

	@Override
	protected OneRecommendPresenter createPresenter() {
		return new OneRecommendPresenter();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		initView(view);
		// Cleared so that the first answer after this builds a new adapter, decoration, layout
		// manager and scroll listener for the newly inflated RecyclerView.
		mAdapter = null;
		refreshLayout.setRefreshing(true);
		firstLoadRecommendUsers();
	}

	private void firstLoadRecommendUsers() {
		// Restarts paging: the next answer is treated as page 0 and replaces the list.
		pageNo = 0;
		complete = false;
		loading = true;
		mPresenter.getRecommendUsers(pageNo);
	}

	private void initView(final View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recommend_content_list);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.recommend_swipe_layout);
		emptyLayout = (LinearLayout) view.findViewById(R.id.recommend_empty);
		search = view.findViewById(R.id.recommend_search);
		sendAllMsg = (TextView) view.findViewById(R.id.recommend_send_all);
		rankList = (ImageView) view.findViewById(R.id.ranking_list);

		// The rank-list button is shown and wired only when this constant is 0.
		if (Constants.IS_SHOW_ALIPAY == 0) {
			rankList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(OneRankListActivity.class);
				}

			});
			rankList.setVisibility(View.VISIBLE);
		} else {
			rankList.setVisibility(View.GONE);
		}

		initEvent();
	}


	private void initEvent() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				firstLoadRecommendUsers();
			}
		});

		sendAllMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new OneSendAllDialog().show(getActivity().getFragmentManager(), "");
			}
		});
	}

	@Override
	public void setRecommendList(OneGetRecommendUsers oneGetRecommendUsers) {
		loading = false;
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// A missing response or list undoes the page step and leaves the list on screen as it is.
		if (oneGetRecommendUsers == null || oneGetRecommendUsers.userList == null) {
			if (pageNo > 0) {
				pageNo--;
			}
			return;
		}
		if (pageNo == 0) {
			// An empty first page hides the grid and shows the empty layout, before any adapter is
			// built.
			if (!CollectionUtils.hasData(oneGetRecommendUsers.userList)) {
				mRecyclerView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				return;
			}
			userList = (ArrayList<OneUser>) oneGetRecommendUsers.userList;
			mRecyclerView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			userList.addAll(oneGetRecommendUsers.userList);
		}
		// A page of fewer than 20 users counts as the last one. For example, 20 users keep paging
		// on, while 7 users set complete and stop further requests.
		if (oneGetRecommendUsers.userList.size() < 20) {
			complete = true;
		} else {
			complete = false;
		}
		// The adapter, decoration, layout manager and scroll listener are set up once per view. Later
		// responses just rebind the list.
		if (null == mAdapter) {
			mAdapter = new OneRecommendAdapter(getActivity(), oneGetRecommendUsers.userList, this);
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

			// Decoration index 0 keeps the advert header at position 0 out of the column spacing;
			// -1 spaces every position.
			if (advResponse != null) {
				mAdapter.setAdvList(advResponse.advList);
				if (CollectionUtils.hasData(advResponse.advList)) {
					mRecyclerView.addItemDecoration(new OneSpaceItemDecoration(0));
				} else {
					mRecyclerView.addItemDecoration(new OneSpaceItemDecoration(-1));
				}
			} else {
				mRecyclerView.addItemDecoration(new OneSpaceItemDecoration(-1));
			}
			mRecyclerView.setLayoutManager(gridLayoutManager);
			mRecyclerView.setAdapter(mAdapter);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				// The advertisement header and the load-more footer span both columns
				@Override
				public int getSpanSize(int position) {
					// Example with adverts and 21 items: position 0 spans both columns, and so
					// does position 20, because the count is over 19.
					if (null != advResponse
							&& CollectionUtils.hasData(advResponse.advList)
							&& position == 0) {
						return 2;
					} else if (mAdapter.getItemCount() > 19 && position == mAdapter.getItemCount() - 1) {
						return 2;
					} else {
						return 1;
					}
				}
			});
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					if (!complete && !loading) {
						// GridLayoutManager extends LinearLayoutManager, so the cast holds. A
						// request goes out only when scrolling stops with the last item visible
						// and no request pending.
						if (newState == RecyclerView.SCROLL_STATE_IDLE
								&& (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
								== recyclerView.getAdapter().getItemCount() - 1)) {
							pageNo++;
							loading = true;
							mPresenter.getRecommendUsers(pageNo);
						}
					}
				}
			});
		} else {
			// Later pages and refreshes rebind the accumulated list and redraw the whole grid.
			mAdapter.setUserList(userList);
			mAdapter.notifyDataSetChanged();
		}
		mAdapter.setLoadComplete(complete);
	}

	@Override
	public void setRecommendFailure() {
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		loading = false;
		if (pageNo > 0) {
			pageNo--;
		}
		// Any failed user request, whether for the first page or a later one, hides the grid and
		// shows the empty layout.
		mRecyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void setFloowAdv(OneAdvertiseResponse oneAdvertiseResponse) {
		// Answers without adverts are dropped, so advResponse stays null and the grid keeps no
		// header spacing.
		if (!CollectionUtils.hasData(oneAdvertiseResponse.advList)) {
			return;
		}
		this.advResponse = oneAdvertiseResponse;
		Constants.advTime = oneAdvertiseResponse.second;
		// Adverts answering after the first user page go to the adapter already built, with the
		// header's decoration.
		if (mAdapter != null) {
			mAdapter.setAdvList(oneAdvertiseResponse.advList);
			// Index 0 is the decoration added when the adapter was built, the only one this class
			// adds. It is swapped for one that skips the header.
			mRecyclerView.removeItemDecorationAt(0);
			mRecyclerView.addItemDecoration(new OneSpaceItemDecoration(0));
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The advert time stored in setFloowAdv is reset globally when the fragment goes away.
		Constants.advTime = -1;
		if (hideListener != null) {
			hideListener.onHide(true);
		}
	}

	public void setHideListener(OnHideListener hideListener) {
		this.hideListener = hideListener;
	}

	public interface OnHideListener {
		void onHide(boolean hidden);
	}

}
