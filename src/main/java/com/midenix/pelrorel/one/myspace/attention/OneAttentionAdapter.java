/*
 * An adapter for the list of followed users, with a load-more footer added once the list holds 20
 * or more rows. The constructor starts getChatRelative, which reads the message inbox on an io
 * thread and collects the ids of other users in the current user's inbox messages into sayHiUsers;
 * bindHolder passes that list to OneCityAdapter.setChatStyleAttent for each chat button. The
 * cancel button unfollows through NetworkDataApi, removes the row on success and calls onEmpty
 * when the list becomes empty. setData and setLoadComplete only store values, so the caller must
 * refresh the adapter afterwards.
 */
package com.midenix.pelrorel.one.myspace.attention;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.TimeStamper;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.response.FollowingsResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.city.OneCityAdapter;
import com.midenix.pelrorel.one.detail.OneDetailBean;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OneAttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Replaces the list without notifying observers, so the caller must call notifyDataSetChanged
     * itself.
     */
    public void setData(List<FollowingsResponse.FollowingsBean> data) {
        this.mData = data;
    }

    private List<FollowingsResponse.FollowingsBean> mData;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Read each time the footer is bound, so a change shows only after the footer is bound again.
     */
    private boolean loadComplete;
    /**
     * Stays null until the inbox read finishes and is passed to setChatStyleAttent as it is until
     * then. It only grows, and duplicates are kept.
     */
    private List<String> sayHiUsers;

    // 获取对谁打过招呼
    private void getChatRelative() {
        // just("") only gives the inbox read a stream to run on the io scheduler.
        // ChatUtils.zhaohuFolderHide() chooses between getMsgInbox and getMsgInboxPage.
        Observable.just("").map(new Func1<String, List<MessageInboxBean>>() {
                    @Override
                    public List<MessageInboxBean> call(String s) {
                        TimeStamper.star("DA");
                        return ChatUtils.zhaohuFolderHide() ?
                                ContactsDao.getMsgInbox() : ContactsDao.getMsgInboxPage();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }).subscribe(new Action1<List<MessageInboxBean>>() {
            @Override
            public void call(List<MessageInboxBean> messageInboxBeens) {
                if (sayHiUsers == null) {
                    sayHiUsers = new ArrayList<>();
                }
                String currentId = MyApplication.getInstance().getUser_2().getUserId();
                // With no current user id the list stays empty and no refresh happens.
                if (StringUtils.isEmpty(currentId)) {
                    return;
                }
                for (int i = 0; i < messageInboxBeens.size(); i++) {
                    MessageInboxBean bean = messageInboxBeens.get(i);
                    // Takes the sender if it is someone else, or else the receiver if it is
                    // someone else. Example with current user A: a message from B to A adds B, and
                    // one from A to C adds C.
                    if (!StringUtils.isEmpty(bean.getFromUserId()) && !currentId.equals(bean.getFromUserId())) {
                        sayHiUsers.add(bean.getFromUserId());
                    }else if (!StringUtils.isEmpty(bean.getReceiveId()) && !currentId.equals(bean.getReceiveId())) {
                        sayHiUsers.add(bean.getReceiveId());
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    public OneAttentionAdapter(List<FollowingsResponse.FollowingsBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
        getChatRelative();
    }

    public List<FollowingsResponse.FollowingsBean> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside mData are user rows (type 1); the one position after them is the footer
        // (type 2).
        return position < mData.size() ? 1 : 2;

    }

    @Override
    public int getItemCount() {
        // The footer is added only above 19 rows: 20 rows give 21 items, while 19 rows give 19
        // with no footer.
        return mData.size() > 19 ? mData.size() + 1 : mData.size();
    }

    public void setLoadComplete(boolean complete) {
        this.loadComplete = complete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.one_attention_item_layout, parent, false);
            return new ViewHolder(view);
        } else if (viewType == 2) {
            return LoadMoreHolder.getHolder(mContext, parent);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            bindHolder((ViewHolder) holder, position);
        } else if (getItemViewType(position) == 2) {
            LoadMoreHolder holder1 = (LoadMoreHolder) holder;
            holder1.setLoadComplete(loadComplete);
            // A new forwarder is set on every bind and reads mLoadMoreListener at tap time, so a
            // listener set after binding still gets the taps.
            holder1.setListener(new LoadMoreHolder.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    private void bindHolder(final ViewHolder holder, final int position) {
        // Only this row's bean and its follow user view are null-checked here; the portrait click below
        // skips later rows whose bean or follow user view is null.
        FollowingsResponse.FollowingsBean bean = mData.get(position);
        if (bean != null && bean.getFollowUserView() != null){
            // The placeholder is the female circle when ToolsUtil.isMan() is true, else the male
            // one. For the row's own user, sex 1 picks the female icon and background, and any
            // other value picks the male ones.
            ImageLoader.load(holder.portrait, bean.getFollowUserView().getIcon(),4,
                     ToolsUtil.isMan() ? R.drawable.one_portrait_female_circle:R.drawable.one_portrait_male_circle,false);
            holder.nick.setText(bean.getFollowUserView().getNickName());
            holder.sex.setImageResource(bean.getFollowUserView().getSex()==1?R.drawable.one_recom_icon_female_1:R.drawable.one_recom_icon_male_1);
            holder.sex.setBackgroundResource(bean.getFollowUserView().getSex()==1?R.drawable.one_recommend_female_layout:R.drawable.one_recommend_male_layout);
            holder.age.setText(bean.getFollowUserView().getAge()+mContext.getString(R.string.sui));
            holder.address.setText(bean.getFollowUserView().getLocation());
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped user and every user after them to the detail screen.
                    // Example: tapping row 2 of 5 sends rows 2, 3 and 4. mContext must be an
                    // Activity for the cast below.
                    ArrayList<OneDetailBean> list = new ArrayList<>();
                    for (int i = position; i < mData.size(); i++) {
                        FollowingsResponse.FollowingsBean item = mData.get(i);
                        if (item == null || item.getFollowUserView() == null) {
                            continue;
                        }
                        OneDetailBean bean = new OneDetailBean();
                        bean.id = String.valueOf(item.getFollowUserView().getUserId());
                        list.add(bean);
                    }
                    IntentUtils.startDetailActivity((Activity) mContext, list);
                }
            });

            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound.
                    cancelAttention(position);
                }
            });

            OneCityAdapter.setChatStyleAttent(mContext, holder.chat , String.valueOf(bean.getFollowUserView().getUserId()), bean.getFollowUserView().getIcon(), bean.getFollowUserView().getNickName(), sayHiUsers);
        }
    }

    private void cancelAttention(final int position) {
        // The bean is captured before the request so the success callback removes that same object
        // with remove(Object), even if rows have moved by the time the response arrives.
        final FollowingsResponse.FollowingsBean item = mData.get(position);
        NetworkDataApi.getInstance();
        // Unfollows the row's user on behalf of the current user's id.
        NetworkDataApi.unfollow(String.valueOf(mData.get(position).getFollowUserView().getUserId()),
                MyApplication.getInstance().getUserView().getUserId(), new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String t, Object result) {
                UIUtils.showToast(mContext.getString(R.string.yiqx));
                mData.remove(item);
                notifyDataSetChanged();
                // onEmpty fires only when this removal leaves the list empty and a listener is
                // set.
                if (mLoadMoreListener != null&&mData.size()==0) {
                    mLoadMoreListener.onEmpty();
                }
                return super.onSuccess(t, result);
            }

            @Override
            public boolean onFailure(String strMsg, HttpException error) {
                // On failure only a toast is shown; the row stays in the list.
                UIUtils.showToast(mContext.getString(R.string.quxgz));
                return super.onFailure(strMsg, error);
            }
        });
    }

    public void setListener(OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView portrait;
        public TextView nick;
        public ImageView sex;
        public TextView address;
        public TextView age;
        public Button chat;
        public TextView cancel;
        public LinearLayout sexAndAgeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.city_item_portrait);
            nick = (TextView) itemView.findViewById(R.id.city_item_nick);
            sex = (ImageView) itemView.findViewById(R.id.city_item_sex);
            address = (TextView) itemView.findViewById(R.id.city_item_address);
            age = (TextView) itemView.findViewById(R.id.city_item_age);
            chat = (Button) itemView.findViewById(R.id.city_item_chat);
            // The unfollow control is the view with id city_item_title.
            cancel = (TextView) itemView.findViewById(R.id.city_item_title);
            sexAndAgeLayout = (LinearLayout) itemView.findViewById(R.id.city_item_layout_1);
        }
    }

    /**
     * onLoadMore is forwarded from footer taps; onEmpty is called after an unfollow empties the
     * list.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
        void onEmpty();
    }
}
