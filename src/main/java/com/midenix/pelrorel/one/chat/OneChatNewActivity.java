/*
 * Runs a one-to-one chat screen for the peer described by the "key_inbox" extra, and finishes at
 * once when that extra is missing. onCreate builds the input holder and bottom panels and
 * registers a content observer on the message insert and update URIs, plus EventBus and a local
 * pay-success receiver; it then asks ChatNewPresenter for the stored messages. The presenter
 * answers through onGetMsgBack. That method splits the messages into ordinary list rows and
 * special-style messages, chooses the bottom panel from the last message's bottom state, and
 * scrolls to the end. Later inserts or updates for this peer reach the observer, which calls
 * refresh and so onGetMsgBack again. Attention, gift, block and report actions share the
 * relationship response cached by SpacePresenterProxy. The public static bulk-send counters are
 * reset in onDestroy.
 */
package com.midenix.pelrorel.one.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.MediaType;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.databinding.ActivityChatNewBinding;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.bean.RelationBean;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.gift.OneGiftDialogFragment;
import com.midenix.pelrorel.one.chat.gift.OneGiftListResponse;
import com.midenix.pelrorel.one.chat.gift.OneOpenGiftEvent;
import com.midenix.pelrorel.one.conversation.OneConversationUtil;
import com.midenix.pelrorel.one.game.OneGameActivity;
import com.midenix.pelrorel.one.myspace.Event.ImageCropEvent;
import com.midenix.pelrorel.one.myspace.attention.OneAttentionUtil;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.one.replugin.turntable.TurntableProtocol;
import com.midenix.pelrorel.one.replugin.turntable.TurntableUtil;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;
import com.midenix.pelrorel.one.secret.OneSecretDialog;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.presenter.SayHiPresenter;
import com.midenix.pelrorel.presenter.SpacePresenter;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.GiftStateManager;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.ISendMessageListner;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.SpacePresenterWrap;
import com.midenix.pelrorel.util.StategyUtils;
import com.midenix.pelrorel.util.StatisticsUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;
import com.midenix.pelrorel.view.IChatNewView;
import com.midenix.pelrorel.view.custome.ChatInputBox;
import com.midenix.pelrorel.view.custome.CommonDialogListener;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.midenix.pelrorel.view.custome.ResizeLayout;
import com.midenix.pelrorel.view.custome.SendOneGiftNoWriteDialog;
import com.midenix.pelrorel.view.holder.ChatInputHolder;
import com.midenix.pelrorel.view.holder.ChatPayHolder;
import com.midenix.pelrorel.view.holder.ChatWaitHolder;
import com.midenix.pelrorel.view.holder.QAHolder;
import com.midenix.pelrorel.view.holder.QuestionStrHolder;
import com.midenix.pelrorel.view.holder.TemplateWordHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the listener for the input box, the message holders and
 * the "more" popup, so most UI events in the chat arrive here as callbacks.
 */
public class OneChatNewActivity extends OneBaseActivity implements View.OnClickListener,
        ChatInputBox.ChatInputBoxListener, ISendMessageListner, IChatNewView, DialogUtils.MoreListener {

    public static final String FROM_KEY = "from";
    public static final String LIGHT_CL_PLUS = "light_cl_plus";
    private static final int PERMISSION_REQ_ID_CAMERA = 1;
    /**
     * Set true at the end of onCreate and false in onDestroy; the delayed quick-tip runnable reads
     * it so the popup is not shown for an activity that has already been destroyed.
     */
    static boolean active;
    /**
     * -1 means an ordinary chat; previewByFrom sets it to Utils.getSendAllMsgCount() when opened
     * with FLAG_SEND_ALL, and onSendMessageSuccess counts sends only while it is above -1.
     */
    public static int sendAllCount = -1;//不是-1走群发逻辑
    /**
     * Incremented once per successful send while in bulk-send mode and reset to 0 in onDestroy
     * together with sendAllCount.
     */
    public static int sendMsgCount = 0;//发送群发消息的数量
    private ActivityChatNewBinding mBinding;
    private ChatNewPresenter mPresenter;
    private MessageInboxBean inbox;
    /**
     * Full message list from the latest onGetMsgBack, including special-style messages that are
     * kept out of the adapter; it is null until the first callback, so readers check hasData or
     * null first.
     */
    List<MessageBean> mDatas;
    /**
     * Filled by SpacePresenterProxy.onGetRelationShipStatusSuccess and refetched after each block
     * or report call; it stays null until the first response, which is why attention, block and
     * the gift dialog test it.
     */
    RelationShipStatusResponse mRelationShipAJP;
    private ChatInputHolder mInputHolder;
    private ChatWaitHolder mWaitHolder;
    private QAHolder mQaHolder;
    private QuestionStrHolder mQuestionStrHolder;
    private TemplateWordHolder mTemplateWordHolder;
    private ChatPayHolder mPayHolder;
    private PopupWindow mPopubMore;
    private PopupWindow mPopubReport;
    private MediaPlayUtils mPlayUtils;
    private SpacePresenter spacePresenter;
    private OneChatNewAdapter mAdapter;
    /**
     * Absolute path of the last camera capture, recorded in startCamera and read back when the
     * REQUEST_TAKE_PHOTO result arrives.
     */
    private String mCurrentPhotoPath;
    /**
     * Count of the user's own sent messages for male VIP users: checkMySendMessages adds the
     * historical base once and onSendMessageCallbackBeforProcess adds one per send; the VIP guide
     * is tied to this reaching exactly 5.
     */
    private int mySendCount;
    /**
     * Set when the history holds a single message containing the R.string.dalg text; the next own
     * send consumes it and inserts a system letter.
     */
    private boolean firstInsert;
    private OneGiftListResponse gift;
    private boolean forbiddenGiftIcon;
    private String mFromKey;
    /**
     * Makes checkMySendMessages count the history once per activity, even though onGetMsgBack runs
     * on every refresh.
     */
    private boolean firstHandle;
    /**
     * Latest red-packet event with show set; while it is non-null, every text sent through sendMsg
     * also asks the presenter to claim the red packet.
     */
    private OneRedPacketStatus redPacketStatus;
    /**
     * Stops a second showing within this activity; the per-user "giftGuid" preference stops it
     * across sessions once the dialog has been cancelled.
     */
    private boolean isShowFreeGiftDialog = false;

    /**
     * Replaced in regist by the insert URI with the peer id appended, so onChange compares against
     * this conversation's insert URI and not the bare one.
     */
    private Uri SEND_USER_INSERT_URL = MessageDao.INSERT_URI;
    /**
     * The update URI carries no peer id, so updates from any conversation match and cause a
     * refresh.
     */
    private Uri SEND_USER_UPDATE_URL = MessageDao.UPDATE_URI;
    // 新消息插入时刷新关系，插入或更新时刷新消息列表
    private ContentObserver updateChange = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            LogUtil.e("Thread-msg-uri", uri.toString());
            // Only a new message for this peer refreshes the relation; plain updates just reload
            // the message list.
            if (SEND_USER_INSERT_URL.equals(uri)) {
                mPresenter.refreshRelation();
            }
            if (SEND_USER_INSERT_URL.equals(uri) || SEND_USER_UPDATE_URL.equals(uri)) {
                com.dalmerel.common.utils.LogUtil.i(TAG, "onChange: " + uri);
                // The presenter is created before regist in onCreate, but the check keeps a late
                // notification from failing if it is ever missing.
                if (mPresenter != null) {
                    mPresenter.refresh(inbox);
                    // Moves the stored last-read time forward to cover the message that just
                    // arrived.
                    statisticsLookedMsg();
                }
            }
        }
    };

    /**
     * Must run after inbox is known; for a peer id "123" the observed insert URI becomes
     * INSERT_URI/123, and the false flag means only that exact URI matches, not its descendants.
     */
    void regist(String userId) {
        Uri uri = MessageDao.INSERT_URI;
        SEND_USER_INSERT_URL = Uri.withAppendedPath(MessageDao.INSERT_URI, userId);
        getContentResolver().registerContentObserver(SEND_USER_INSERT_URL, false, updateChange);
        getContentResolver().registerContentObserver(SEND_USER_UPDATE_URL, false, updateChange);
        // Needed for the @Subscribe methods (red packet, open gift, image crop) to receive events;
        // unregist removes the registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Called from onDestroy to undo both registrations made in regist.
     */
    void unregist() {
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(updateChange);
    }

    /**
     * Uses the preference key built from the user id plus "giftGuid", so user 42 reads
     * "42giftGuid"; it returns early when the guide already showed in this activity or that flag
     * is true.
     */
    public void shouldGiftDialog() {
        if (isShowFreeGiftDialog || SharePreferenceUtil.getBoolean(UserPreference.getUserId() + "giftGuid", false)) return;
        isShowFreeGiftDialog = true;
        showGiftGuidNewDialog();
    }

    private void showGiftGuidNewDialog() {
        // A fragment dialog cannot be shown on a destroyed activity, so the guide is skipped in
        // that state.
        if (isDestroyedCompatible()) {
            return;
        }
        SendOneGiftNoWriteDialog dialog = SendOneGiftNoWriteDialog.newInstance();
        dialog.setListener(new CommonDialogListener() {
            @Override
            public void onCancel(DialogFragment dialogFragment) {
                // Only cancelling stores the flag; confirming sends the gift without saving it, so
                // the guide can appear again in a later chat.
                SharePreferenceUtil.saveBoolean(UserPreference.getUserId() + "giftGuid", true);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                SayHiPresenter giftPresenter = new SayHiPresenter(OneChatNewActivity.this, false, 5);
                // The peer id is parsed as a long here, so this path needs a numeric id.
                giftPresenter.sayHiWithGift(Long.parseLong(inbox.getUserId()), 58, "");
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = (ActivityChatNewBinding) bindView(R.layout.activity_chat_new);
        LogUtil.e("Thread-msg_oncreate：", Thread.currentThread() + toString());
        inbox = (MessageInboxBean) getIntent().getParcelableExtra("key_inbox");
        mFromKey = getIntent().getStringExtra(FROM_KEY);
        // Without an inbox nothing else can work, so the activity finishes before any
        // registration; onStop and finish check for this case later.
        if (inbox == null) {
            finish();
            return;
        }
        mPresenter = new ChatNewPresenter(this);
        mPresenter.setInBox(inbox);
        initView();

        regist(inbox.getUserId());
        mPlayUtils = new MediaPlayUtils();
        checkData(inbox);
        mPresenter.getMsgs(inbox);

        MyApplication.isChatPage = true;
        statisticsLookedMsg();
        mPresenter.checkOnlineState();
        mPresenter.triggerPlus(inbox.getUserId());
        spacePresenter = new SpacePresenter(new SpacePresenterProxy());
        spacePresenter.getRelationShipStatus(inbox.getUserId());
        // Updates the stored read time for this peer on a pool thread, keeping database work off
        // the UI thread.
        delay();
        previewByFrom();
        active = true;
        // Listens for the pay-success local broadcast so the bottom panel and gift button refresh
        // after payment; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(receiver, new IntentFilter("com.pelrorel.WX_PAY_UI_SUCCESS"));
    }

    @Override
    protected void onStart() {
        // Refetching on every onStart keeps the gift list and coin multiplier current after
        // returning from other screens; request 4121 refetches it too.
        super.onStart();
        getGiftList();
    }

    private void getGiftList() {
        NetworkDataApi.getInstance().getGiftListV1(new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object tag) {
                // Only a gift-list response is stored; its bei value is also copied to the global
                // Constants.coin.
                if (tag instanceof OneGiftListResponse) {
                    OneGiftListResponse response = (OneGiftListResponse) tag;
                    gift = response;
                    Constants.coin = gift.bei;
                }
                return super.onSuccess(url, tag);
            }
        });
    }

    /**
     * Picks the list header by entry point: a pair chat sends a preset opening message, bulk send
     * hides the secret and head controls and adds an explanation header, and any other entry adds
     * the normal top notice.
     */
    private void previewByFrom() {
        if ("FLAG_PAIR_CHAT".equals(mFromKey)) {
            MessageBean m = new MessageBean();
            m.setTypeId(100111 + "");
            m.setContent(getString(R.string.woms));
            // The preset message is sent straight away, without the checks that
            // sendMessageWithCheck applies to typed text.
            mPresenter.sendMesssageImme(m);
        } else if ("FLAG_SEND_ALL".equals(mFromKey)) {
            // Entering bulk-send mode turns sendAllCount from -1 into the allowed count, which
            // later switches onSendMessageSuccess into counting.
            sendAllCount = Utils.getSendAllMsgCount();
            mInputHolder.hideSecret();
            mBinding.chatHeadRight.setVisibility(View.GONE);
            TextView tv = new TextView(getApplicationContext());
            tv.setText(R.string.send_all_message);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setLineSpacing(UIUtils.dip2px(3), 1);
            tv.setTextColor(Color.parseColor("#b3ffffff"));
            android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                    android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(getApplicationContext());
            layout.setLayoutParams(params);
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pa.leftMargin = UIUtils.dip2px(38);
            pa.rightMargin = UIUtils.dip2px(38);
            tv.setLayoutParams(pa);
            layout.addView(tv, pa);
            // This header is added as selectable with no data and with header dividers turned off;
            // initView has already added the 3dp spacer, so this header sits below it.
            mBinding.chatListview.addHeaderView(layout, null, true);
            mBinding.chatListview.setHeaderDividersEnabled(false);
        } else {
            TextView tv = new TextView(getApplicationContext());
            tv.setText(R.string.chat_top_message);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTextColor(Color.parseColor("#4dffffff"));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(UIUtils.dip2px(38), 0, UIUtils.dip2px(38), 0);
            tv.setLineSpacing(UIUtils.dip2px(3), 1);
            android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                    android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(getApplicationContext());
            layout.setLayoutParams(params);
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pa.leftMargin = UIUtils.dip2px(9);
            pa.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tv.setLayoutParams(pa);
            layout.addView(tv, pa);
            // Added after the 3dp spacer from addHeaderAndFooter, so the notice is the second
            // header row.
            mBinding.chatListview.addHeaderView(layout);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeRedPacketStatus(OneRedPacketStatus event) {
        if (event.show) {
            redPacketStatus = event;
        } else {
            redPacketStatus = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openGift(OneOpenGiftEvent event) {
        onVipGiftClick();
    }

    /**
     * Fills a missing peer icon from the contacts table on a long-running pool thread; the inbox
     * object itself is changed from that thread, and failures are only logged.
     */
    private void checkData(final MessageInboxBean inbox) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StringUtil.isEmpty(inbox.getReceiveIcon())) {
                        String findUserIconById = ContactsDao.findUserIconById(inbox.getUserId());
                        com.dalmerel.common.utils.LogUtil.i(TAG, "run findUserIconById :" + findUserIconById);
                        inbox.setReceiveIcon(findUserIconById);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exceptions from the read-time update are caught and printed, so a failed update does not
     * reach the UI.
     */
    private void delay() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageDao.updateReadTime(inbox.getUserId(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ChatInputBox getInputBox() {
        return mInputHolder.getInputBox();
    }

    /**
     * Called once from onCreate after mPresenter exists; it wires the resize listener that
     * measures keyboard height, the list touch handling and the header icons.
     */
    private void initView() {
        setBottomHolder();

        mBinding.root.setOnResizeListener(resizeListener);
        mBinding.attention.setOnClickListener(this);
        findViewById(R.id.game_guide_close).setOnClickListener(this);
        getInputBox().setListener(this);
        setNickName();
        mBinding.chatListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch, an open select area is closed and the event consumed;
                // otherwise the media row is hidden for users whose sex is not 1 and the keyboard
                // is closed, and returning false lets the list still scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getInputBox().selectAreaIsShow()) {
                        getInputBox().showSelectArea(false);
                        getInputBox().closeAllSelectInput();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        return true;
                    } else {
                        if (MyApplication.getInstance().getUserView().getSex() != 1) {
                            if (mInputHolder.getInputBox().getChatMediaSelectView().getVisibility() == View.VISIBLE) {
                                mInputHolder.getInputBox().setChatMediaSelectViewVisibility(View.GONE);
                            }
                        }
                        getInputBox().closeKeyBoard();
                    }
                }
                return false;
            }
        });
        addHeaderAndFooter();
        mBinding.more.setOnClickListener(this);
        // The value is 15dp, which widens the "more" button's touch area by 15dp on each side.
        int dip2px20 = UIUtils.dip2px(15);
        UIUtils.expandViewTouchDelegate(mBinding.more, dip2px20, dip2px20, dip2px20, dip2px20);
        mBinding.giftIcon.setOnClickListener(this);
        mBinding.gameIcon.setOnClickListener(this);
        // Gift and game icons appear only for men who are VIP or when IS_SHOW_ALIPAY is non-zero,
        // and the game icon additionally needs gameSwitch equal to 1.
        if (ToolsUtil.isMan()) {
            if (ToolsUtil.isVip()|| Constants.IS_SHOW_ALIPAY != 0) {
                mBinding.giftIcon.setVisibility(View.VISIBLE);
                mBinding.gameIcon.setVisibility(Constants.gameSwitch == 1 ? View.VISIBLE : View.GONE);
                OneChatUtils.startGiftIconAnimator(mBinding.guideLayout,mBinding.giftIcon,mBinding.gameIcon);
            } else {
                mBinding.giftIcon.setVisibility(View.INVISIBLE);
                mBinding.gameIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            mBinding.giftIcon.setVisibility(View.INVISIBLE);
            mBinding.gameIcon.setVisibility(View.INVISIBLE);
            // 当为群发消息进入时，屏蔽赠送礼物等按钮
            if ("FLAG_SEND_ALL".equals(mFromKey)) {
                mBinding.gameIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Also used by showDelayStatus to restore the title; certified peers get a 57 by 15 dp badge
     * to the right of the name.
     */
    private void setNickName() {
        if (inbox != null) {
            TextView tv = mBinding.navigation.getTitle();
            tv.setText(inbox.getNickName());
            tv.setCompoundDrawablePadding(UIUtils.dip2px(4));
            if (Utils.containCertUser(inbox.getUserId())) {
                final Drawable drawable = UIUtils.getDrawable(R.drawable.one_ico_offcuser);
                drawable.setBounds(0, 0, UIUtils.dip2px(57), UIUtils.dip2px(15));
                tv.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * The input holder becomes the default child of the bottom container; the wait, pay, QA,
     * template and question holders are created now and swapped in later by setBottomLayout.
     */
    private void setBottomHolder() {
        mInputHolder = new ChatInputHolder();
        mInputHolder.setContext(this);
        mInputHolder.setFrom(mFromKey);
        // The relation may still be null this early, in which case the holder's source is left
        // unset.
        if (mPresenter.getRelation() != null) mInputHolder.setSource(mPresenter.getRelation().getSource());
        mInputHolder.setContext(this);
        // For non-male users, a pending gift from this peer can lock the input box to voice-only
        // before it is attached.
        if (!ToolsUtil.isMan()) handleGirlGiftsHardVoiceIntercept();

        mInputHolder.getInputBox().setUserId(inbox.getUserId());
        mBinding.bottom.addView(mInputHolder.getRootView());
        mWaitHolder = new ChatWaitHolder();
        mPayHolder = new ChatPayHolder(this, getReceiveId());
        setQAHolder();
        setQuestionStrHolder();
    }

    /**
     * When GiftStateManager reports a gift from this peer, the box shows only the press-to-talk
     * button and hides the text, right-side and media controls; isHardVoiceIntercept then
     * suppresses the quick tips until recoverCommonChatInputBox runs.
     */
    private void handleGirlGiftsHardVoiceIntercept() {
        if (mInputHolder == null) return;
        if (GiftStateManager.hasGift(inbox.getUserId())) {
            mInputHolder.getInputBox().setPressBotton(getString(R.string.anzsh));
            mInputHolder.getInputBox().switchText(false);
            mInputHolder.getInputBox().rlInputRightContainer.setVisibility(View.GONE);
            mInputHolder.getInputBox().mActionSwtcher.setVisibility(View.GONE);
            mInputHolder.getInputBox().setChatMediaSelectViewVisibility(View.GONE);
            isHardVoiceIntercept = true;
        }
    }

    /**
     * Undoes handleGirlGiftsHardVoiceIntercept after a recording is sent; for men it returns at
     * once because the lock is never applied to them.
     */
    public void recoverCommonChatInputBox() {
        if (mInputHolder == null) return;
        if (ToolsUtil.isMan()) return;
        mInputHolder.getInputBox().setPressBotton(getString(R.string.press_speak));
        mInputHolder.getInputBox().switchText(true);
        mInputHolder.getInputBox().rlInputRightContainer.setVisibility(View.VISIBLE);
        mInputHolder.getInputBox().mActionSwtcher.setVisibility(View.VISIBLE);
        mInputHolder.getInputBox().setChatMediaSelectViewVisibility(View.VISIBLE);
        isHardVoiceIntercept = false;
    }

    /**
     * Both holders pass their messages straight to sendMesssageImme, without the checks applied to
     * typed text.
     */
    private void setQAHolder() {
        mQaHolder = new QAHolder();
        mQaHolder.setListner(new ISendMessageListner() {
            @Override
            public void onSendMessage(MessageBean msg) {
                mPresenter.sendMesssageImme(msg);
            }
        });
        mTemplateWordHolder = new TemplateWordHolder();
        mTemplateWordHolder.setListner(new ISendMessageListner() {
            @Override
            public void onSendMessage(MessageBean msg) {
                String clientId = msg.getClientMsgId() + "";
                mPresenter.sendMesssageImme(msg);
            }
        });
    }

    /**
     * Before sending the chosen answer, the bottom is reset with an empty style and state 1;
     * afterwards the stored message with the same client id is deleted, and the id is captured
     * before the send.
     */
    private void setQuestionStrHolder() {
        mQuestionStrHolder = new QuestionStrHolder();
        mQuestionStrHolder.setListner(new ISendMessageListner() {
            @Override
            public void onSendMessage(MessageBean msg) {
                setBottomLayout(null, null, null, 1, "");
                String clientId = msg.getClientMsgId() + "";
                mPresenter.sendMesssageImme(msg);
                MessageDao.deleteByClientId(clientId);
            }
        });
    }

    /**
     * 设置底部按钮 bottom
     *
     * @param qaMsg          500/501/703/711 样式的消息
     * @param templateMsg    模版回复
     * @param qMsg           502 样式的消息
     * @param bottomState    状态
     * @param viewStyle      模版
     */
    private void setBottomLayout(MessageBean qaMsg, MessageBean templateMsg, MessageBean qMsg, int bottomState, String viewStyle) {
        // The tag key joins style, state and free count as strings: style "" with state 1 and free
        // count 3 gives "13", and style "500" with state 0 and count 0 gives "50000". An unchanged
        // key keeps the current panel and only re-applies defaultBottom.
        final String tagPre = (String) mBinding.bottom.getTag();
        final RelationBean rb = mPresenter.getRelation();
        int freeCount = rb != null ? mPresenter.getRelation().getFreeCount() : 0;
        final String currentTag = viewStyle + bottomState + freeCount;
        if (tagPre != null && tagPre.equals(currentTag)) {
            com.dalmerel.common.utils.LogUtil.i(TAG, "setBottomLayout: 显示样式和之前的一致  不切换 " + currentTag);
            defaultBottom();
            return;
        }

        // Every panel change starts from an empty container, which is why defaultBottom re-adds
        // the input holder when the container has no children.
        mBinding.bottom.removeAllViews();
        showGiftIcon(View.GONE);
        // Styles 500/501 show the QA holder, 503/504 the template holder, 711 the question holder
        // and 703 leaves the bottom empty; any other style, including "", falls back to a choice
        // by bottom state.
        switch (viewStyle) {
            case "500":
            case "501":
                mQaHolder.setData(qaMsg);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mBinding.bottom.addView(mQaHolder.getRootView(), params);
                break;
            case "503":
            case "504":
                mTemplateWordHolder.setData(templateMsg);
                mBinding.bottom.addView(mTemplateWordHolder.getRootView());
                break;
            case "703":
                break;
            case "711":
                mQuestionStrHolder.setData(qaMsg);
                mBinding.bottom.addView(mQuestionStrHolder.getRootView());
                break;
            default:
                // State 1 shows the wait holder when StategyUtils.poolMan() is true, otherwise the
                // normal input.
                if (bottomState == 1) {
                    if (!StategyUtils.poolMan()) {
                        defaultBottom();
                    } else {
                        mBinding.bottom.addView(mWaitHolder.getRootView());
                    }
                } else if (bottomState == 6 || bottomState == 8) {
                    if (intercept() && Constants.IS_SHOW_ALIPAY==0) {
                        mInputHolder.setInterceptPanelNew(true, mDatas);
                        mBinding.bottom.addView(mInputHolder.getRootView());
                    } else {
                        defaultBottom();
                    }
                } else {
                    defaultBottom();
                }
                break;
        }
        // The tag is stored only after the new panel is built, so the next call can compare
        // against it.
        mBinding.bottom.setTag(currentTag);
    }

    private boolean intercept() {
        return StategyUtils.poolMan();
    }

    public void showGiftIcon(int bottomState) {
        if (forbiddenGiftIcon) return;
        if(showGiftIcon){
            if(bottomState==0&&ChatUtils.hasGiftMessage(mDatas)){
                mBinding.giftIcon.setVisibility(View.GONE);
                mBinding.gameIcon.setVisibility(View.GONE);
            }else{
                mBinding.giftIcon.setVisibility(View.GONE);
                mBinding.gameIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies the intercept panel from the current strategy flags on every call. The input root
     * is added only when the container is empty, so repeated calls add it at most once.
     */
    private void defaultBottom() {
        if (intercept() && Constants.IS_SHOW_ALIPAY == 0) {
            mInputHolder.setInterceptPanelNew(true, mDatas);
        } else {
            mInputHolder.getInputBox().hideInterceptPanel();
        }
        if (StategyUtils.poolMan())
            mInputHolder.getInputBox().setGiftForbidden(true);

        if (mBinding.bottom.getChildCount() == 0) {
            mBinding.bottom.addView(mInputHolder.getRootView());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention:
                String followUserId = inbox.getUserId();
                String fansUserId = MyApplication.getInstance().getUserView().getUserId();
                // The follower count comes from the cached relation, so following does nothing
                // until the relation request has returned.
                if (mRelationShipAJP != null) {
                    OneAttentionUtil.attention(followUserId, fansUserId, mRelationShipAJP.getFollowerCount(),
                            2, mBinding.attention);
                }
                break;
            case R.id.chat_guide:
                if (gift != null) {
                    // Sends the rose gift with the current bei multiplier, then slides the guide
                    // out and hides it when the animation ends.
                    OneChatUtils.sendRoseGift(this, gift.bei, inbox.getUserId(), inbox.getNickName());
                    Animation guideOut = AnimationUtils.loadAnimation(this, R.anim.guide_out);
                    mBinding.chatGuide.startAnimation(guideOut);
                    guideOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mBinding.chatGuide.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
            case R.id.more:
                // The popup is rebuilt on each tap so it reflects the current relation; for
                // language codes containing "ar" it is anchored top-left instead of top-right,
                // offset 8dp and 75dp.
                mPopubMore = DialogUtils.getPopubMore(this, getRelationShipAJP());
                if (LanguageUtil.getLanguageCode().contains("ar")) {//阿语
                    mPopubMore.showAtLocation(v, Gravity.LEFT | Gravity.TOP, UIUtils.dip2px(8), UIUtils.dip2px(75));
                } else {
                    mPopubMore.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, UIUtils.dip2px(8), UIUtils.dip2px(75));
                }
                break;
            case R.id.gift_icon:
                onVipGiftClick();
                break;
            case R.id.game_icon:
                // Opening the game also dismisses the guide bubble and cancels the icon animation,
                // as the close button does.
                if (mBinding.guideLayout.getVisibility() == View.VISIBLE) {
                    mBinding.guideLayout.setVisibility(View.GONE);
                    if (mBinding.gameIcon.getAnimation() != null)
                        mBinding.gameIcon.getAnimation().cancel();
                }
                startGame();
                break;
            case R.id.game_guide_close:
                mBinding.guideLayout.setVisibility(View.GONE);
                if (mBinding.gameIcon.getAnimation() != null)
                    mBinding.gameIcon.getAnimation().cancel();
                break;
        }
    }

    @Override
    public void sendMsg(String message) {
        MessageBean m = new MessageBean();
        m.setTypeId(ChatUtils.parseTypeId(MediaType.NONE, mFromKey));
        m.setContent(message);
        mPresenter.sendMessageWithCheck(m);
        if (redPacketStatus != null) mPresenter.getRedPacket(redPacketStatus);
    }


    private String getReceiveId() {
        return inbox.getUserId();
    }

    @Subscribe
    public void getCopyImagePath(ImageCropEvent o) {
        // The crop event carries the tag given when cropping started: "8193" sends with a type
        // from parseTypeId and "8192" with the fixed type "10014". Both clear the shared
        // Constants.mSelectedImage afterwards, and the event runs on the posting thread because no
        // thread mode is set.
        if (o.from.equals("8193")) {
            if (!StringUtils.isEmpty(o.path)) {
                ArrayList<String> selectedImage = new ArrayList<>();
                selectedImage.add(o.path);
                mPresenter.sendPicMsg(selectedImage.get(0), ChatUtils.parseTypeId(MediaType.IMAGE, mFromKey));
            }
            if (CollectionUtils.hasData(Constants.mSelectedImage)) {
                Constants.mSelectedImage.clear();
            }
        } else if (o.from.equals("8192")) {
            if (!StringUtils.isEmpty(o.path)) {
                ArrayList<String> selectedImage = new ArrayList<>();
                selectedImage.add(o.path);
                mPresenter.sendPicMsg(selectedImage.get(0), "10014");
            }
            if (CollectionUtils.hasData(Constants.mSelectedImage)) {
                Constants.mSelectedImage.clear();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The crop result arrives as an ImageCropEvent, so 4120 does nothing here. 4121
            // refetches the gifts. REQUEST_TAKE_PHOTO is the camera capture, which is sent to cropping under
            // 4120 with the "8193" tag. Any other request rechecks the VIP state.
            case 4120:
                break;
            case 4121:
                getGiftList();
                break;
            case Utils.REQUEST_TAKE_PHOTO:
                // A cancelled capture or an unknown path does nothing; otherwise the photo is
                // queued in Constants.mSelectedImage and sent to cropping.
                if (resultCode == Activity.RESULT_OK && !StringUtil.isEmpty(mCurrentPhotoPath)) {
                    Constants.mSelectedImage.add(mCurrentPhotoPath);
                    IntentUtils.cropImage(this, mCurrentPhotoPath, 4120, "8193");
                }
                break;
            default:
                mPresenter.checkVIP();
                break;
        }
        // The superclass is called after the switch, so fragments and the base activity still
        // receive every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void starAlbum() {
        if (checkIntercept()) return;
        IntentUtils.toSelectPic(this, 1, 8193, 4120);
    }

    @Override
    public void startConversation() {
        showVoiceProcess();
    }

    @Override
    public void onRecordVoice(long time, String path) {
        mPresenter.sendAudio((int) time, path, ChatUtils.parseTypeId(MediaType.AUDIO, mFromKey), "");
        recoverCommonChatInputBox();
        showQuickTips();
    }

    @Override
    public boolean onClickVoice() {
        if (checkIntercept()) return true;
        return false;
    }

    @Override
    public boolean onClickExpression() {
        if (checkIntercept()) return true;
        return false;
    }

    @Override
    public void onVipGiftClick() {
        if (gift != null && CollectionUtils.hasData(gift.giftList)) {
            OneGiftDialogFragment dialog = new OneGiftDialogFragment();
            Bundle b = new Bundle();
            b.putParcelable("gift", gift);
            b.putInt("isBlackList", mRelationShipAJP != null ? mRelationShipAJP.getIsBlackList() : 0);
            Constants.payId = inbox.getUserId();
            Constants.payFrom = 9;
            dialog.setArguments(b);
            dialog.show(getSupportFragmentManager(), "gift");
            dialog.setInbox(inbox);
            dialog.setListener(new OneGiftDialogFragment.OnSendGiftListener() {
                @Override
                public void sendGift(int bei) {
                    gift.bei = bei;
                }
            });
        } else {
            UIUtils.showToast(getString(R.string.zanwl));
        }
    }

    @Override
    public void onClickInterceptGiftButton() {
        UmsUitl.pullServer("pay_chat_intercept");
        H5PayUtil.startPayForResult(this, 1, 0);
    }

    @Override
    public void startCamera() {
        if (!ToolsUtil.isMan()) {
            DialogUtils.showSecretDialog(this, OneSecretDialog.SECRET_FROM_DETAIL);
        } else {
            if (!checkIntercept()) {
                // The capture path is kept so the REQUEST_TAKE_PHOTO result can pass it to the crop screen.
                if (checkSelfPermission("android.permission.CAMERA", PERMISSION_REQ_ID_CAMERA)) {
                    try {
                        File photoFile = Utils.dispatchTakePictureIntent(this);
                        if (photoFile != null) {
                            mCurrentPhotoPath = photoFile.getAbsolutePath();
                        }
                    } catch (ActivityNotFoundException e) {

                    }
                }
            }
        }
    }

    @Override
    public void startVideoCall() {
        if ("FLAG_SEND_ALL".equals(mFromKey)) {
            UIUtils.showToast(getString(R.string.cign));
            return;
        }
        if (!OneVideoChatUtils.calling)
            OneVideoChatUtils.openVideoChat(this, inbox.getUserId(), inbox.getReceiveIcon(), inbox.getNickName());
    }


    @Override
    public void startCardMsg() {
        // Only the VIP check runs here; when it blocks, a toast is shown and the method returns.
        if (checkVipIntercept()) return;
    }

    /**
     * Blocks only when IS_SHOW_ALIPAY is 0 and poolMan() is true and the peer is not a meet
     * relation; it then shows the VIP toast and returns true so callers stop.
     */
    boolean checkIntercept() {
        if ((Constants.IS_SHOW_ALIPAY == 0 && StategyUtils.poolMan()) && !StategyUtils.isMeetRelation(inbox.getUserId())) {
            UIUtils.showToast(R.string.vip_right);
            return true;
        }
        return false;
    }

    /**
     * Unlike checkIntercept, this depends only on poolMan(), regardless of the pay flag or the
     * relation.
     */
    boolean checkVipIntercept() {
        if ((StategyUtils.poolMan()) ) {
            UIUtils.showToast(R.string.vip_right);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            if (getInputBox().selectAreaIsShow()) {
                getInputBox().showSelectArea(false);
                getInputBox().closeAllSelectInput();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                if (!isFinishing()) {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchEditText() {
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInputBox().showSelectArea(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4403) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mInputHolder.switchRadio(false);
            } else {
                UIUtils.showLongToast(getString(R.string.qingzs));
                mInputHolder.switchRadio(true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void clickInputBtn(int type) {
        if (getInputBox().selectAreaIsShow()) {
            getInputBox().openKeyBoard();
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInputBox().showSelectArea(false);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }, 500);
        } else {
            getInputBox().showSelectArea(true);
            getInputBox().closeKeyBoard();
            // keyboardHeight is 0 until resizeListener has seen the window shrink at least once.
            getInputBox().setSelectAreaHeight(keyboardHeight);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void clickGift() {
    }

    @Override
    public void onClickEditText() {
    }

    public void setListShowLast() {
        // getCount includes headers and the 6dp footer, so this selects the last row, which is the
        // footer.
        mBinding.chatListview.setSelection(mBinding.chatListview.getCount() - 1);
    }

    @Override
    public void cancelAttend() {
    }

    public void needToPay() {
        // A pay status of 0 routes to the pay page through showInterceptDialog.
        if (SharePreferenceUtil.getPayStatus() == 0) {
            showInterceptDialog();
        }
    }

    /**
     * Removes the message from the in-memory list and from the database by message id, then passes
     * it to IMConnect as a local message.
     */
    public void actionWithdrawLetter(MessageBean message) {
        mDatas.remove(message);
        MessageDao.deleteByMsgId(message.getMsgId(), false);
        IMConnect.handleMsg(mPresenter.getChat(message), StatisticsUtil.PushSource.Local);
    }

    boolean isHardVoiceIntercept = false;

    @Override
    protected void onDestroy() {
        sendAllCount = -1;
        sendMsgCount = 0;
        unregist();
        handler.removeCallbacks(runnable);
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroy();
        MyApplication.isChatPage = false;
        closeQuickTips();
        active = false;
        LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(receiver);
        // Runs after detachView and still uses the presenter to update the contact preview when
        // the last message is delayed.
        updateContent();
        Constants.lastSendTime = -1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (inbox == null) return;
        mPlayUtils.stopPlay();
        MessageDao.updateReadState(inbox.getUserId(), false);
        ContactsDao.updateUnreadCountZero(inbox.getUserId(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording in progress when the screen is paused.
        Recorder.getInstance().stop();
    }

    /**
     * Adds a 3dp transparent header and a 6dp footer as spacing around the messages; because this
     * runs inside initView, the spacer header comes before the header added by previewByFrom.
     */
    private void addHeaderAndFooter() {
        TextView header = new TextView(getApplicationContext());
        header.setBackgroundColor(Color.TRANSPARENT);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(3)));
        mBinding.chatListview.addHeaderView(header);

        TextView footer = new TextView(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(6)));

        mBinding.chatListview.addFooterView(footer);
    }

    public void onGetMsgBack(final List<MessageBean> result) {

        // Runs before mDatas is replaced, and gets a copy of the new list.
        checkMySendMessages(result);

        mDatas = result;
        //延迟的状态
        showDelayStatus();

        // 信件数据
        List<MessageBean> letterDatas = new ArrayList<>();
        // 模板回复（503/504）
        MessageBean templateMsg = null;
        // 502 样式的消息
        MessageBean delayLetter = null;
        // 500/501/703/711 样式的消息
        MessageBean qaMsg = null;
        // 最后一条消息
        MessageBean msg = null;
        // 倒数第二条消息
        MessageBean previousMsg = null;

        String viewStyle = "";
        if (CollectionUtils.hasData(result)) {
            // Later messages overwrite earlier ones, so each holder keeps the last message of its
            // style and viewStyle ends as the last special style seen. Style 502 only fills an
            // empty style: [500, 502] keeps "500", while [502, 503] ends as "503". Only other
            // styles go to the list adapter.
            for (MessageBean m : result) {
                msg = m;
                ConfigMessage_MessageType messageType = m.getMessageType();
                // A message with no configured type id is dropped from the list but still becomes
                // msg, so the checks on the last message must handle an empty type.
                if (!StringUtils.isEmpty(messageType.getTypeId())) {
                    String currentStyle = messageType.getViewStyle();
                    switch (currentStyle) {
                        case "500":
                        case "501":
                            viewStyle = "500";
                            qaMsg = m;
                            break;
                        case "503":
                        case "504":
                            viewStyle = "503";
                            templateMsg = m;
                            break;
                        case "703":
                            viewStyle = "703";
                            qaMsg = m;
                            break;
                        case "711":
                            viewStyle = "711";
                            qaMsg = m;
                            break;
                        case "502":
                            // 只有之前没有其他样式时才使用 502
                            if (StringUtil.isEmpty(viewStyle)) {
                                viewStyle = "502";
                            }
                            delayLetter = m;
                            break;
                        default:
                            letterDatas.add(m);
                            break;
                    }
                } else {
                    com.dalmerel.common.utils.LogUtil.e(TAG, m.getTypeId() + " onGetMsgBack: 配置文件中无此类型 bye bye");
                }
            }

            // With at least two messages, the second-to-last is kept for state 9 and the interest
            // message is inserted.
            if (mDatas.size() >= 2) {
                previousMsg = mDatas.get(mDatas.size() - 2);
                interestSaiHi();
            }
        }

        // The adapter is built once with the listeners it needs; later refreshes only swap its
        // data.
        if (mAdapter == null) {
            mAdapter = new OneChatNewAdapter(mBinding.chatListview, letterDatas, this);
            mAdapter.setSendMessageListener(this);
            mAdapter.setChatView(this);
            mAdapter.setPlayUtils(mPlayUtils);
            mBinding.chatListview.setAdapter(mAdapter);
        } else {
            mAdapter.setData(letterDatas);
            mAdapter.notifyDataSetChanged();
        }
        checkInputState(msg);
        checkBottomState(qaMsg, templateMsg, delayLetter, previousMsg, msg, viewStyle);

        if (mDatas != null && mDatas.size() > 0) {
            LogUtil.i(TAG, "the msg db size is ::" + mDatas.size());
            setListShowLast();
        } else {
            LogUtil.i(TAG, "the msg db size is 0!!");
        }
        // Gift messages are processed against the full list, including the special-style messages
        // kept out of the adapter.
        ChatUtils.processGiftMessage(mDatas, this);
    }

    /**
     * Counts own history once for male VIP users on a short pool thread. It works on a copy,
     * because mDatas can change, for example through actionWithdrawLetter, while the count runs.
     */
    private void checkMySendMessages(List<MessageBean> result) {
        //是VIP也是男的，只统计一次自己发送的消息数
        if (ToolsUtil.isMan() && ToolsUtil.isVip() && !firstHandle) {
            firstHandle = true;
            final List<MessageBean> snapshot = result == null ? null : new ArrayList<>(result);
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    boolean insert = false;
                    // With an empty list or an empty first message the count stays 0.
                    if (CollectionUtils.hasData(snapshot) && !StringUtils.isEmpty(snapshot.get(0).getContent())) {
                        int size = snapshot.size();
                        boolean flag = true;
                        // insert becomes true only when the history is a single message containing
                        // the R.string.dalg text.
                        if (size == 1 && snapshot.get(0).getContent().contains(OneChatNewActivity.this.getString(R.string.dalg))) {
                            insert = true;
                        }
                        for (int i = 0; i < snapshot.size(); i++) {
                            MessageBean m = snapshot.get(i);
                            // Own messages of type "10006" are never counted. The first own
                            // message is also skipped when it is a "10001" containing the dalg
                            // text: own [10001 with dalg text, 10001, 10006] gives 1.
                            if (m.isCreateByMyself() && !m.getTypeId().equals("10006")) {
                                if (flag) {
                                    if (!m.getTypeId().equals("10001") || !m.getContent().contains(OneChatNewActivity.this.getString(R.string.dalg))) {
                                        count++;
                                    }
                                    flag = false;
                                } else {
                                    count++;
                                }
                            }
                        }
                    }
                    final int counted = count;
                    final boolean countedInsert = insert;
                    // The handler was created on the main thread, so the fields change there. +=
                    // keeps sends counted while this ran.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mySendCount += counted;
                            if (countedInsert) firstInsert = true;
                        }
                    });
                }
            });
        }
    }

    public void handleMsgReadBack() {
        mBinding.chatListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Shows the typing title when the last message's type has input state 1 and was sent less than
     * 20 s ago (sent 5 s ago shows it, 25 s ago does not); the nickname is restored after 10 s.
     */
    private void checkInputState(final MessageBean msg) {
        if (msg == null) return;
        if (StringUtils.isEmpty(msg.getMessageType().getTypeId())) return;
        if (msg.getMessageType().getInputState() == 1 && (System.currentTimeMillis() - msg.getSendTime() < 20000l)) {
            mBinding.navigation.setTitle(getString(R.string.duifs));
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //正在输入，隐藏显示
                    mBinding.navigation.setTitle(inbox.getNickName());
                }
            }, 10 * 1000);
        }
    }

    /**
     * The bottom state defaults to 0 without a typed last message; state 9 takes the
     * second-to-last message's state when that message has a type, and otherwise stays 9.
     */
    private void checkBottomState(MessageBean qaMsg,
                                  MessageBean templateMsg,
                                  MessageBean qMsg,
                                  MessageBean previousMsg, MessageBean lastMsg, String viewStyle) {
        int bottomState = 0;
        if (lastMsg != null && !StringUtil.isEmpty(lastMsg.getMessageType().getTypeId())) {
            bottomState = lastMsg.getMessageType().getBottomState();
            // 状态为 9 时取倒数第二条消息的状态
            if (bottomState == 9 && previousMsg != null) {
                ConfigMessage_MessageType messageType = previousMsg.getMessageType();
                if (!StringUtil.isEmpty(messageType.getTypeId()))
                    bottomState = messageType.getBottomState();
            }
        }
        setBottomLayout(qaMsg, templateMsg, qMsg, bottomState, viewStyle);
    }


    @Override
    public void onSendMessage(MessageBean msg) {
        mPresenter.sendMesssageImme(msg);
    }

    /**
     * Looks up this peer's messages after the stored last-read time on the short pool. When any
     * exist, the last one's send time becomes the new last-read time in both the inbox and the
     * contacts table.
     */
    private void statisticsLookedMsg() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ArrayList<MessageBean> msgList = MessageDao.sum(UIUtils.getContentResolver(),
                            inbox.getUserId(), inbox.getLastReadedTime());
                    if (msgList != null && msgList.size() > 0) {
                        LogUtil.i("statisticsLookedMsg", "the msgList size " + msgList.size());
                        for (MessageBean m : msgList) {
                        }
                        MessageBean m = msgList.get(msgList.size() - 1);
                        inbox.setLastReadedTime(m.getSendTime());
                        ContactsDao.updateLastReadedTime(inbox);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }


    public void showInterceptDialog() {
        // Goes straight to the pay page; no dialog is built here.
        onClickInterceptGiftButton();
    }


    public void onSendMessageSuccess() {
        // In bulk-send mode each success is counted and the progress dialog closed before the show
        // state is checked.
        if (sendAllCount > -1) {
            sendMsgCount++;
            DialogUtils.closeProgressFragment();
        }
        checkShowState();
    }

    /**
     * Passes the current list so the helper can add the interest message for this peer.
     */
    private void interestSaiHi() {
        ChatUtils.insertInterestClickMsg(mDatas, inbox.getUserId());
    }


    /**
     * Once the first peer message is found, the show state for this conversation is updated in the
     * message and contact tables if any message has isShow not equal to 1. The method then
     * returns, so the update runs at most once per call and not at all without a peer message.
     */
    private void checkShowState() {
        if (CollectionUtils.hasData(mDatas)) {
            // 对方发过消息且存在未显示的消息时，更新显示状态
            for (MessageBean m : mDatas) {
                // Each message needs a non-null sender id for this comparison.
                if (!m.getSendId().equals(UserPreference.getUserId())) {
                    for (MessageBean n : mDatas) {
                        if (n.getIsShow() != 1) {
                            MessageDao.updateShow(inbox.getUserId(), UserPreference.getUserId(), true, false);
                            ContactsDao.updateShow(inbox.getUserId(), true, false);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void openGift() {
        getInputBox().openGift();
    }

    @Override
    public void messageReport() {
        clickReport();
    }

    /**
     * Runs before each send for male VIP users. The first send after firstInsert inserts a system
     * letter. When mySendCount reaches exactly 5 the VIP guide shows, up to three times across all
     * chats via the "vip_guide" preference: with a history base of 3, the second send here shows
     * it. A base of 5 or more never reaches 5 here.
     */
    public void onSendMessageCallbackBeforProcess() {
        if (ToolsUtil.isMan() && ToolsUtil.isVip()) {
            mySendCount++;
            if (firstInsert) {
                firstInsert = false;
                OneChatUtils.insertSystemLetter(inbox.getUserId(), UserPreference.getUserId(), getString(R.string.songtg));
            }
            if (mySendCount == 5) {
                int vip_guide = PreferenceUtil.getInt("vip_guide");
                if (vip_guide < 3) {
                    vip_guide++;
                    PreferenceUtil.saveInt("vip_guide", vip_guide);
                    mBinding.chatGuide.setVisibility(View.VISIBLE);
                    mBinding.chatGuide.startAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_in));
                    mBinding.chatGuide.setOnClickListener(this);
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation guideOut = AnimationUtils.loadAnimation(OneChatNewActivity.this, R.anim.guide_out);
                            mBinding.chatGuide.startAnimation(guideOut);
                        }
                    }, 10 * 1000);
                }
            }

        }
        // Resets the template holder's processing state after every send, whatever the user type.
        if (mTemplateWordHolder != null) mTemplateWordHolder.resetProcessing();
    }

    public void forbiddenGiftIcon() {
        // Once set, showGiftIcon returns at once and no longer changes the icons for this
        // activity.
        forbiddenGiftIcon = true;
    }

    /**
     * Each block or report callback closes the progress dialog, shows a toast, and refetches the
     * relation so mRelationShipAJP reflects the change.
     */
    class SpacePresenterProxy extends SpacePresenterWrap {
        @Override
        public void onPullblackSuccess() {
            DialogUtils.closeProgressFragment();
            // The toast is chosen from the relation held before the refetch, so an already blocked
            // peer gets the unblock text.
            if (getRelationShipAJP() != null && getRelationShipAJP().getIsBlackList() == 1) {
                UIUtils.showToastSafe(getString(R.string.quxpb));
            } else {
                UIUtils.showToastSafe(getString(R.string.pingbc));
            }
            spacePresenter.getRelationShipStatus(inbox.getUserId());
        }

        @Override
        public void onPullblackFail() {
            DialogUtils.closeProgressFragment();
            if (getRelationShipAJP() != null && getRelationShipAJP().getIsBlackList() == 1) {
                UIUtils.showToastSafe(getString(R.string.quxp));
            } else {
                UIUtils.showToastSafe(getString(R.string.pingbs));
            }
            spacePresenter.getRelationShipStatus(inbox.getUserId());
        }

        @Override
        public void onReportSuccess() {
            DialogUtils.closeProgressFragment();
            UIUtils.showToastSafe(getString(R.string.jubc));
            spacePresenter.getRelationShipStatus(inbox.getUserId());
        }

        @Override
        public void onReportFail(CommonResponse response) {
            DialogUtils.closeProgressFragment();
            spacePresenter.getRelationShipStatus(inbox.getUserId());
            if (response != null && !StringUtils.isEmpty(response.getErrorMsg())) {
                UIUtils.showToastSafe(response.getErrorMsg());
            } else {
                UIUtils.showToastSafe(getString(R.string.jubs));
            }
        }

        @Override
        public void onGetRelationShipStatusSuccess(RelationShipStatusResponse ajProtocol) {
            mRelationShipAJP = ajProtocol;
            mPresenter.setmRelationShipAJP(mRelationShipAJP);
            mBinding.attention.setVisibility(View.VISIBLE);
            if (ajProtocol.getIsFollow() == 0) {
                mBinding.attention.setClickable(true);
                mBinding.attention.setText(R.string.jiagz);
                mBinding.attention.setBackgroundResource(R.drawable.pp_btn_bg_blue_10);
            } else {
                mBinding.attention.setClickable(false);
                mBinding.attention.setText("");
                mBinding.attention.setBackgroundResource(R.drawable.pp_attented_bg);
            }
        }
    }

    public RelationShipStatusResponse getRelationShipAJP() {
        return mRelationShipAJP;
    }

    @Override
    public void pullBlack() {
        if (getRelationShipAJP() != null && getRelationShipAJP().getIsBlackList() == 1) {
            spacePresenter.pullBlack2(inbox.getUserId(), 0);
        } else {
            DialogUtils.showPTDialogFragment(getString(R.string.quedyp), new MyDialogListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    dialogFragment.dismiss();
                    // If the relation has not loaded by confirm time, nothing is sent.
                    if (getRelationShipAJP() == null) return;
                    DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                    if (getRelationShipAJP().getIsBlackList() == 1) {
                        spacePresenter.pullBlack2(inbox.getUserId(), 0);
                    } else {
                        spacePresenter.pullBlack2(inbox.getUserId(), 1);
                    }
                }

                @Override
                public void onCancel() {
                }
            }, getSupportFragmentManager());
        }
    }

    @Override
    public void clickReport() {
        if (mPopubReport == null) {
            mPopubReport = DialogUtils.getPopubReport(new DialogUtils.OnReportListener() {

                @Override
                public void onReport(final int state) {
                    DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                    spacePresenter.report(state, inbox.getUserId(), inbox.getNickName());
                }
            });

            mPopubReport.showAtLocation(mBinding.getRoot(), Gravity.CENTER, 0, 0);
        } else if (!mPopubReport.isShowing()) {
            mPopubReport.showAtLocation(mBinding.getRoot(), Gravity.CENTER, 0, 0);
        }
    }

    private void showVoiceProcess() {
        // Sets the shared pay source to 1 and the pay target to this peer before opening the
        // conversation screen.
        Constants.payFrom = 1;
        Constants.payId = inbox.getUserId();
        OneConversationUtil.openConversation(this, inbox.getReceiveIcon(), inbox.getUserId(), inbox.getNickName());
    }

    private void startGame() {
        // Opens the game screen with a fixed page address passed as the "url" extra.
        Intent intent = new Intent(this, OneGameActivity.class);
        String gameUrl = "https://games.example/pp-casino/index.html?utm_source=pp&utm_medium=partners&utm_campaign=icon&action=openBanner&bannerId=12";
        intent.putExtra("url", gameUrl);
        startActivity(intent);
    }

    /**
     * Refused with a toast when the peer is blacklisted. The channel id joins both ids as
     * "mine_theirs", so users 7 and 9 give "7_9". sex is 0 for men and 1 otherwise, and pay source
     * 4 is set before the preview page opens.
     */
    private void startTurntable() {
        if (mRelationShipAJP != null && mRelationShipAJP.getIsBlackList() == 1) {
            UIUtils.showToast(getString(R.string.niypbd));
            return;
        }
        TurntableProtocol protocol = new TurntableProtocol();
        protocol.otherUserID = inbox.getUserId();
        protocol.otherIcon = inbox.getReceiveIcon();
        protocol.otherNickName = inbox.getNickName();
        protocol.mUserID = UserPreference.getUserId();
        protocol.mIcon = MyApplication.getInstance().getUserView().getUserIcon();
        protocol.mNickName = MyApplication.getInstance().getUserView().getNickName();
        protocol.mChannelID = protocol.mUserID + "_" + protocol.otherUserID;
        protocol.sex = ToolsUtil.isMan() ? 0 : 1;
        protocol.pageState = 1;
        Constants.payFrom = 4;
        Constants.payId = inbox.getUserId();
        TurntableUtil.openTTPreviewPage(this, protocol);
        UmsUitl.pullServer("click_turntable");
    }


    /**
     * Ensures only one refresh runnable is pending at a time; it is cleared when the runnable
     * runs.
     */
    boolean isTaskRun = false;
    private Handler handler = new Handler();
    /**
     * Reloads messages and calls showDelayStatus, which posts this again after one second while
     * delayed messages remain, forming a polling loop that onDestroy stops.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isTaskRun = false;
            mPresenter.refresh(inbox);
            showDelayStatus();
        }
    };


    /**
     * While the presenter holds delayed messages, the title shows one of two strings, chosen by
     * whether the first has an extension URL, and the one-second loop is started. With none, the
     * nickname title returns.
     */
    private void showDelayStatus() {
        if (CollectionUtils.hasData(mPresenter.delayMsgs)) {
            MessageBean messageBean = mPresenter.delayMsgs.get(0);
            if (messageBean != null && messageBean.getExtObject() != null && !StringUtil.isEmpty(messageBean.getExtObject().getUrl())) {
                mBinding.navigation.setTitle(getString(R.string.duifzj));
            } else {
                mBinding.navigation.setTitle(getString(R.string.duifzs));
            }
            //开始心跳
            if (!isTaskRun) {
                handler.postDelayed(runnable, 1 * 1000);
                isTaskRun = true;
            }

        } else {
            setNickName();
        }
    }

    /**
     * Called from onDestroy; when the last message has a positive delay time, its content is
     * pushed to the contact entry for this peer.
     */
    private void updateContent() {
        if (mDatas != null && mDatas.size() > 0) {
            MessageBean last = mDatas.get(mDatas.size() - 1);
            if (last.getExtObject() != null && last.getExtObject().delayTime > 0L) {
                mPresenter.refreshContacts(inbox.getUserId(), last.getContent(), true);
            }
        }
    }

    /**
     * Fires on the pay-success broadcast so the intercept panel and gift button reflect the new
     * pay state.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("vip_status", "home_vip_ui_refresh");
            defaultBottom();
            showGiftBtn();
        }
    };

    PopupWindow quickTips;


    /**
     * Shown at most once per activity, and only for non-male users when isAorB() holds and the
     * voice lock is off. It appears 1200 ms later, 30dp right of and 140dp above the bottom
     * container, and closes itself after 3000 ms.
     */
    public void showQuickTips() {
        if (!ToolsUtil.isAorB()) return;
        if (ToolsUtil.isMan()) return;
        if(isHardVoiceIntercept)return;
        if(isShowQuickTips)return;
        if (quickTips == null) initQuickTips();
        if (quickTips.isShowing()) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    quickTips.showAsDropDown(mBinding.bottom, UIUtils.dip2px(30), -UIUtils.dip2px(140));
                    mBinding.root.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        if (quickTips != null && quickTips.isShowing()) quickTips.dismiss();
                        }
                    }, 3000);

                }
            }
        },1200);
        // Set as soon as the show is scheduled, so the tip is not retried even if the delayed run
        // finds the activity inactive.
        isShowQuickTips = true;

    }
    private boolean isShowQuickTips=false;
    /**
     * The popup is created lazily on first use and reused afterwards.
     */
    public void initQuickTips() {
        View p = getLayoutInflater().inflate(R.layout.girl_quick_note_send_tips_bg, null, false);
        quickTips = new PopupWindow(p, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void closeQuickTips() {
        if (quickTips != null && quickTips.isShowing())
            quickTips.dismiss();
    }

    volatile boolean showGiftIcon;

    @Override
    public void finish() {
        if (mInputHolder != null) getInputBox().closeKeyBoard();
        super.finish();
    }

    /**
     * Uses the same men-and-VIP-or-pay-flag rule as initView but only shows the gift icon and
     * restarts its animation, leaving the game icon as it is.
     */
    private void showGiftBtn() {
        if (ToolsUtil.isMan() && (ToolsUtil.isVip() || Constants.IS_SHOW_ALIPAY != 0)) {
            mBinding.giftIcon.setVisibility(View.VISIBLE);
            OneChatUtils.startGiftIconAnimator(mBinding.guideLayout,mBinding.giftIcon,mBinding.gameIcon);
        }
    }

    private boolean isOpen = false;
    //软键盘弹起后所占高度
    private int keyboardHeight;
    /**
     * The first layout, with old size 0, is ignored. On a shrink the height difference is saved as
     * keyboardHeight, and it sizes the select area only when above a third of the root height:
     * 1920 to 1100 gives 820 > 640 and is used. A 200 px shrink still overwrites keyboardHeight
     * but leaves the area alone.
     */
    private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void OnResize(int w, int h, int oldw, int oldh) {
            if (oldw != 0 && oldh != 0) {
                if (h < oldh) {
                    keyboardHeight = oldh - h;
                    Rect rect = new Rect();
                    mBinding.root.getWindowVisibleDisplayFrame(rect);
                    int screenHeight = mBinding.root.getRootView().getHeight();
                    boolean visible = keyboardHeight > screenHeight / 3;
                    if (visible) {
                        getInputBox().setSelectAreaHeight(keyboardHeight);
                        isOpen = true;
                    }
                }
            }
        }
    };
}
