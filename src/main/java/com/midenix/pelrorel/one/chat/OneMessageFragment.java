/*
 * Shows the message inbox as a list of conversations, with an empty page, a customer service
 * entry, a gift folder hint and a filter for clearing old letters. The presenter's getData
 * requests the conversations, and onGetDataBack takes a full list: on the first call it shows only
 * recent conversations plus a "more" row, and on later calls it shows all of them. A
 * ContentObserver on three contacts URIs reloads the list, or while the fragment is hidden sets
 * dataChangeFlag so that onHiddenChanged reloads once it is shown again. Clicking a row opens a
 * chat with request code 3, and onActivityResult then zeroes that row's unread count. Observers,
 * the EventBus subscription and the local broadcast receiver are registered in onCreate and
 * released in onDestroy.
 */
package com.midenix.pelrorel.one.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.ui.adapter.DefaultAdapter;
import com.dalmerel.ui.fragment.BaseFragment;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.data.FansListProvider;
import com.midenix.pelrorel.event.NoReplyEvent;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.response.FollowersResponse;
import com.midenix.pelrorel.model.response.GetOnlineResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.myspace.OneSpaceTwoBtnDialog;
import com.midenix.pelrorel.one.myspace.set.OneCustomerServicesActivity;
import com.midenix.pelrorel.presenter.MsgBoxPresenterNew;
import com.midenix.pelrorel.presenter.Presenter;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.ClearLetterDialog;
import com.midenix.pelrorel.util.ContactsUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.TimeUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.holder.MessageBoxHolder;
import com.midenix.pelrorel.view.holder.MessageBoxMoreHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 一个app篇
 * 首页消息
 */

public class OneMessageFragment extends BaseFragment {
    public static final long duration = 300000L;
    protected final String TAG = getClass().getSimpleName();
    private ListView mListView;
    private LinearLayout llAdvContainer;
    private LinearLayout mEmptyPage;
    private RelativeLayout notiBanner;
    private TextView notiBannerNumber;
    private TextView delete;
    private TextView clear;
    private View mIgnoreBtn;
    private View mGiftFolderView;
    private View notifyDot;
    private long notifyUnReadCount;
    private Tab4MessageAdapter mAdapter;
    private MsgBoxPresenterNew mPresenter;
    /**
     * Set by the observer when a change arrives while the fragment is hidden, and cleared once
     * onHiddenChanged has reloaded.
     */
    private boolean dataChangeFlag;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, so onChange
     * runs there.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            LogUtil.i(TAG, "the msginbox data is changed uri:" + uri);
            LogUtil.i(TAG, "the msginbox data is changed isVisible:" + isVisible() + " hidden:" + isHidden());
            // While hidden, no reload happens; the change is only remembered.
            if (isHidden()) {
                dataChangeFlag = true;
                return;
            }
            // A null uri matches none of the three, so it triggers no reload but still clears the
            // flag.
            if (ContactsDao.INSERT_URI.equals(uri) || ContactsDao.UPDATE_URI.equals(uri)
                    || ContactsDao.UPDATE_FIELD_URI.equals(uri)) {
                mPresenter.getData();
            }
            dataChangeFlag = false;
        }
    };

    private boolean isFinalItem = false;
    private boolean isFirstItem = false;
    /**
     * Reused buffer of user ids; it is cleared before each online-status request.
     */
    List<String> onlineIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus needs at least one @Subscribe method on a registered object; onEventMainThread
        // provides it. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The presenter must exist before onCreateView, because initView calls mPresenter.getData.
        mPresenter = new MsgBoxPresenterNew(this);
        mPresenter.updateVIPState();
        ChatUtils.uploadRedPacketListInbackground();


        // notifyForDescendants is false, so only these exact URIs reach the observer, not paths
        // below them.
        getActivity().getContentResolver().registerContentObserver(ContactsDao.INSERT_URI, false, mContentObserver);
        getActivity().getContentResolver().registerContentObserver(ContactsDao.UPDATE_URI, false, mContentObserver);
        getActivity().getContentResolver().registerContentObserver(ContactsDao.UPDATE_FIELD_URI, false, mContentObserver);
        //Register Receiver;
        IntentFilter filter = new IntentFilter("com.pelrorel.WX_PAY_UI_SUCCESS");
        // The receiver field is created by a field initializer, so it is already non-null here.
        // Being a local broadcast, only senders in this process can reach it.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(receiver, filter);

    }


    /**
     * Runs the DAO query on a pool thread. If the user is a man with no gift-folder users, the
     * folder is made INVISIBLE. Otherwise the dot shows whether any gift is unchecked.
     */
    private void loadGiftFolderState() {
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                List<MessageBean> chatlist = MessageDao.getGiftFolderUsers();
                if (ToolsUtil.isMan() && CollectionUtils.isEmpty(chatlist)) {
                    setGiftFolder(false);
                } else {
                    boolean hasUncheckGift = ChatUtils.hasUncheckGift(chatlist);
                    setGiftFolderHint(hasUncheckGift);
                }
            }
        });
    }

    /**
     * Posted to the UI thread because loadGiftFolderState calls it from a pool thread, and views
     * may only be touched on the UI thread.
     */
    void setGiftFolder(final boolean b) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mGiftFolderView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    void setGiftFolderHint(final boolean b) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                notifyDot.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.tab4_fragment, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        initCustomerService(v);
        mPresenter.getData();

        llAdvContainer = (LinearLayout) v.findViewById(R.id.ll_adv_container);

        notifyDot = v.findViewById(R.id.notify_dot);
        mEmptyPage = (LinearLayout) v.findViewById(R.id.tab4_empty_page);
        delete = (TextView) v.findViewById(R.id.message_delete);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new OneChatClearDialog().show(getActivity().getFragmentManager(), "");
            }
        });
        //筛选 私信
        clear = (TextView) v.findViewById(R.id.clear);
        if (ToolsUtil.isAorB()) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }

        mIgnoreBtn = v.findViewById(R.id.unread_btn);
        mIgnoreBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ChatUtils.ignoreUnread(getFragmentManager());
            }
        });

        mGiftFolderView = v.findViewById(R.id.gift);
        mGiftFolderView.setVisibility(View.GONE);
        mGiftFolderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        initListView(v);


        if (!ToolsUtil.isAorB()) {
            clear.setVisibility(View.GONE);
        } else {
            clear.setVisibility(View.VISIBLE);
            // The dialog hands back a count that is used as a number of hours. For page 24, the
            // time point 24 hours back goes to ContactsUtils.deleteByTime. Zero or a negative
            // value deletes nothing.
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClearLetterDialog.showDialog(getActivity().getFragmentManager(), new ClearLetterDialog.OnConfirmListener() {
                        @Override
                        public void confirm(int page) {
                            if (page > 0) {
                                ContactsUtils.deleteByTime(TimeUtil.timeBeforInHours(page), true);
                            }
                        }
                    });
                }
            });
        }
    }

    private void initListView(View v) {
        mListView = (ListView) v.findViewById(R.id.tab4_layout_list);

        // Starts bound to mTotalDatas, which is still the empty list created at construction, so
        // no "more" row is shown.
        mAdapter = new Tab4MessageAdapter(mListView, mTotalDatas);
        mAdapter.setHasMore(false);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int rawPosition, final long id) {
                final int position = rawPosition;

                // Header rows cannot be deleted
                if (mListView.getHeaderViewsCount() > 0 && rawPosition <= mListView.getHeaderViewsCount() - 1) {
                    return true;
                }
                // Neither can the fans entry, which sits right after the headers
                if (mAdapter != null && mAdapter.isHasFans()) {
                    if (mListView.getHeaderViewsCount() > 0) {
                        // For example, with one header and the fans entry present, raw positions 0
                        // and 1 are refused (1 <= 1 - 1 + 1), and deletion starts at position 2.
                        if (rawPosition <= mListView.getHeaderViewsCount() - 1 + 1) {
                            return true;
                        }
                    } else {
                        if (rawPosition == 0) {
                            return true;
                        }
                    }
                }
                // The list's own adapter is asked, not mAdapter, so the raw position,
                // which counts header rows, is resolved against the same numbering the
                // click used. The item is taken now, while the position still matches it.
                final MessageInboxBean longPressedBean = (MessageInboxBean) mListView.getAdapter().getItem(position);
                OneSpaceTwoBtnDialog oneSpaceTwoBtnDialog = OneSpaceTwoBtnDialog.getInstance(
                        getString(R.string.quers), "", "");
                // The listener is attached after show. It only matters on a button press, which
                // happens later.
                oneSpaceTwoBtnDialog.show(getActivity().getSupportFragmentManager());
                oneSpaceTwoBtnDialog.setListener(new OneSpaceTwoBtnDialog.OneSpaceTwoBtnListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        MessageInboxBean bean = longPressedBean;
                        if (bean != null) {
                            // Only the DAO row is deleted here; the adapter data is not touched
                            // directly.
                            ContactsDao.delete(bean, true);
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                        return;
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, any deferred reload runs first. Then online state is requested for
        // every conversation's user id.
        if (!hidden) {
            if (mPresenter != null) {
                if (dataChangeFlag) {
                    mPresenter.getData();
                    dataChangeFlag = false;
                }
                if (mTotalDatas != null && mTotalDatas.size() > 0) {
                    onlineIds.clear();
                    for (MessageInboxBean bean : mTotalDatas) {
                        onlineIds.add(bean.getUserId());
                    }
                    mPresenter.getOnLineList(onlineIds);
                }
                // VIP state may have changed while the fragment was hidden, so the entry's
                // visibility is recomputed.
                customerService.setVisibility(ToolsUtil.isVip() ? View.VISIBLE : View.GONE);
            }

        }
        com.dalmerel.common.utils.LogUtil.i(TAG, "onHiddenChanged: " + hidden);
    }

    /**
     * Writes 1 for each conversation user in the response's online list and 0 for the rest, then
     * reloads through the presenter so rows show the stored state.
     */
    public void updateOnlineStatus(GetOnlineResponse response) {
        for (MessageInboxBean bean : mTotalDatas) {
            if (response.getOnlineList().contains(bean.getUserId())) {
                ContactsDao.updateOnLineState(bean.getUserId(), 1);
            } else {
                ContactsDao.updateOnLineState(bean.getUserId(), 0);
            }
        }
        refresh();
    }

    public void showEmptyPage() {
        mEmptyPage.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    public void closeEmptyPage() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyPage.setVisibility(View.GONE);
    }

    public void refresh() {
        if (mPresenter != null)
            mPresenter.getData();
    }

    @Subscribe
    public void onEventMainThread(NoReplyEvent event) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Wraps DefaultAdapter for inbox rows. hasFans records that the fans entry has been inserted
     * at index 0 of the adapter data.
     */
    class Tab4MessageAdapter extends DefaultAdapter<MessageInboxBean> {
        /**
         * -1 means no row has been clicked yet. It is set by onItemClickInner and read after
         * returning from a chat.
         */
        private int mClickPosition = -1;
        boolean hasFans;

        public boolean isHasFans() {
            return hasFans;
        }

        public void setHasFans(boolean hasFans) {
            this.hasFans = hasFans;
        }

        public Tab4MessageAdapter(AbsListView view,
                                  List<MessageInboxBean> data) {
            super(view, data);
        }

        @Override
        protected BaseHolder getHolder() {
            return new MessageBoxHolder();
        }

        @Override
        public BaseHolder getMoreHolder() {
            // A new holder is created on each call and kept in moreHolder, so onLoadMore updates
            // the one most recently built.
            moreHolder = new MessageBoxMoreHolder(Tab4MessageAdapter.this, hasMore());
            return moreHolder;
        }

        public void setHasMore(boolean flag) {
            hasMore = flag;
        }

        public boolean hasMore() {
            return hasMore;
        }

        /**
         * Drops the 48-hour filter and shows all of mTotalDatas. setData replaces the list and so
         * loses any fans entry; hasFans is therefore cleared and checkFansItem puts the entry back
         * at index 0.
         */
        @Override
        public void onLoadMore() {
            setHasMore(false);
            moreHolder.setData(1);
            setData(mTotalDatas);
            notifyDataSetChanged();
            if (isHasFans()) {
                setHasFans(false);
                checkFansItem();
            }
        }

        @Override
        public void onItemClickInner(int position) {
            // position indexes the adapter data, without headers. A position at or past the end,
            // such as the "more" row, is ignored.
            if (position >= getData().size()) return;
            MessageInboxBean mMsgBean = getData().get(position);
            switch (mMsgBean.getConversationType()) {
                case 1: {
                    // this conversation type opens no page
                    break;
                }
                case 2: {
                    IntentUtils.toMyFansFolder(getActivity(), 1, null);
                    break;
                }
                default: {
                    // Request code 3 is what onActivityResult checks to refresh the clicked row.
                    IntentUtils.toChat(OneMessageFragment.this, mMsgBean, 3);
                    break;
                }
            }
            // Unread is cleared both through the presenter and on the in-memory bean, so the row
            // updates at once.
            mPresenter.setUnReadCountZero(mMsgBean);
            mMsgBean.setUreadCount(0);
            notifyDataSetChanged();
            mClickPosition = position;
        }

        /**
         * Zeroes the unread count of the remembered row again after returning from a chat. A
         * position outside the current data is skipped.
         */
        public void notifyClickedItemDataChange() {
            if (mClickPosition > -1 && mClickPosition < getData().size()) {

                MessageInboxBean mMsgBean = getData().get(mClickPosition);
                mMsgBean.setUreadCount(0);
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate registered, in the same three channels.
        getActivity().getContentResolver().unregisterContentObserver(mContentObserver);
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(receiver);
    }

    List<MessageInboxBean> mTotalDatas = new ArrayList<>();

    /**
     * False until the first onGetDataBack finishes, so only the first load applies the 48-hour
     * filter; every later load shows the full list.
     */
    boolean refresh;

    public void onGetDataBack(List<MessageInboxBean> totalDatas) {
        if (mAdapter != null) {
            // The fans flag is reset because setData below replaces the list and any fans entry
            // with it.
            mAdapter.setHasFans(false);
        }
        // Keeps the full list even when fewer rows are shown, so onLoadMore and the online-status
        // query see everything.
        this.mTotalDatas = totalDatas;

        if (CollectionUtils.hasData(totalDatas)) {
            mIgnoreBtn.setVisibility(View.VISIBLE);
            List<MessageInboxBean> datas = new ArrayList<>();
            if (refresh) {
                datas.addAll(totalDatas);
            } else {
                // On the first load only show conversations from the last 48 hours
                for (int i = 0; i < totalDatas.size(); i++) {
                    long time = totalDatas.get(i).getSendTime();
                    // 172800000 ms = 48 × 3600 × 1000. A send time of 0 or less is never filtered
                    // out.
                    if (time > 0 && time <= System.currentTimeMillis() - 172800000L) {
                        continue;
                    }
                    datas.add(totalDatas.get(i));
                }
                if (datas.isEmpty()) {
                    // If no conversation is recent, the newest one is kept anyway (as long as the
                    // list is ordered with it first), so the list is never blank. For example, 5
                    // old conversations give 1 shown row.
                    datas.add(totalDatas.get(0));
                }
            }


            if (mAdapter == null) {
                mAdapter = new Tab4MessageAdapter(mListView, datas);
            } else {
                mAdapter.setData(datas);
            }

            // Example: 10 conversations with 3 recent ones give 3 rows plus a "more" row. After
            // refresh, sizes match and no "more" row appears.
            if (datas.size() < totalDatas.size()) {
                mAdapter.setHasMore(true);
            } else {
                mAdapter.setHasMore(false);
            }

            if (mListView.getAdapter() == null) {
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            closeEmptyPage();
        } else {
            showEmptyPage();
        }
        refresh = true;
    }

    /**
     * Does nothing when ChatUtils.fansChatSwitcher returns true. Otherwise it makes sure an
     * adapter is attached and inserts the fans entry at index 0, at most once while hasFans stays
     * true.
     */
    private void checkFansItem() {
        if (ChatUtils.fansChatSwitcher())
            return;

        if (mAdapter == null) {
            // With no adapter yet, it starts from null data, so the fans entry can be the only
            // row.
            mAdapter = new Tab4MessageAdapter(mListView, null);
            mAdapter.setHasMore(false);
        }
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
            closeEmptyPage();
        }
        if (!mAdapter.isHasFans()) {
            mAdapter.setHasFans(true);
            mAdapter.addItem(ChatUtils.getFansMessagebox(), 0);
        }
    }

    /**
     * Loads the fans list asynchronously. If fans exist and refresh is set, the adapter data is
     * cleared so the fans entry is the only row. With no fans, a refresh restores mTotalDatas.
     * When fansChatSwitcher is on, it only restores mTotalDatas on refresh.
     */
    private void addFansItem(final boolean refresh) {
        if (ChatUtils.fansChatSwitcher()) {
            if (refresh && mAdapter != null) {
                mAdapter.setData(mTotalDatas);
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        FansListProvider.getInstance().loadData(false, new FansListProvider.CallBack() {

            @Override
            public void onCallback(List<FollowersResponse.FollowersBean.FollowUserViewBean> result) {
                if (CollectionUtils.hasData(result)) {

                    if (refresh) {
                        if (mAdapter == null) {
                            mAdapter = new Tab4MessageAdapter(mListView, null);
                            mAdapter.setHasMore(false);
                        }
                        mAdapter.setData(null);
                        if (mListView.getAdapter() == null) {
                            mListView.setAdapter(mAdapter);
                        }

                        closeEmptyPage();
                    }

                    if (!mAdapter.isHasFans()) {
                        mAdapter.setHasFans(true);
                        mAdapter.addItem(ChatUtils.getFansMessagebox(), 0);
                    }
                } else {
                    if (refresh && mAdapter != null) {
                        mAdapter.setData(mTotalDatas);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public String tag() {
                // Identifies this fragment's request to FansListProvider by the class name.
                return TAG;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAdapter != null) {
            if (requestCode == 3) {
                mAdapter.notifyClickedItemDataChange();
            }
            return;
        }
    }

    private View noReplyHeader;

    private RelativeLayout customerService;

    /**
     * The parameter is the fragment's root view, searched for the customer service entry.
     */
    private void initCustomerService(View headerView) {

        customerService = (RelativeLayout) headerView.findViewById(R.id.customer_service);
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OneCustomerServicesActivity.class));
            }
        });
        // Only VIP users see the entry; others get GONE, so it takes no space.
        customerService.setVisibility(ToolsUtil.isVip() ? View.VISIBLE : View.GONE);
    }

    /**
     * On a pay-success broadcast, it asks the server for VIP state. onSuccess shows the customer
     * service entry without reading the response, and returns true.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkDataApi.isVIP(new Presenter() {
                @Override
                public boolean onSuccess(String url, BaseResponse response) {
                    customerService.setVisibility(View.VISIBLE);
                    return true;
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, because VIP state can change while another screen is in
        // front.
        customerService.setVisibility(ToolsUtil.isVip() ? View.VISIBLE : View.GONE);
    }
}
