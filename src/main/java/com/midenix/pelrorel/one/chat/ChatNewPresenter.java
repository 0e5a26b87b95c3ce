/*
 * Loads one conversation's stored messages on a background task, sends text, image, audio and
 * video messages, and reacts to the network callbacks for a one-to-one chat screen. getMsgs stores
 * the inbox and runs MyTask, which reads the messages and the relation from the DAOs, moves
 * not-yet-due messages into delayMsgs, and hands the rest to the view. A send goes from the
 * sendPicMsg/sendAudio/sendVideo builders through sendMessageWithCheck and sendMesssageImme, which
 * stamps the bean and parks it in mSendedMaps under a client id. postMessage then issues the
 * request with this presenter as callback, and onSuccess routes the reply to onSendMessageBack,
 * which takes the bean back out, stores it and notifies the view. The inbox must be set through
 * getMsgs or setInBox before any send or query, because most methods read its user id.
 */
package com.midenix.pelrorel.one.chat;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.MediaType;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.ConfigMessageUtil;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.dao.RelationDao;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.bean.RelationBean;
import com.midenix.pelrorel.model.request.SendMsgRequestNew;
import com.midenix.pelrorel.model.response.IsOnlineResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.model.response.SendMsgResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.presenter.Presenter;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.GiftStateManager;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatNewPresenter extends Presenter {
    /**
     * The activity is held weakly so the presenter does not keep it alive; getChatView yields null
     * once detachView has run or the activity was collected, and every UI call checks for that.
     */
    private WeakReference<OneChatNewActivity> mView;
    /**
     * The conversation peer; almost every method dereferences it, so a null inbox makes sends,
     * queries and callbacks throw.
     */
    private MessageInboxBean inbox;
    private String receiveId;
    private List<MessageBean> mDatas;
    /**
     * Pending sends keyed by client id: filled in sendMesssageImme before the request goes out,
     * drained on the long pool in onSendMessageBack, so the map is touched from different threads.
     */
    Map<Integer, MessageBean> mSendedMaps = new ConcurrentHashMap<Integer, MessageBean>();
    private RelationShipStatusResponse mRelationShipAJP;
    /**
     * Next client id to hand out; the first send gets 1, the second 2, and so on for the lifetime
     * of this presenter.
     */
    volatile int mClientId = 1;
    private RelationBean relationBean;
    /**
     * Received messages whose delay has not yet elapsed, refilled on each load by
     * filterDelayShowMsg and read by the view.
     */
    public List<MessageBean> delayMsgs = new ArrayList<>();

    /**
     * Loads lazily on the calling thread and never returns null: when the DAO has no row, an empty
     * RelationBean is cached instead, and the DAO is not asked again until the field is replaced.
     */
    public RelationBean getRelation() {
        if (relationBean == null) {
            relationBean = RelationDao.query(UIUtils.getContext(), inbox.getUserId());
            if (relationBean == null) {
                relationBean = new RelationBean();
            }
        }
        return relationBean;
    }

    public void refreshRelation() {
        // The query runs on the long pool, so a getRelation call made right after this returns may
        // still see the older bean.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                relationBean = RelationDao.query(UIUtils.getContext(), inbox.getUserId());
            }
        });

    }

    public void setmRelationShipAJP(RelationShipStatusResponse ajp) {
        this.mRelationShipAJP = ajp;
    }

    public ChatNewPresenter(OneChatNewActivity view) {
        super();
        mView = new WeakReference<>(view);
    }

    private OneChatNewActivity getChatView() {
        return mView == null ? null : mView.get();
    }

    /**
     * A null bean clears the inbox and loads nothing; each non-null call starts a new MyTask.
     */
    public void getMsgs(MessageInboxBean bean) {
        this.inbox = bean;
        if (bean != null) {
            receiveId = bean.getUserId();
            new MyTask().execute();
        }
    }

    /**
     * 发送前检查：非VIP男性用户如有免费次数则进入免费策略，然后发送消息
     *
     * @param bean 待发送的消息
     */
    public void sendMessageWithCheck(final MessageBean bean) {
        // The Boolean from map picks the path: true sends at once through sendMesssageImme, false
        // goes to the pay intercept.
        Observable.just("")
                .subscribeOn(Schedulers.io())//在子线程中执行
                .observeOn(AndroidSchedulers.mainThread())//在主线程中接回结果
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String str) {
                        boolean result = true;

                        // Only a male non-VIP user has the relation read; when it still has free
                        // sends, intoZreoStrategy gets it before true is returned.
                        if (ToolsUtil.isMan() && !ToolsUtil.isVip()) {

                            final RelationBean req = RelationDao.query(UIUtils.getContext(),
                                    inbox.getUserId());

                            if (req != null && req.getFreeCount() > 0) {
                                intoZreoStrategy(req);
                                return true;
                            }
                        }
                        return result;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtil.i(TAG, "call: doOnError " + t);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b) {
                            sendMesssageImme(bean);
                        } else {
                            gotoPay();
                        }
                    }
                });
    }

    /**
     * Only logs, and only when exactly one free send is left; a count of 3, for example, logs
     * nothing.
     */
    private void intoZreoStrategy(RelationBean req) {
        if (req.getFreeCount() == 1){
            com.midenix.pelrorel.util.LogUtil.i("intoZreoStrategy","cause of freecount = "+req.getFreeCount() +" , so trigger");

        }
    }

    /**
     * 更新
     */
    public void refresh(MessageInboxBean b) {
        getMsgs(b);

    }

    /**
     * 支付拦截页面
     */
    public void gotoPay() {
        // After detachView mView is null, so neither the hint message nor the dialog appears.
        if (mView != null) {
            isInsertClickMessage();
            if (getChatView() != null) {
                getChatView().showInterceptDialog();
            }
        }
    }

    /**
     * 支付拦截时插入一条提示消息
     * 同一会话下 只插入一次 控制标记在SharePreferenceUtil里面
     * 标记规则 默认false 触发后置为true  key为KEY_IS_INSERTED+selfUserId+relationUserId
     */
    private void isInsertClickMessage() {
        // The hint is inserted once per self/peer pair: the flag key joins both ids, so self "7"
        // with peer "9" gives "KEY_IS_INSERTED79", and the flag is set only after the insert runs.
        if(chatByMeet() && ToolsUtil.isMan() && !SharePreferenceUtil.getBoolean("KEY_IS_INSERTED" + UserPreference.getUserId() + inbox.getUserId()
                , false)) {
            // Runs after 500 ms; the inserted message is stored as sent by the peer to the current
            // user, with the peer's nickname and avatar.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageBean msg = new MessageBean();
                    msg.setMsgId(System.currentTimeMillis() + "");
                    msg.setSendId(inbox.getUserId());
                    msg.setReceiveId(UserPreference.getUserId());
                    msg.setNickName(inbox.getNickName());
                    msg.setAvatar(inbox.getReceiveIcon());
                    msg.syncSendTime(System.currentTimeMillis());
                    msg.setTypeId("15002");
                    MessageDao.insertMsg(msg);
                    SharePreferenceUtil.saveBoolean("KEY_IS_INSERTED" + UserPreference.getUserId() + inbox.getUserId(),
                            true);
                }
            }, 500);
        }
    }

    /** 查询VIP状态 */
    public void checkVIP() {
        // The reply arrives in onSuccess under the vip-status url, where the stored VIP flag is
        // updated.
        NetworkDataApi.isVIP(this);
    }

    /**
     * 主动触发策略接口
     */
    public void triggerPlus(String userId) {
        // The stored list is comma-terminated, like "5,8,"; prefixing a comma gives ",5,8,", so
        // looking for ",8," matches whole ids only and "18" is not taken as "8".
        String triggered = SharePreferenceUtil.getString(
                MyApplication.getInstance().getUserView().getUserId() + "TRIGGER_PLUS_USERS", "");
        if (!StringUtils.isEmpty(userId) && !("," + triggered).contains("," + userId + ",")) {
            // Long.parseLong throws NumberFormatException for a non-numeric id. An empty id and a
            // peer already in the list that the answer appends to are skipped.
            NetworkDataApi.triggerPlus(Long.parseLong(userId), this);
        }
    }

    /**
     * type becomes the message type id and url is stored inside the JSON ext; an exception while
     * building is logged and nothing is sent.
     */
    public void sendPicMsg(String url, String type) {
        try {
            MessageBean m = new MessageBean();
            m.setMediaType(MediaType.IMAGE);
            m.setTypeId(type);
            MessageExt ext = new MessageExt();
            ext.setUrl(url);
            m.setExt(JSON.toJSONString(ext));
            sendMessageWithCheck(m);
        } catch (Exception e) {
            com.midenix.pelrorel.util.LogUtil.e(TAG, "the send msg error");
        }
    }

    // 发送语音消息
    public void sendAudio(int duration, String audioUrl, String typeId, String mediaId) {
        // The duration goes into the ext time and mediaId is carried on the bean to the media
        // request in postMessage.
        try {
            MessageBean m = new MessageBean();
            m.setMediaType(MediaType.AUDIO);
            m.mediaId = mediaId;
            m.setTypeId(typeId);
            MessageExt ext = new MessageExt();
            ext.setUrl(audioUrl);
            ext.setTime(duration);
            m.setExt(JSON.toJSONString(ext));
            sendMessageWithCheck(m);
        } catch (Exception e) {
            com.midenix.pelrorel.util.LogUtil.e(TAG, "the send msg error");
        }
    }

    /**
     * @param thumbnail 缩略图
     * @param videoUrl  视频地址
     */
    public void sendVideo(String thumbnail, String videoUrl, long timeStr, int width, int height, String typeId) {

        if(chatByMeet()){
            ToolsUtil.isMan();
        }

        try {
            MessageBean bean = new MessageBean();
            bean.setMediaType(MediaType.VIDEO);
            bean.setTypeId(typeId);
            MessageExt ext = new MessageExt();
            ext.setUrl(videoUrl);
            ext.setThumbnail(thumbnail);
            // The long duration is narrowed to int by the cast before it is stored in the ext.
            ext.setTime((int) timeStr);
            ext.setWidth(width);
            ext.setHeight(height);
            bean.setExt(JSON.toJSONString(ext));
            sendMessageWithCheck(bean);
        } catch (Exception e) {
            com.midenix.pelrorel.util.LogUtil.e(TAG, "the send video msg error", e);
        }

    }

    /**
     * 直接发送消息（黑名单和群发次数检查后）
     */
    public void sendMesssageImme(MessageBean bean) {
        // The blacklist status comes from setmRelationShipAJP; while it is null, the check passes.
        if (mRelationShipAJP != null && mRelationShipAJP.getIsBlackList() == 1) {
            UIUtils.showToast(UIUtils.getString(R.string.niyp));
            return;
        }
        // sendMsgCount is static on the activity and shared by all chats; above 1 the send is
        // refused with a toast and nothing is queued.
        if (OneChatNewActivity.sendMsgCount > 1) {
            UIUtils.showToast(UIUtils.getString(R.string.all_send));
            return;
        }
        Observable.just(bean)
                .subscribeOn(Schedulers.io())//在子线程中执行
                .observeOn(AndroidSchedulers.mainThread())//在主线程中接回结果
                .map(new Func1<MessageBean, MessageBean>() {
                    @Override
                    public MessageBean call(MessageBean bean) {
                        com.midenix.pelrorel.util.LogUtil.i(TAG, "insert msg into db start");
                        // The time-based id is a local placeholder; onSendMessageBack replaces it
                        // with the server's id when the reply carries one.
                        bean.setMsgId(String.valueOf(System.currentTimeMillis()));
                        bean.setReceiveId(inbox.getUserId());
                        bean.setSendId(UserPreference.getUserId());
                        bean.setMsgStatus(1);
                        // A send time already set by the caller is kept; zero or negative is
                        // replaced by the current time.
                        if (bean.getSendTime() < 1) {
                            bean.syncSendTime(System.currentTimeMillis());
                        }
                        bean.setNickName(inbox.getNickName());
                        bean.setAvatar(inbox.getReceiveIcon());
                        bean.setIsCreateByMyself(true);
                        // The client id links this bean to the later reply; it is put in
                        // mSendedMaps before the request exists, so the reply can always find it.
                        int tempClientId = getTempClientId();
                        bean.setClientMsgId(tempClientId);
                        mSendedMaps.put(tempClientId, bean);
                        return bean;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtil.e(TAG, "sendMesssageImme ERROR: ");
                        if (t != null) {
                            t.printStackTrace();
                        }
                    }
                })
                .subscribe(new Action1<MessageBean>() {
                    @Override
                    public void call(MessageBean t) {
                        // postMessage receives the stamped bean on the main thread.
                        postMessage(t);
                    }
                });


    }

    /**
     * 判断聊天入口是不是邂逅
     *
     * @return
     */
    private boolean chatByMeet() {
        // True only for relation source code 70; getRelation never returns null, so an unknown
        // peer gives false.
        boolean bool = false;
        if (getRelation() != null && getRelation().getSource() == 70) {
            bool = true;
        }
        return bool;
    }

    /**
     * 判断是否快捷回复
     *
     * @return
     */
    public boolean chatByMeetOrSmwd() {
        // True when the relation source is one of the thirteen codes listed below, including 70
        // and 14 through 21.
        boolean bool = false;
        if (getRelation() != null && (getRelation().getSource() == 70
                || getRelation().getSource() == 501
                || getRelation().getSource() == 502
                || getRelation().getSource() == 503
                || getRelation().getSource() == 504
                || getRelation().getSource() == 14
                || getRelation().getSource() == 15
                || getRelation().getSource() == 16
                || getRelation().getSource() == 17
                || getRelation().getSource() == 18
                || getRelation().getSource() == 19
                || getRelation().getSource() == 20
                || getRelation().getSource() == 21
        )) {
            bool = true;
        }


        return bool;
    }


    /**
     * 判断聊天入口是不是速配
     *
     * @return
     */
    public boolean chatByBeautyDating() {
        // True only for relation source code 530.
        boolean bool = false;
        if (getRelation() != null && getRelation().getSource() == 530) {
            bool = true;
        }
        return bool;
    }

    /** 临时ClientId 当前id 和 发送id MAP 使用 */
    int getTempClientId() {
        // Returns the current value and then increments, so the first call yields 1 and leaves 2
        // for the next.
        return mClientId++;
    }


    /**
     * 发送消息的唯一入口 消息发送体修改这里
     */
    private void postMessage(MessageBean bean) {
        // A sendAllCount above -1 means group-send mode. In that mode a progress dialog is shown
        // through the view's fragment manager while the view is still attached.
        OneChatNewActivity chatView = getChatView();
        if (OneChatNewActivity.sendAllCount > -1 && chatView != null) {// 群发消息时显示进度框
            DialogUtils.showProgressFragment("", chatView.getSupportFragmentManager());
        }
        bean.setMsgStatus(1);
        // A null or NONE media type sends the plain-text request with answer fields; any other
        // type goes through the media request built from the ext.
        if (bean.getMediaType() == null || bean.getMediaType() == MediaType.NONE) {
            SendMsgRequestNew request = new SendMsgRequestNew();
            request.setReceiveId(bean.getReceiveId());
            request.setMessage(bean.getContent());
            request.setClientMsgId(bean.getClientMsgId());
            request.setTypeId(bean.getTypeId());
            request.setAnswerType(bean.getAnswerType());
            request.setAnswerTypeStr(bean.getAnswerTypeStr());
            NetworkDataApi.sendMessage(request, this); // 开始发送
        } else {
            MessageExt ext = bean.getExtObject();
            // Without a parseable ext no request is made and the bean stays in mSendedMaps.
            if (ext == null) {
                return;
            }
            // The thumbnail comes first, then the url: a video with both gives [thumbnail, url],
            // an image with only a url gives [url].
            List<String> pictureList = new ArrayList<String>();
            int width = ext.getWidth();
            int height = ext.getHeight();
            int time = ext.getTime();
            if (!StringUtils.isEmpty(ext.getThumbnail())) {
                pictureList.add(ext.getThumbnail());
            }
            if (!StringUtils.isEmpty(ext.getUrl())) {
                pictureList.add(ext.getUrl());
            }
            // The receiver is taken from the inbox, which is the same id sendMesssageImme put on
            // the bean.
            NetworkDataApi.sendMessage(bean.getMediaType(), inbox.getUserId(), bean.getTypeId(),
                    bean.getClientMsgId(), bean.getContent(),
                    width, height, time, pictureList, bean.mediaId, this);
        }
    }


    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Dispatches on the request url and returns true on every path.
        super.onSuccess(url, response);


        // Both single-send urls let the view finish its pre-processing before the reply is
        // applied.
        if (url == "/msg/sendMessageV3.dx" || url.equals("/msg/sendNoUploadMsg.dx")) {
            if (getChatView() != null) {
                getChatView().onSendMessageCallbackBeforProcess();
            }
            SendMsgResponse sendMsg = (SendMsgResponse) response;
            onSendMessageBack(sendMsg);
        } else if (url == "/v2/sendMsgs.dx") {
            // The group-send progress dialog opened in postMessage is closed here;
            // onSendMessageBack still runs and shows the toast itself on an error code.
            DialogUtils.closeProgressFragment();
            if (response.getErrorCode() != 0) {
                UIUtils.showToast(response.getErrorMsg());
            } else {
                if (getChatView() != null) {
                    getChatView().onSendMessageCallbackBeforProcess();
                }

            }
            SendMsgResponse sendMsg = (SendMsgResponse) response;
            onSendMessageBack(sendMsg);
        } else if (url == "/pay/vipStatus.dx") {
            // Status 1 stores VIP and lifts the in-memory level to at least 1; any other status
            // stores non-VIP.
            if (response.getStatus() == 1) {
                UserPreference.saveUserVip(UserPreference.getUserId(), 1);
                if (MyApplication.getInstance().getUser_2().getVipLevel() < 1) {
                    MyApplication.getInstance().getUser_2().setVipLevel(1);
                }
            } else {
                UserPreference.saveUserVip(UserPreference.getUserId(), 0);
            }
        } else if (url == "/user/isOnline.dx") {
            // The online flag only changes on a successful reply; a failed one keeps the last
            // value.
            if (response.isSuccessful()) {
                IsOnlineResponse isOnlineResponse = (IsOnlineResponse) response;
                isOnline = isOnlineResponse.getIsOnline() == 1;
                if (isOnline && getChatView() != null) {
                    getChatView().showGiftIcon(0);
                }
            }

        } else if ("/strategy/triggerPlus.dx".equals(url)) {
            // The peer is appended with a trailing comma whatever isSuccessful says, so
            // triggerPlus will not ask again for this peer.
            com.midenix.pelrorel.util.LogUtil.i("triggerPlus", "isSuccessful = " + response.isSuccessful());
            String userId = MyApplication.getInstance().getUserView().getUserId();
            SharePreferenceUtil.saveString(userId + "TRIGGER_PLUS_USERS",
                    SharePreferenceUtil.getString(userId + "TRIGGER_PLUS_USERS","") + inbox.getUserId() + ",");
        }
        return true;
    }

    /**
     * Written by the isOnline callback and read by the view through isOnline().
     */
    volatile boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public boolean onStart(String url) {
        return super.onStart(url);
    }

    @Override
    public boolean onFailure(String url, HttpException error) {

        // Only the two send urls get failure handling; the pending bean stays in mSendedMaps.
        if (url == "/msg/sendMessageV3.dx") {
            if (getChatView() != null) {
                getChatView().onSendMessageCallbackBeforProcess();
            }
        } else if (url == "/v2/sendMsgs.dx") {
            DialogUtils.closeProgressFragment();
        }
        return true;
    }

    /**
     * @param response
     */
    private void onSendMessageBack(final SendMsgResponse response) {
        com.midenix.pelrorel.util.LogUtil.i(TAG, "status = " + response.getStatus() + " Msg = " + response.getMsg());
        // A non-zero error code shows the server text and stops before any status handling or
        // storage.
        if (response.getErrorCode() != 0) {
            UIUtils.showToast(response.getErrorMsg());
            return;
        }
        int status = response.getStatus();
        // These statuses and SEND_MSG_ERROR do nothing: the bean stays pending and nothing is
        // written.
        if (status == NetWorkConstants.SEND_MSG_NO_GROUP || status == NetWorkConstants.SEND_MSG_HAD_REPORT || status == NetWorkConstants.SEND_MSG_PP) {
        } else if (status == NetWorkConstants.SEND_MSG_ERROR) {
        } else if (status == NetWorkConstants.NO_MONEY) {// 拦截
            // Out of funds: the pay status and VIP flag are cleared before the view is asked to
            // show the pay step.
            SharePreferenceUtil.savePayStatus(0);
            UserPreference.saveUserVip(UserPreference.getUserId(), 0);
            if (mView != null && getChatView() != null) {
                getChatView().needToPay();
            }
        } else {
            // Database work runs on the long pool; the view is updated afterwards through
            // UIUtils.post on the UI thread.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (response.getErrorCode() == 0) {
                        if (OneChatNewActivity.sendAllCount > -1) {// 当前处于群发消息状态
                            if (OneChatNewActivity.sendMsgCount == 0) { // 第一次群发时记录
                                Utils.saveSendAllMsgCount();
                            }
                            // In group-send mode the reply is cast to the group-send response and
                            // all its messages are inserted; the first group send also records a
                            // count.
                            OneChatUtils.insertAllMsgs((OneSendAllMsgResponse) response);
                        }
                        // 保存关系
                        RelationDao.save(UIUtils.getContext(), inbox.getUserId(), response.getRelation());
                        // 发送的消息列表去掉
                        MessageBean bean = mSendedMaps.remove(response.getClientMsgId());
                        // Null when no pending bean has this client id, for example one already
                        // removed; then only the relation is saved and the view still refreshes.
                        if (bean != null) {
                            deleteQAMessage(bean);
                            // Server id and time replace the local placeholders, but only when
                            // present and positive.
                            if (!StringUtils.isEmpty(response.getMsgId())) {
                                bean.setMsgId(response.getMsgId());
                            }
                            if (response.getSendTime() > 0) {
                                bean.setSendTime(response.getSendTime());
                            }
                            // Group-send mode uses the insert variant with two flags; a normal
                            // send uses the plain insert.
                            if (OneChatNewActivity.sendAllCount > -1) {
                                MessageDao.insertMsg(bean, true, false);
                            } else {                        // 数据库消息入库
                                MessageDao.insertMsg(bean);
                            }
                            // After the bean is stored, the gift state for the receiver is set to
                            // false.
                            GiftStateManager.update(bean.getReceiveId(), false);
                        }
                        // 更新界面
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have been detached while the database work ran,
                                // hence the null check.
                                if (getChatView() != null) {
                                    getChatView().onSendMessageSuccess();
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    /** 根据来源消息的viewStyle删除对应的问答消息 */
    private boolean deleteQAMessage(MessageBean bean) {
        // Looks up the message-type config for the source type id and removes the
        // question-and-answer messages it stands for; true means the source message was deleted.
        try {

            if (StringUtils.isEmpty(bean.getSourceTypeId())) {
                return false;
            }
            ConfigMessage_MessageType configMsg = ConfigMessageUtil.MessageType(bean.getSourceTypeId());
            if (!StringUtils.isEmpty(configMsg.getTypeId())) {
                // Styles 503 and 504 have no break, so they first delete the two typed messages
                // and then fall through to delete the source message like 500, 501, 502, 703 and
                // 711; any other style deletes nothing.
                switch (configMsg.getViewStyle()) {
                    case "503":
                    case "504":
                        // 删除 A60203  A60607
                        MessageDao.delete(bean.getReceiveId(), "60203");
                        MessageDao.delete(bean.getReceiveId(), "60607");
                        // 继续删除来源消息
                    case "500":
                    case "501":
                    case "703":
                    case "711":
                    case "502":
                        MessageDao.deleteByMsgId(bean.getSourceMsgid(), true);
                        return true;
                    default:
                        return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception, such as a null config, is printed and reported as false rather than
            // passed on.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询对方是否在线
     */
    public void checkOnlineState() {
        // The reply is handled in onSuccess, which sets isOnline and may show the gift icon.
        NetworkDataApi.isOnline(inbox.getUserId(), this);
    }

    public void setInBox(MessageInboxBean bean) {
        // Sets the peer without starting a load, unlike getMsgs.
        this.inbox = bean;
    }

    private class MyTask extends AsyncTask<Void, Void, List<MessageBean>> {
        @Override
        protected List<MessageBean> doInBackground(Void... params) {
            // Reads the stored messages for the peer with the page arguments 0, 0, on the
            // background thread together with the relation.
            List<MessageBean> list = MessageDao.getMsgByPage(inbox.getUserId(), 0, 0);
            // The relation is reloaded here too, so chatByMeet and the other source checks see the
            // latest row after each load.
            relationBean = RelationDao.query(UIUtils.getContext(), inbox.getUserId());
            filterDelayShowMsg(list);
            return list;
        }

        @Override
        protected void onPostExecute(List<MessageBean> result) {
            // If the view is gone, the result is dropped and mDatas keeps its previous list.
            if (getChatView() == null) {
                return;
            }
            mDatas = result;
            getChatView().onGetMsgBack(result);
        }
    }

    public void refreshContacts(String userId, String lastMsg, boolean isMe) {
        // Forwards the peer id and last message text to the contacts DAO with the flag set to
        // true.
        ContactsDao.updateContent(userId, lastMsg, true);
    }

    public void getAttentionStatus() {

    }

    public void detachView() {
        // Clearing the reference makes every later callback find a null view and skip its UI step.
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }


    public Chat getChat(MessageBean bean) {
        // Builds a chat record from the bean's sender, receiver, avatar, nickname, time and sex
        // with a fixed type and string resource; each call gets a new random UUID as its id.
        Chat chat = new Chat();
        chat.setFrom(bean.getSendId());
        chat.setToUser(bean.getReceiveId());
        chat.setIcon(bean.getAvatar());
        chat.setType("10006");
        chat.setNickname(bean.getNickName());
        chat.setcTime(bean.getSendTime());
        chat.setMsg(MyApplication.getInstance().getString(R.string.duifch));
        chat.setSex(bean.getSex());
        chat.setMsgId(UUID.randomUUID().toString());
        return chat;
    }


    /**
     * 获取红包
     *
     * @param redPacketStatus
     */
    public void getRedPacket(final OneRedPacketStatus redPacketStatus) {
        // Success and failure both update the red packet status, so the UI changes state whatever
        // the open call returns.
        NetworkDataApi.getInstance().openRedPacket(redPacketStatus.packetId, redPacketStatus.step, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object result) {
                ChatUtils.updateRedStatusChanged(redPacketStatus);
                return super.onSuccess(url, result);
            }

            @Override
            public boolean onFailure(String url, HttpException error) {
                ChatUtils.updateRedStatusChanged(redPacketStatus);
                return super.onFailure(url, error);
            }
        });
    }

    /** 把收到的、延时时间未到的消息移入延时集合 */
    private void filterDelayShowMsg(List<MessageBean> list) {
        // A null or empty list returns before delayMsgs is cleared, so the previous contents stay.
        if (list == null || list.isEmpty()) {
            return;
        }

        delayMsgs.clear();

        // Scanning starts at index 0, so every message of the list is checked. After a
        // removal, i is stepped back so that the element shifted into slot i is still checked.
        for (int i = 0; i < list.size(); i++) {
            MessageBean msg = list.get(i);

            // Only messages received by the current user whose ext has a positive delayTime are
            // candidates.
            if (msg.getReceiveId().equals(UserPreference.getUserId()) && msg.getExtObject() != null
                    && msg.getExtObject().delayTime > 0) {
                // Elapsed seconds since sending: sent 30,500 ms ago gives 30, which against a
                // delayTime of 60 moves the message into delayMsgs; equal values also count as not
                // yet due.
                int rest = (int) ((System.currentTimeMillis() - msg.getSendTime()) / 1000l);
                com.midenix.pelrorel.util.LogUtil.i(TAG,
                        "delay = " + rest + " bean.getExtObject().delayTime = " + msg.getExtObject().delayTime);
                if (rest <= msg.getExtObject().delayTime) {
                    delayMsgs.add(msg);
                    list.remove(msg);
                    i--;
                }
            }

        }
    }



}
