/*
 * Binds a list of nearby users to a RecyclerView. It adds an advertisement header at position 0
 * when advResponse holds ads, and a load-more footer at the end once there are more than 19 users.
 * Because of the header, adapter positions and mData indexes differ by one; onBindViewHolder and
 * the portrait click convert between them. Each user row has a chat button. The button's look and
 * action come from a local greeting record (OneSayHiDao), whether the user is a man, VIP status,
 * Constants.IS_SHOW_ALIPAY, and sayHiUsers. sayHiUsers is filled in the background from the
 * message inbox when the adapter is built.
 */
package com.midenix.pelrorel.one.city;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.TimeStamper;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.one.detail.OneDetailBean;
import com.midenix.pelrorel.one.recommend.OneLoadMoreHolder;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OneCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OneUser> mData;
    private Context mContext;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTVIEW = 2;
    private static final int TYPE_HEADVIEW = 3;
    /**
     * Handed to the footer holder on every bind of the footer.
     */
    private boolean loadComplete;
    /**
     * Index into mData, not an adapter position, of the row to highlight. A value of -1 means no
     * highlight.
     */
    private int searchIndex = -1;
    /**
     * Ids of the other side of each inbox conversation. It stays null until the inbox query
     * delivers, and the chat-button rules treat null differently from empty.
     */
    private List<String> sayHiUsers;
    private OneCityFragment cityFragment;
    private OneAdvertiseResponse advResponse;

    public OneCityAdapter(List<OneUser> data, Context context, OneCityFragment fragment) {
        this.mData = data;
        this.mContext = context;
        this.cityFragment = fragment;
        // Starts the inbox load as soon as the adapter exists. The result arrives later on the
        // main thread.
        getChatRelative();
    }

    /**
     * Reads the inbox on the io scheduler, using the full inbox when ChatUtils.zhaohuFolderHide()
     * is true and the paged inbox otherwise. On the main thread it keeps, for each message, the
     * sender id if it is non-empty and not the current user, else the receiver id under the same
     * test. It then rebinds every row so chat buttons pick up the new list. The same id can be
     * added more than once.
     */
    private void getChatRelative() {
        Observable.just("")
                .map(new Func1<String, List<MessageInboxBean>>() {
                    @Override
                    public List<MessageInboxBean> call(String string) {
                        TimeStamper.star("DA");
                        List<MessageInboxBean> msgList;
                        if (ChatUtils.zhaohuFolderHide()) {
                            msgList = ContactsDao.getMsgInbox();
                        } else {
                            msgList = ContactsDao.getMsgInboxPage();
                        }
                        return msgList;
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
                    public void call(List<MessageInboxBean> msgList) {
                        // The list is created before the user-id check, so with an empty user id
                        // it ends up non-null but empty. Non-VIP men then get locked buttons
                        // instead of the null case.
                        if (sayHiUsers == null) {
                            sayHiUsers = new ArrayList<>();
                        }
                        String myUserId = MyApplication.getInstance().getUser_2().getUserId();
                        if (StringUtils.isEmpty(myUserId)) {
                            return;
                        }
                        for (int i = 0; i < msgList.size(); i++) {
                            MessageInboxBean bean = msgList.get(i);
                            if (!StringUtils.isEmpty(bean.getFromUserId()) && !myUserId.equals(bean.getFromUserId())) {
                                sayHiUsers.add(bean.getFromUserId());
                            } else if (!StringUtils.isEmpty(bean.getReceiveId()) && !myUserId.equals(bean.getReceiveId())) {
                                sayHiUsers.add(bean.getReceiveId());
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Does not notify. The caller must refresh the view after swapping data.
     */
    public void setData(List<OneUser> data) {
        this.mData = data;
    }

    public List<OneUser> getData() {
        return mData;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    /**
     * Changes the item count and shifts every user row by one, so the caller must call a full
     * notifyDataSetChanged afterwards.
     */
    public void setAdvList(OneAdvertiseResponse advResponse) {
        this.advResponse = advResponse;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.one_city_item_layout, parent, false);
            return new ViewHolder(itemView);
        } else if (viewType == TYPE_FOOTVIEW) {
            return OneLoadMoreHolder.getHolder(mContext, parent);
        } else if (viewType == TYPE_HEADVIEW) {
            return new OneCityAdvertiseHolder(UIUtils.inflate(R.layout.one_city_advertise_layout, parent));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // With the header present, adapter position 3 maps to mData index 2.
            if (advResponse != null && CollectionUtils.hasData(advResponse.advList)) {
                bind((ViewHolder) holder, position - 1);
            } else {
                bind((ViewHolder) holder, position);
            }
        } else if (getItemViewType(position) == TYPE_FOOTVIEW) {
            OneLoadMoreHolder moreHolder = (OneLoadMoreHolder) holder;
            // The footer only learns whether more pages exist. Loading more is driven outside this
            // adapter.
            moreHolder.setLoadComplete(loadComplete);
        } else if (getItemViewType(position) == TYPE_HEADVIEW){
            OneCityAdvertiseHolder advertiseHolder = (OneCityAdvertiseHolder) holder;
            advertiseHolder.bind(mContext, advResponse.advList, cityFragment,advResponse.second);
        }
    }

    /**
     * position here is already an mData index.
     */
    private void bind(ViewHolder holder, final int position) {
        final OneUser user = mData.get(position);
        ImageLoader.load(holder.portrait, user.userIcon,
                ToolsUtil.isMan() ?
                        R.drawable.one_portrait_default_small :
                        R.drawable.one_portrait_default_small,
                ToolsUtil.isMan() ?
                        R.drawable.one_portrait_default_small :
                        R.drawable.one_portrait_default_small);
        holder.nick.setText(user.nickName);
        // sex 1 gets the female icon and background. Any other value gets the male ones.
        holder.sex.setImageResource(user.sex == 1 ?
                R.drawable.one_recom_icon_female_1 :
                R.drawable.one_recom_icon_male_1);
        holder.sex.setBackgroundResource(user.sex == 1 ?
                R.drawable.one_recommend_female_layout : R.drawable.one_recommend_male_layout);
        holder.age.setText(user.age + MyApplication.getInstance().getString(R.string.sui));
        holder.address.setText(user.city);
        // Every bound row resets its background, so a recycled row never keeps a stale highlight.
        if (searchIndex == position) {
            holder.itemView.setBackgroundResource(R.drawable.one_search_bg);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the highlight and converts the data index back to an adapter position.
                // For example, searchIndex 4 with the ad header refreshes position 5.
                if (searchIndex > -1) {
                    int i = searchIndex;
                    searchIndex = -1;
                    notifyItemChanged(advResponse != null && CollectionUtils.hasData(advResponse.advList) ? i + 1 : i);
                }
                ArrayList<OneDetailBean> uidList = new ArrayList<OneDetailBean>();
                // Passes this user and every user after them, so with 30 users and position 10 the
                // detail screen gets 20 entries starting at the tapped one.
                for (int i = position; i < mData.size(); i++) {
                    OneDetailBean detailBean = new OneDetailBean();
                    detailBean.id = mData.get(i).userId;
                    detailBean.online = mData.get(i).isOnline;
                    uidList.add(detailBean);
                }
                // The context must be an Activity, or this cast throws.
                IntentUtils.startDetailActivity((Activity) mContext, uidList);
            }
        });
        // The title is only written when interest is non-null. It shows activeTimeString, or
        // R.string.lix when that is empty.
        if (user.interest != null) {
            if (!StringUtils.isEmpty(user.activeTimeString)) {
                holder.title.setText(user.activeTimeString);
            } else {
                holder.title.setText(UIUtils.getString(R.string.lix));
            }
        }
        // Enlarges the chat button's touch area by 10dp on each side.
        UIUtils.expandViewTouchDelegate(holder.chat, UIUtils.dip2px(10), UIUtils.dip2px(10),
                UIUtils.dip2px(10), UIUtils.dip2px(10));
        setChatStyleAttent(mContext, holder.chat, user.userId,
                user.userIcon, user.nickName, sayHiUsers);
    }

    /**
     * Only men, and only while Constants.IS_SHOW_ALIPAY is 0, are restricted. Their button is
     * unclickable until sayHiUsers is loaded, then clickable for VIPs or for users they already
     * have a conversation with. Everyone else can always click.
     */
    private static void setSayHi(Button chat, String userIdRemote, List<String> sayHiUsers) {
        if(ToolsUtil.isMan() && (Constants.IS_SHOW_ALIPAY == 0)) {  //如果是男性，且专区关闭，才会开启打招呼抢聊或者打招呼限聊;
            if(sayHiUsers == null) {
                chat.setClickable(false);
                return;
            }
            if (ToolsUtil.isVip() || sayHiUsers.contains(userIdRemote)) {
                chat.setClickable(true);
            } else {
                chat.setClickable(false);
            }
        } else {
            chat.setClickable(true);
        }
    }

    /**
     * Applies the same rules as setSayHi but also sets the tag read by setChatStyleAttent's click
     * handler. Tag 1 means open chat, with the chat background. Tag 0 means locked, with the
     * unpressable greeting background. Arabic locale picks the __ar drawables.
     */
    private static void setSayHiAttent(Button chat, String userIdRemote, List<String> sayHiUsers) {
        if(ToolsUtil.isMan() && (Constants.IS_SHOW_ALIPAY == 0)) {  //如果是男性，且专区关闭，才会开启打招呼抢聊或者打招呼限聊;
            if(sayHiUsers == null) {
                chat.setClickable(false);
                chat.setBackgroundResource(Utils.checkLanguage("ar") ? R.drawable.city_sayhi_unpr__ar : R.drawable.city_sayhi_unpr);
                chat.setTag(0);
                return;
            }
            if (ToolsUtil.isVip() || sayHiUsers.contains(userIdRemote)) {
                chat.setClickable(true);
                chat.setTag(1);
                chat.setBackgroundResource(Utils.checkLanguage("ar") ? R.drawable.city_chat__ar : R.drawable.city_chat);
            } else {
                chat.setTag(0);
                chat.setBackgroundResource(Utils.checkLanguage("ar") ? R.drawable.city_sayhi_unpr__ar : R.drawable.city_sayhi_unpr);
                chat.setClickable(false);
            }
        } else {
            chat.setClickable(true);
            chat.setTag(1);
            chat.setBackgroundResource(Utils.checkLanguage("ar") ? R.drawable.city_chat__ar : R.drawable.city_chat);
        }
    }

    /**
     * Chooses the action from the button's current text. R.string.qult opens a chat and
     * R.string.kuaisz sends a greeting. Any other text does nothing. Clickability is only adjusted
     * when a greeting is already recorded locally for this user.
     */
    public static void setChatStyle(final Context context, final Button chat, final String userIdRemote,
                                    final String userIconRemote, final String nickNameRemote,
                                    final List<String> sayHiUsers) {
        if (OneSayHiDao.getSayHiById(userIdRemote) == 1) {
            setSayHi(chat, userIdRemote, sayHiUsers);
        }
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence text = ((Button) v).getText();
                if (text.equals(UIUtils.getString(R.string.qult))) {
                    IntentUtils.toChat(context, userIdRemote, userIconRemote, nickNameRemote, "");
                } else if (text.equals(UIUtils.getString(R.string.kuaisz))) {
                    UmsUitl.onClick("greeting_btn");
                    OneCityPresenter.sayHi(userIdRemote, new NetWorkCallBack() {
                        @Override
                        public boolean onStart(String tag) {
                            return false;
                        }

                        @Override
                        public boolean onSuccess(String tag, Object o) {
                            // Records the greeting locally first, so later binds see getSayHiById
                            // == 1. It then updates the button and inserts a local greeting
                            // message into the chat store.
                            OneSayHiDao.insertSayHiId(userIdRemote);
                            setSayHi(chat, userIdRemote, sayHiUsers);
                            OneChatUtils.insertGreetLetter(MyApplication.getInstance().getUser_2().getUserId(),
                                    userIdRemote,userIconRemote,nickNameRemote);
                            return false;
                        }

                        @Override
                        public boolean onFailure(String tag, HttpException e) {
                            // The request failed. The user sees the R.string.dazhs toast and the
                            // button is left as it was.
                            UIUtils.showToast(context.getString(R.string.dazhs));
                            return false;
                        }

                        @Override
                        public boolean onLoading(String tag, long total, long current, boolean skipCache) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * The tag-based variant used for rows. Users with a recorded greeting get tag 0 or 1 from
     * setSayHiAttent. Users without one get tag 2 and the greeting background, so a first tap
     * sends a greeting.
     */
    public static void setChatStyleAttent(final Context context, final Button chat, final String userIdRemote,
                                    final String userIconRemote, final String nickNameRemote,
                                    final List<String> sayHiUsers) {

        if (OneSayHiDao.getSayHiById(userIdRemote) == 1) {
            setSayHiAttent(chat, userIdRemote, sayHiUsers);
        }else {
            chat.setTag(2);
            chat.setBackgroundResource(Utils.checkLanguage("ar")? R.drawable.city_sayhi_ar : R.drawable.city_sayhi);
        }
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                button.getText();
                // Tag 1 opens the chat and tag 2 sends a greeting. Tag 0 falls through and the tap
                // does nothing.
                if (Integer.parseInt(button.getTag().toString()) == 1) {
                    IntentUtils.toChat(context, userIdRemote, userIconRemote, nickNameRemote, "");
                } else if(Integer.parseInt(button.getTag().toString()) == 2) {
                    UmsUitl.onClick("greeting_btn");
                    OneCityPresenter.sayHi(userIdRemote, new NetWorkCallBack() {
                        @Override
                        public boolean onStart(String tag) {
                            return false;
                        }

                        @Override
                        public boolean onSuccess(String tag, Object o) {
                            OneSayHiDao.insertSayHiId(userIdRemote);
                            // After a successful greeting, the tag becomes 1 or 0. For example, a
                            // non-VIP man greeting someone not in sayHiUsers ends with tag 0, a
                            // locked button.
                            setSayHiAttent(chat, userIdRemote, sayHiUsers);
                            OneChatUtils.insertGreetLetter(MyApplication.getInstance().getUser_2().getUserId(),
                                    userIdRemote,userIconRemote,nickNameRemote);
                            return false;
                        }

                        @Override
                        public boolean onFailure(String tag, HttpException e) {
                            UIUtils.showToast(context.getString(R.string.dazhs));
                            return false;
                        }

                        @Override
                        public boolean onLoading(String tag, long total, long current, boolean skipCache) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Header first: position 0 is the ad header whenever ads exist. Otherwise the last
        // position is the footer once mData has more than 19 users, and every other position is a
        // user row.
        if (position == 0 && advResponse != null && CollectionUtils.hasData(advResponse.advList)) {
            return TYPE_HEADVIEW;
        } else if (mData.size() > 19 && position == getItemCount() - 1) {
            return TYPE_FOOTVIEW;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.hasData(mData)) {
            if (advResponse != null && CollectionUtils.hasData(advResponse.advList)) {
                // For example, 20 users with ads give 22 items (header, 20 rows, footer), while 19
                // users without ads give exactly 19.
                return mData.size() > 19 ? mData.size() + 2 : mData.size() + 1;
            } else {
                return mData.size() > 19 ? mData.size() + 1 : mData.size();
            }
        } else {
            // With no users nothing is shown, not even the ad header.
            return 0;
        }
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    /**
     * Views of one user row. sexAndAgeLayout is looked up but not used by bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView portrait;
        public TextView nick;
        public ImageView sex;
        public TextView address;
        public TextView age;
        public TextView title;
        public Button chat;
        public LinearLayout sexAndAgeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.city_item_portrait);
            nick = (TextView) itemView.findViewById(R.id.city_item_nick);
            sex = (ImageView) itemView.findViewById(R.id.city_item_sex);
            address = (TextView) itemView.findViewById(R.id.city_item_address);
            age = (TextView) itemView.findViewById(R.id.city_item_age);
            chat = (Button) itemView.findViewById(R.id.city_item_chat);
            title = (TextView) itemView.findViewById(R.id.city_item_title);
            sexAndAgeLayout = (LinearLayout) itemView.findViewById(R.id.city_item_layout_1);
        }

    }
}
