/*
 * Shows the paged wish list. The first page loads when the tab becomes visible or on
 * pull-to-refresh, and later pages load when scrolling stops on the last row. Requests go through
 * OneWishListPresenter, which calls back setWishList, setWishFailure or replayWish. pageNo,
 * loading and complete persist across these calls to choose the page and to stop duplicate or
 * needless requests. The adapter is built on the first non-empty response or added wish, and
 * picture and voice replies arrive as ImageCropEvents on EventBus, which is registered in onCreate
 * and unregistered in onDestroy.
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

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.one.myspace.Event.ImageCropEvent;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneWishListFragment extends MvpBaseFragment<OneWishListPresenter> implements OneWishListView {
    
    private RecyclerView mRecyclerView;
    private OneWishListAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Page last asked for. It starts at 1, rises by one per next-page request and drops back by
     * one if that page fails.
     */
    private int pageNo = 1;
    private LinearLayout emptyLayout;
    /**
     * True once a page arrives with 19 or fewer wishes, or a later page comes back empty; it stops
     * further paging.
     */
    private boolean complete;
    /**
     * True while a list request is pending, so that scrolling does not send another.
     */
    private boolean loading;
    private boolean isVishible;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UIUtils.inflate(R.layout.one_wish_list_fragment, container);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = (LinearLayout) view.findViewById(R.id.wish_list_empty);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wish_list_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.wish_list_recycler);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstWishList();
            }
        });
        // Loads here when the tab was already visible before the view existed; the adapter check
        // stops a recreated view from loading again.
        if (isVishible && mAdapter == null && mPresenter != null) {
            loadFirstWishList();
        }
    }
    
    /**
     * Resets paging to the first page and shows the refresh spinner; setWishList then replaces the
     * list with the response.
     */
    private void loadFirstWishList() {
        pageNo = 1;
        loading = true;
        complete = false;
        mRefreshLayout.setRefreshing(true);
        mPresenter.getWishList(pageNo);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVishible = isVisibleToUser;
        // Each time the tab becomes visible, Constants.WISH_LIST is reset and a OneWishBean(1) is
        // posted. The first page loads only while no adapter exists.
        if (isVisibleToUser) {
            Constants.WISH_LIST = 0;
            EventBus.getDefault().post(new OneWishBean(1));
            if (mAdapter == null) {
                if (mPresenter != null) {
                    loadFirstWishList();
                }
            }
        }
    }
    
    /** Pages the list: the next page is asked for when scrolling stops at its end. */
    private final RecyclerView.OnScrollListener pagingListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Any movement calls showPublishListener with 0; scroll state changes other than idle
            // pass their own state.
            if (dy != 0) {
                OneWishUtils.showPublishListener(0);
            }
        }
        
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Sends at most one next-page request, and only when paging is not complete, no
            // request is pending, scrolling has stopped and the last row is visible. For example,
            // 20 wishes plus the footer make 21 rows, so stopping on row 20 asks for page 2.
            if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == (recyclerView.getAdapter().getItemCount()) - 1) {
                    pageNo++;
                    loading = true;
                    mPresenter.getWishList(pageNo);
                }
            }
            // SCROLL_STATE_IDLE is 0, so only the dragging and settling states pass here.
            if (newState != 0) {
                OneWishUtils.showPublishListener(newState);
            }
        }
    };
    
    @Override
    public void setWishList(BaseResponse response) {
        // Clears the pending flag and the spinner before any branch, so a response of another type
        // still unblocks paging.
        loading = false;
        mRefreshLayout.setRefreshing(false);
        if (response instanceof OneWishListResponse) {
            OneWishListResponse listResponse = (OneWishListResponse) response;
            if (CollectionUtils.hasData(listResponse.wishList)) {
                // A full page has 20 or more wishes, so 19 or fewer means there is no further
                // page.
                if (listResponse.wishList.size() > 19) {
                    complete = false;
                } else {
                    complete = true;
                }
                
                // The first non-empty response builds the adapter, layout manager, decoration and
                // paging listener once; later responses reuse them.
                if (mAdapter == null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    mAdapter = new OneWishListAdapter(getActivity(), listResponse.wishList);
                    mAdapter.setEmptyListener(new OneWishListAdapter.OnEmptyListener() {
                        @Override
                        public void onEmpty() {
                            mRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            RecyclerView.Adapter adapter = parent.getAdapter();
                            // Every row gets 15dp sides and a 16dp top; only the last row adds a
                            // 20dp bottom margin.
                            if (parent.getChildLayoutPosition(view) < (adapter.getItemCount() - 1)) {
                                outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), 0);
                            } else {
                                outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), UIUtils.dip2px(20));
                            }
                        }
                    });
                    
                    mRecyclerView.addOnScrollListener(pagingListener);
                    
                } else {
                    // A page 1 response replaces the adapter's list, as after a refresh; a later
                    // page is added below it.
                    if (pageNo == 1) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        mAdapter.setWishLists(listResponse.wishList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.appendWishList(listResponse.wishList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An empty first page shows the empty layout. An empty later page only ends paging
                // and leaves pageNo on that page.
                if (pageNo == 1) {
                    mRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    complete = true;
                }
            }
        }
    }
    
    public void addItem(OneWishList wishList) {
        // While visible, a new wish resets the same counter and posts the same event as becoming
        // visible does.
        if (isVishible) {
            Constants.WISH_LIST = 0;
            OneWishBean bean = new OneWishBean(1);
            EventBus.getDefault().post(bean);
        }
        List<OneWishList> list = new ArrayList<>();
        list.add(wishList);
        // With no adapter, the wish is shown only if the tab is visible, building the adapter as
        // setWishList does; otherwise it is not kept.
        if (mAdapter == null && isVishible) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mAdapter = new OneWishListAdapter(getActivity(), list);
            mAdapter.setEmptyListener(new OneWishListAdapter.OnEmptyListener() {
                @Override
                public void onEmpty() {
                    mRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    if (parent.getChildLayoutPosition(view) < (adapter.getItemCount() - 1)) {
                        outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), 0);
                    } else {
                        outRect.set(UIUtils.dip2px(15), UIUtils.dip2px(16), UIUtils.dip2px(15), UIUtils.dip2px(20));
                    }
                }
            });
            mRecyclerView.addOnScrollListener(pagingListener);
        } else if (mAdapter != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // With an adapter, the wish is put at the top of the list.
            mAdapter.addWishList(list);
            mAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void setWishFailure() {
        loading = false;
        mRefreshLayout.setRefreshing(false);
        // A failed first page shows the empty layout. A failed later page undoes the pageNo
        // increment, so the next scroll to the end asks for the same page again. For example, if
        // page 3 fails, pageNo returns to 2 and the next request is for page 3.
        if (pageNo == 1) {
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            pageNo--;
        }
    }
    
    @Override
    public void replayWish(int point) {
        // A positive point value is shown in OneWishLikeDialog. The selected wish is then removed
        // whether or not points were given.
        if (point > 0) {
            OneWishLikeDialog.showDialog(2, point, getActivity().getFragmentManager());
        }
        if (mAdapter != null) {
            mAdapter.replySuccess();
        }
    }
    
    @Subscribe
    public void getCopyImagePath(ImageCropEvent event) {
        // Events with from 8449 carry a picked picture, and those with 8450 carry a saved voice
        // recording. Both send a reply for the adapter's selectId, passing event.audioTime and the
        // path as a one-item list.
        if (event.from.equals("8449")) {
            if (!StringUtils.isEmpty(event.path)) {
                ArrayList<String> picPath = new ArrayList<>();
                picPath.add(event.path);
                if (mAdapter != null) {
                    DialogUtils.showProgressFragment("", getActivity().getSupportFragmentManager(), false);
                    mPresenter.wishReply(mAdapter.selectId, event.audioTime, picPath);
                }
            }
            // The shared Constants.mSelectedImage is cleared after every picture event, including
            // one with an empty path.
            if (CollectionUtils.hasData(Constants.mSelectedImage)) {
                Constants.mSelectedImage.clear();
            }
        } else if (event.from.equals("8450")) {
            if (!StringUtils.isEmpty(event.path)) {
                ArrayList<String> picPath = new ArrayList<>();
                picPath.add(event.path);
                if (mAdapter != null) {
                    DialogUtils.showProgressFragment("", getActivity().getSupportFragmentManager(), true);
                    mPresenter.wishReply(mAdapter.selectId, event.audioTime, picPath);
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's countdown timer, which would otherwise keep ticking after the
        // fragment is gone.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected OneWishListPresenter createPresenter() {
        return new OneWishListPresenter();
    }
}
