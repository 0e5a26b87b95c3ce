/*
 * Lists online users in a pull-to-refresh RecyclerView; each row has a portrait that opens the
 * user's detail page and a chat button. onViewCreated sets up the views and triggers the first
 * load. OneAllOnlinePresenter answers through setOnlineUsers, which replaces the adapter's users,
 * or through getUserFail, which shows a toast. The sendAll flag, shared by the fragment and
 * MyAdapter, decides whether row 0 is reserved for a send-all item; when it is, the count grows by
 * one and rows map to users shifted by one. Visibility and lifecycle callbacks clear the flag and
 * ask for row 0 to be rebound.
 */
package com.midenix.pelrorel.one.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.one.city.OneUser;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class OneAllOnlineFragment extends MvpBaseFragment<OneAllOnlinePresenter> implements OneAllOnlineView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * View types returned by MyAdapter.getItemViewType; SEND_ALL_ITEM is also used as the position
     * of that row.
     */
    public static final int SEND_ALL_ITEM = 0;
    public static final int ONLINE_ITEM = 1;
    private boolean sendAll;
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_online_fragment, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // myAdapter is null until onViewCreated, and this hint can arrive before the view exists.
        if (isVisibleToUser && myAdapter != null) {
            myAdapter.notifyItemChanged(SEND_ALL_ITEM);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cleared on hide as well as on show, so the row count drops back to the number of users.
        sendAll = false;
        if (!hidden && myAdapter != null) {
            myAdapter.notifyItemChanged(SEND_ALL_ITEM);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        sendAll = false;
        if (myAdapter != null) {
            myAdapter.notifyItemChanged(SEND_ALL_ITEM);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.account_online_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);
        // The first load starts here, so refreshLayout must already be assigned above.
        getData();
        sendAll = false;
    }

    private void getData() {
        refreshLayout.setRefreshing(true);
        mPresenter.getOnlineRecommentUsers();
    }

    private void initDelay() {
        // Each run only posts the same runnable again after 1000 * 30, so once started it keeps
        // rescheduling itself.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDelay();
            }
        }, 1000 * 30);
    }

    @Override
    protected OneAllOnlinePresenter createPresenter() {
        return new OneAllOnlinePresenter();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void setOnlineUsers(List<OneUser> users) {
        refreshLayout.setRefreshing(false);
        myAdapter.addData(users);
    }

    @Override
    public void getUserFail() {
        refreshLayout.setRefreshing(false);
        // The existing rows are kept; only the spinner is stopped and a toast is shown.
        UIUtils.showToast(getString(R.string.huoqsjs));
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView nickname;
        public ImageView portrait;
        public TextView age;
        public TextView chat;

        public MyHolder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(R.id.account_online_nickname);
            portrait = (ImageView) itemView.findViewById(R.id.account_online_portrait);
            age = (TextView) itemView.findViewById(R.id.account_online_age);
            chat = (TextView) itemView.findViewById(R.id.account_online_chat);
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<OneUser> users = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_online_item_layout, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Only row 0 can be the send-all row, and only while sendAll is true.
            if (sendAll && position == 0) {
                return SEND_ALL_ITEM;
            }
            return ONLINE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, which builds a MyHolder for every view
            // type, so the cast holds.
            bind((MyHolder) holder, position);
        }

        private void bind(MyHolder holder, int position) {
            // the send-all item occupies the first row
            if (sendAll) {
                // Maps adapter positions to user indexes: with sendAll on, row 1 shows users[0]
                // and row 2 shows users[1]. Row 0 maps to -1, and the exception from get is
                // printed by the catch below.
                position--;
            }

            try {
                final OneUser user = users.get(position);
                // Concatenating with "" turns the int age into text, because setText(int) would
                // treat the number as a resource id.
                holder.age.setText("" + user.age);
                holder.nickname.setText(user.nickName);
                ImageLoader.loadCircle(holder.portrait, user.userIcon, R.drawable.one_portrait_male_circle, false);
                // The listeners are set on every bind, so a recycled holder acts on the user it
                // now shows, captured in the final user.
                holder.chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.toChat(getActivity(), user.userId, user.userIcon, user.nickName, "");
                    }
                });
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.startDetailActivity(getActivity(), user.userId);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            if (sendAll) {
                // For example, 5 users with sendAll on give 6 rows, the first being the send-all
                // row.
                return users.size() + 1;
            } else {
                return users.size();
            }
        }

        public void addData(List<OneUser> data) {
            // data must not be null: addAll throws on null after the old users have already been
            // cleared.
            users.clear();
            users.addAll(data);
            notifyDataSetChanged();
        }
    }
}
