/*
 * RecyclerView adapter for the follower list: one row per bean, plus a trailing load-more footer
 * once the list holds 20 or more items. When it is constructed, it reads message-inbox records on
 * an io thread and collects the other party's id from each record into sayHiUsers. Rows pass
 * sayHiUsers on when styling their chat button, and the list rebinds once that read finishes. The
 * owning fragment drives paging: it replaces or appends to the list through setData and getData,
 * and sets loadComplete. Footer taps are forwarded to the listener the fragment installed.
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
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.response.FollowersResponse;
import com.midenix.pelrorel.one.city.OneCityAdapter;
import com.midenix.pelrorel.one.detail.OneDetailBean;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OneFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: data rows versus the footer, chosen by position against the list size.
     */
    private static final int RECYCLER_ITEM_NORMAL = 1;
    private static final int RECYCLER_ITEM_MORE = 2;

    private List<FollowersResponse.FollowersBean> mData;
    private Context mContext;
    /**
     * Copied into the footer holder each time the footer is bound.
     */
    private boolean loadComplete;

    /**
     * Stays null until the inbox read delivers; rows bound before then pass null to the chat
     * styling.
     */
    private List<String> sayHiUsers;

    public OneFollowAdapter(List<FollowersResponse.FollowersBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;

        // The inbox read starts in the constructor, so each new adapter reads the inbox again.
        getChatRelative();
    }

    private void getChatRelative(){
        Observable
                .just("")
                .map(new Func1<String, List<MessageInboxBean>>() {
                    @Override
                    public List<MessageInboxBean> call(String s) {
                        TimeStamper.star("DA");
                        // Whether the full inbox or the paged query is used depends on
                        // ChatUtils.zhaohuFolderHide().
                        return ChatUtils.zhaohuFolderHide()?ContactsDao.getMsgInbox():ContactsDao.getMsgInboxPage();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe(new Action1<List<MessageInboxBean>>() {
                    @Override
                    public void call(List<MessageInboxBean> messageInboxBeans) {
                        // The list is created on the first delivery and appended to afterwards.
                        if(sayHiUsers==null)
                            sayHiUsers=new ArrayList<>();
                        String userId= MyApplication.getInstance().getUser_2().getUserId();
                        // With no user id, the list stays empty and the return skips the rebind.
                        if(StringUtils.isEmpty(userId))
                            return;
                        for(int i=0;i<messageInboxBeans.size();i++){
                            MessageInboxBean item=messageInboxBeans.get(i);
                            // The sender id is taken if it is set and not the user's own;
                            // otherwise the receiver id is taken under the same test. For example,
                            // a record sent from the user to X adds X.
                            if(!StringUtils.isEmpty(item.getFromUserId())&&!userId.equals(item.getFromUserId()))
                                sayHiUsers.add(item.getFromUserId());
                            else if(!StringUtils.isEmpty(item.getReceiveId())&&!userId.equals(item.getReceiveId()))
                                sayHiUsers.add(item.getReceiveId());
                        }
                        // Rebinding lets rows already on screen restyle their chat button with the
                        // collected ids.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Swaps the list reference only; the caller has to call notifyDataSetChanged.
     */
    public void setData(List<FollowersResponse.FollowersBean> mData){
        this.mData=mData;
    }

    /**
     * Returns the live list, which the fragment appends later pages to directly.
     */
    public List<FollowersResponse.FollowersBean> getData(){
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data belong to the footer; with 20 items, position 20 is the footer.
        if(position<mData.size()){
            LogUtil.e("itemview","RECYCLER_ITEM_NORMAL");
            return RECYCLER_ITEM_NORMAL;
        }
        LogUtil.e("itemview","RECYCLER_ITEM_MORE");
        return RECYCLER_ITEM_MORE;
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==RECYCLER_ITEM_NORMAL){
            View view= LayoutInflater.from(mContext).inflate(R.layout.one_attention_item_layout,parent,false);
            return new ViewHolder(view);
        }else if(viewType==RECYCLER_ITEM_MORE){
            return LoadMoreHolder.getHolder(mContext,parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)==RECYCLER_ITEM_NORMAL){
            bindHolder((ViewHolder)holder,position);
        }else if(getItemViewType(position)==RECYCLER_ITEM_MORE){
            // Each footer bind reapplies the complete flag and a new listener that forwards to
            // mLoadMoreListener when one is set.
            LoadMoreHolder moreHolder=(LoadMoreHolder)holder;
            moreHolder.setLoadComplete(loadComplete);
            moreHolder.setListener(new LoadMoreHolder.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if(mLoadMoreListener!=null){
                        mLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    private void bindHolder(ViewHolder holder, final int position) {
        // Rows with a null bean or a null user view are not written, so a recycled holder keeps
        // what it showed before.
        final FollowersResponse.FollowersBean bean = mData.get(position);
        if (bean != null&&bean.getFollowUserView()!=null) {

            ImageLoader.load(holder.portrait, bean.getFollowUserView().getIcon(), 4,
                    ToolsUtil.isMan()?R.drawable.one_portrait_female_circle:R.drawable.one_portrait_male_circle, false);
            holder.nick.setText(bean.getFollowUserView().getNickName());
            // Sex 1 gets the female icon and background; any other value gets the male ones.
            holder.sex.setImageResource(bean.getFollowUserView().getSex()==1?R.drawable.one_recom_icon_female_1:R.drawable.one_recom_icon_male_1);
            holder.sex.setBackgroundResource(bean.getFollowUserView().getSex()==1?R.drawable.one_recommend_female_layout:R.drawable.one_recommend_male_layout);
            holder.age.setText(bean.getFollowUserView().getAge() + mContext.getString(R.string.sui));
            holder.address.setText(bean.getFollowUserView().getLocation());


            // The title is hidden on every row.
            holder.title.setVisibility(View.GONE);

            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids run from the tapped row to the end of the list, tapped user first.
                    // For example, tapping position 3 of 10 passes up to 7 ids; rows without a
                    // user view are skipped.
                    ArrayList<OneDetailBean> detailList = new ArrayList<>();
                    for (int i = position; i <mData.size(); i++) {
                        if (mData.get(i) == null || mData.get(i).getFollowUserView() == null) continue;
                        OneDetailBean detailBean = new OneDetailBean();
                        detailBean.id = String.valueOf(mData.get(i).getFollowUserView().getUserId());
                        detailList.add(detailBean);
                    }
                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity context.
                    IntentUtils.startDetailActivity((Activity)mContext,detailList);
                }
            });

            // The chat button is styled from this user's id, icon and nick, and from the collected
            // sayHiUsers ids.
            OneCityAdapter.setChatStyleAttent(mContext,holder.chat,
                    String.valueOf(bean.getFollowUserView().getUserId()),
                    bean.getFollowUserView().getIcon(),bean.getFollowUserView().getNickName(),sayHiUsers);
        }
    }

    @Override
    public int getItemCount() {
        // A footer row is added only for more than 19 items; with 19 there is no footer, so
        // load-more cannot fire.
        if(mData.size()>19)
            return mData.size() + 1;
        else
            return mData.size();
    }

    /**
     * Holds the views of one_attention_item_layout, looked up once per holder.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView portrait;
        public TextView nick;
        public ImageView sex;
        public TextView address;
        public TextView age;
        public Button chat;
        public TextView title;
        public LinearLayout sexAndAgeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            portrait=(ImageView)itemView.findViewById(R.id.city_item_portrait);
            nick=(TextView)itemView.findViewById(R.id.city_item_nick);
            sex=(ImageView)itemView.findViewById(R.id.city_item_sex);
            address=(TextView)itemView.findViewById(R.id.city_item_address);
            age=(TextView)itemView.findViewById(R.id.city_item_age);
            chat=(Button)itemView.findViewById(R.id.city_item_chat);
            title=(TextView)itemView.findViewById(R.id.city_item_title);
            sexAndAgeLayout=(LinearLayout)itemView.findViewById(R.id.city_item_layout_1);
        }
    }

    /**
     * Installed by the fragment; the footer's load-more tap is routed to its onLoadMore.
     */
    private OnLoadMoreListener mLoadMoreListener;

    public void setListener(OnLoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
    }

    public interface OnLoadMoreListener{
        void onLoadMore();
        void onEmpty();
    }
}
