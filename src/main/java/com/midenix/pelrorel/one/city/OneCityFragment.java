/*
 * Shows a paged list of users plus an optional ad banner, with pull-to-refresh and load-more on
 * scroll. Requests go through OneCityPresenter, which calls back setTheCityUsers,
 * setTheCityUsersFailure or setFloowAdv. The pager, loading and complete fields together decide
 * when the next page may be requested. Ads are requested in onCreate and may arrive before or
 * after the adapter exists, so both orders are handled. Lifecycle and visibility changes are
 * forwarded to an optional OnHideListener, which the ad holder uses to pause its auto-scroll.
 */
package com.midenix.pelrorel.one.city;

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
import com.midenix.pelrorel.one.recommend.OneGetRecommendUsers;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;
import com.midenix.pelrorel.one.util.view.OneTitleView;

import java.util.ArrayList;

public class OneCityFragment extends MvpBaseFragment<OneCityPresenter> implements OneCityView {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private View search;
    private OneTitleView titleView;
    private OneCityAdapter adapter;
    private ArrayList<OneUser> userList;
    /**
     * True once a page returned fewer than 20 users; it stops further scroll loads until a refresh
     * resets it.
     */
    private boolean complete;
    /**
     * Set while a request is in flight so the scroll listener does not ask for the same page
     * twice.
     */
    private boolean loading;
    /**
     * Zero-based index of the last requested page; 0 means the list is replaced rather than
     * appended to.
     */
    private int pager = 0;
    /**
     * Kept so the adapter and the item decoration can use ads that arrived before the adapter was
     * built.
     */
    private OneAdvertiseResponse advResponse;

    /**
     * Called with true when the page is hidden, stopped, destroyed or not visible to the user, and
     * with false when it starts or becomes visible.
     */
    public interface OnHideListener {
        void onHide(boolean hide);
    }

    private OnHideListener hideListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are requested once per fragment instance, before the view exists.
        mPresenter.floowAdv();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.one_city_fragment, container, false);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideListener != null) {
            hideListener.onHide(true);
        }
    }

    @Override
    protected OneCityPresenter createPresenter() {
        return new OneCityPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        // Shows the spinner for the first load, which initView has already started.
        refreshLayout.setRefreshing(true);
    }

    private void initView(View view) {
        recyclerView = ((RecyclerView) view.findViewById(R.id.city_content_list));
        refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.city_swipe_layout));
        emptyLayout = (LinearLayout) view.findViewById(R.id.city_empty);
        search = view.findViewById(R.id.city_search);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadFirstCityUsers();
            }
        });

        emptyLayout = (LinearLayout) view.findViewById(R.id.city_empty);

        titleView = (OneTitleView) view.findViewById(R.id.city_title);
        // A title_show argument of true hides the title bar; OneNearFragment passes true.
        Bundle argument = getArguments();
        if (argument != null && titleView != null) {
            boolean show = argument.getBoolean("title_show", false);
            if (show) {
                titleView.setVisibility(View.GONE);
            }
        }
        loadFirstCityUsers();

    }

    private void loadFirstCityUsers() {
        // Resets the paging state so a refresh replaces the list and re-enables load-more.
        pager = 0;
        loading = true;
        complete = false;
        mPresenter.getTheCityUsers(pager);
    }


    @Override
    public void setTheCityUsers(OneGetRecommendUsers response) {
        loading = false;

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        //防止用户没有数据、只有广告时 的显示
        if (!CollectionUtils.hasData(response.userList) && pager == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (pager == 0) {
            // Page 0 takes the response list itself; later pages append to it.
            userList = (ArrayList<OneUser>) response.userList;
        } else if (pager > 0) {
            userList.addAll(response.userList);
        }
        // A short page marks the end, e.g. 12 users means no more requests, while exactly 20 keeps
        // loading open.
        if (response.userList.size() < 20) {
            complete = true;
        } else {
            complete = false;
        }

        // The layout manager, adapter, decoration and scroll listener are set up only once, on the
        // first non-empty response; later responses just swap the data.
        if (adapter == null) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(manager);
            adapter = new OneCityAdapter(response.userList, getActivity(), this);
            adapter.setLoadComplete(complete);
            if (advResponse != null) {
                adapter.setAdvList(advResponse);
            }
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    long pos = parent.getChildLayoutPosition(view);
                    int divider = UIUtils.dip2px(2);
                    int top = UIUtils.dip2px(18);
                    if (advResponse != null) {
                        // With ads, position 0 is the banner, which gets three times the 2 dp
                        // divider on both sides and no top gap.
                        if (CollectionUtils.hasData(advResponse.advList) && pos == 0) {
                            outRect.set(divider * 3, 0, divider * 3, 0);
                            return;
                        }
                    }

                    // Otherwise the first row has no top gap and every other row gets an 18 dp gap
                    // above it.
                    if (pos < 1) {
                        outRect.set(divider, 0, 0, 0);
                    } else {
                        outRect.set(divider, top, 0, 0);
                    }
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    //加载数据

                    if (!complete && !loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The cast holds because the GridLayoutManager set above extends
                        // LinearLayoutManager.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // The next page is requested only when the very last adapter item is
                        // visible after scrolling stops.
                        if (lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                            pager++;
                            loading = true;
                            mPresenter.getTheCityUsers(pager);
                        }
                    }

                }
            });

        } else {
            // Gives the adapter the accumulated list so that appended pages appear.
            adapter.setData(userList);
            adapter.setLoadComplete(complete);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTheCityUsersFailure() {
        loading = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (pager > 0) {
            // The failed page is requested again on the next scroll; the shown list stays.
            pager--;
            return;
        }
        // A failed first page keeps any list already shown; the empty layout appears only when
        // there is no data at all.
        if (CollectionUtils.hasData(userList)) {
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void sayHiSuccess(OneSayHiResponse response) {

    }

    @Override
    public void setFloowAdv(OneAdvertiseResponse response) {
        // Stored even when the adapter exists, so the item decoration sees the new ads.
        advResponse = response;
        if (adapter != null) {
            adapter.setAdvList(response);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }
}
