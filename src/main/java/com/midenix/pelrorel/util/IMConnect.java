/*
 * Keeps one socket.io push connection open and sends each incoming chat push on to the database,
 * the notification list or the call screens. connectSocketServer closes any old socket, builds a
 * websocket-only socket from the stored token and server address, attaches listeners and connects.
 * Each "message" event is parsed into a Chat and passed to onMessageReceive. That method drops
 * pushes with no id or with an id already recorded, stores the rest through putMsgIntoDb, marks
 * the id and acknowledges. putMsgIntoDb branches on the type string, and ordinary messages go
 * through handleMsg. Shared state is static: Global.socket, videoCallFinished and the counters and
 * flags in Constants.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.ConfigMessageUtil;
import com.midenix.pelrorel.config.ConfigNotifyUtil;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.config.model.ConfigNotify_notifyType;
import com.midenix.pelrorel.dao.ChatDao;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.dao.PushDao;
import com.midenix.pelrorel.dao.RelationDao;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.MsgBean;
import com.midenix.pelrorel.model.bean.NotiExtObj;
import com.midenix.pelrorel.model.bean.NotifyCommonObj;
import com.midenix.pelrorel.model.bean.RelationBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.conversation.OneCoinPriceResponse;
import com.midenix.pelrorel.one.myspace.noti.OneMySpaceNotiManager;
import com.midenix.pelrorel.one.replugin.turntable.TurntableProtocol;
import com.midenix.pelrorel.one.replugin.turntable.TurntableUtil;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;
import com.midenix.pelrorel.one.replugin.video.OneVideoStrategyActivity;
import com.midenix.pelrorel.one.replugin.voice.VoiceProtocol;
import com.midenix.pelrorel.one.replugin.voice.VoiceUtil;
import com.midenix.pelrorel.one.wish.OneWishBean;
import com.midenix.pelrorel.one.wish.OneWishList;
import com.midenix.pelrorel.one.wish.OneWishTaskList;
import com.midenix.pelrorel.service.IMService;
import com.midenix.pelrorel.service.InboxPollingService;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.EngineIOException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 长连接通信收发消息的类
 */

public class IMConnect {
    /**
     * Only used in the log line after de-duplication, where it is printed and then incremented for
     * each message that passes the check.
     */
    static int index = 0;
    /**
     * Copied into notifyTypeList when the class loads; later changes to the list do not touch this
     * array.
     */
    private static String[] notifyType = new String[]{//提示消息类型
            "-101",
            "-102",
            "-103",
            "-104",
            "-201",
            "-203",
            "-301",
            "-311",
            "-212"
    };

    /**
     * Notification type ids that get an expiry time in handleNotiPushMsg, set to send time plus
     * seven days.
     */
    private static String[] notifyTypeIds = new String[]{
            "290010",
            "290011",
            "290012",
            "290013",
            "290014",
    };

    /**
     * Public and mutable, filled by the static block below.
     */
    public static ArrayList<String> notifyTypeList = new ArrayList<>();

    static {
        Collections.addAll(notifyTypeList, notifyType);
    }


    /**
     * Set to true the first time a message whose config marks it as calling opens the video call
     * screen. While it stays true, later calling messages are only counted. Nothing in this file
     * sets it back to false.
     */
    public static boolean videoCallFinished = false;
    public static final String TAG = "IMConnect";
    public static final String MSG_TAG = "IMConnect_Msg";
    public static final String MSG_TAG_AFTER = "IMConnect_after";

    /**
     * 连接Socket服务器
     */
    public static void connectIMServer() {
        // Every exception, URISyntaxException included, is printed and swallowed, so the caller
        // gets no signal that connecting failed.
        try {
            connectSocketServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void connectSocketServer() throws URISyntaxException {
        // Tearing down first leaves only one socket with listeners; otherwise the old socket could
        // go on delivering messages alongside the new one.
        disconnect();

        final String token = UserPreference.getCurrentToken();
        // With no token the method returns after the disconnect, so Global.socket stays null.
        if (StringUtil.isEmpty(token)) {
            return;
        }

        IO.Options options = new IO.Options();
        // forceNew makes IO.socket build a fresh Manager instead of reusing one cached for the
        // same URL. reconnection lets the library retry by itself. Allowing only websocket skips
        // the HTTP long-polling transport.
        options.forceNew = true;
        options.reconnection = true;
        options.transports = new String[]{"websocket"};

        // The base address comes from preferences, with a built-in default. The token and the
        // protocol version "2" are added as query parameters.
        final String pushServer = SharePreferenceUtil.getString("pushServer", "http://push.chatapp.example:9095");
        final String hostname = pushServer + "?token=" + token + "&v=" + "2";
        Global.socket = IO.socket(hostname, options);
        // Listeners go on before connect() so the first connect event and any early message are
        // not missed.
        setSocketListenrer();
        Global.socket.connect();

        LogUtil.i(TAG, "the socket was connected !" + pushServer);
    }

    public static void disconnect() {
        if (Global.socket != null) {
            // off() removes every listener before close, so events raised while closing never
            // reach message handling.
            Global.socket.off();
            Global.socket.close();
            // Blocks the calling thread, logging on each pass, until the socket reports it is no
            // longer connected. Only then is the reference cleared.
            while (Global.socket.connected()) {
                LogUtil.i(TAG, "wait for socket close !!");
            }
            LogUtil.i(TAG, "the socket was closed !");
            Global.socket = null;
        }
    }

    /**
     * Lifecycle events are only logged through printIOException. Reconnecting is left to the
     * library because reconnection is enabled.
     */
    private static void setSocketListenrer() {
        // connect_error、connect_timeout、connect、disconnect，
        // [reconnect、reconnect_attempt、reconnect_failed、reconnect_error
        Global.socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... varArgs) {
                printIOException("connect_error", varArgs);
            }
        });

        Global.socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... varArgs) {
                printIOException("error", varArgs);
            }
        });
        Global.socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... varArgs) {
                printIOException("connect_timeout", varArgs);
            }
        });
        Global.socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... varArgs) {
                printIOException("disconnect", varArgs);
            }
        });
        Global.socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... varArgs) {
                printIOException("reconnect_attempt", varArgs);
            }
        });
        Global.socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... varArgs) {
                printIOException("reconnect_failed", varArgs);
            }
        });
        Global.socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... varArgs) {
                printIOException("connect", varArgs);
            }
        });

        Global.socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // The first argument is the JSON payload, parsed with fastjson. If the result is
                // null the push is dropped and no acknowledgment is sent.
                Chat chat = JSON.parseObject(args[0].toString(), Chat.class);
                if (chat == null) {
                    return;
                }
                Ack ack = null;
                try {
                    // socket.io passes the server's ack callback as the last argument when one was
                    // requested. If the last argument is not an Ack, for example when only the
                    // payload arrived, the cast throws and ack stays null, so ack() does nothing.
                    ack = (Ack) args[args.length - 1];
                } catch (Exception e) {
                }
                onMessageReceive(chat, ack, StatisticsUtil.PushSource.Youyuan);
            }
        });

    }

    /**
     * The acknowledgment is a MsgBean with the message id and status 1, turned into a JSON
     * structure by fastjson. Any exception from the call is swallowed.
     */
    private static void ack(Chat chat, Ack ack) {
        if (ack == null) {
            return;
        }
        try {
            MsgBean msgBean = new MsgBean();
            msgBean.setMsgId(chat.getMsgId());
            msgBean.setStatus(1);
            ack.call(JSON.toJSON(msgBean));
        } catch (Exception e) {
        }
    }


    /**
     * 去重后将消息入库并回执
     */
    public synchronized static void
    onMessageReceive(Chat chat, Ack ack, StatisticsUtil.PushSource source) {


        // The method is synchronized on the class, so pushes from the socket and from other
        // callers are handled one at a time. The lock taken on IMConnect.class in putMsgIntoDb is
        // reentrant, so it does not block here.
        Context context = UIUtils.getContext();

        try {
            // A message id is needed both for the duplicate check and for the record made after
            // storing.
            if (chat == null || StringUtils.isEmpty(chat.getMsgId())) {
                LogUtil.e(TAG, "onMessageReceive chat or msgid NULL");
                return;
            }

            // The id is written to PushDao only after putMsgIntoDb returns. If storing throws, the
            // id is not recorded and no ack is sent, so a redelivered copy is processed again.
            boolean hasMessage = PushDao.hasMessage(context, chat.getMsgId());
            if (hasMessage) {
                return;
            }

            LogUtil.i(TAG, (index++) + "  " + "onMessageReceive" + "-" + "chat 去重后>>> " + chat);


            putMsgIntoDb(chat, source);
            // The order is store, then mark as handled, then acknowledge. The server only hears
            // back once the message is stored and marked.
            PushDao.save(context, chat.getMsgId());//表示该消息被处理
            ack(chat, ack);
        } catch (Exception e) {
            e.printStackTrace();
            // Builds a report from the cause, the exception text and every stack frame, and sends
            // it with the chat type to ChatUtils.logWithReport.
            StringBuilder sb = new StringBuilder();
            sb.append("cause:  " + e.getCause());
            sb.append("detail: " + e.toString());
            StackTraceElement[] ste = e.getStackTrace();
            if (ste != null && ste.length > 0) {
                int length = ste.length;
                for (int i = 0; i < length; i++) {
                    sb.append("\n stacktrace: " + ste[i].toString());
                }
            }
            ChatUtils.logWithReport(TAG, "onMessageReceive: " + chat.getType() + " 去重后入库前发生异常 " + sb.toString() + " \n chat:" + chat);
        }
    }


    /**
     * Always logs the event name. Only when the first argument is an EngineIOException does it
     * also log the exception and whether a token is present; the token itself is never logged.
     */
    private static void printIOException(String event, Object... argv) {
        String key = event;
        LogUtil.i(TAG, "socket io event: " + event);

        if (argv.length > 0 && argv[0] instanceof EngineIOException) {
            EngineIOException ex = (EngineIOException) argv[0];
            LogUtil.e(TAG, key + "::" + ex.toString());
            LogUtil.i(TAG, "socket io token present == " + !StringUtil.isEmpty(UserPreference.getCurrentToken()));
        }
    }

    /**
     * Types are compared as strings. For example, "290010" starts with "2" and becomes a
     * notification record, "30001" and "30002" post wish events, and "99999" is unwrapped to its
     * real type before handleMsg. A null type throws, and onMessageReceive catches it.
     */
    private static void putMsgIntoDb(Chat chat, StatisticsUtil.PushSource source) {
        // 提示消息或确认消息
        synchronized (IMConnect.class) {
            String type = chat.getType();
            if (type.startsWith("2")) {
                if (type.equals(OneMySpaceNotiManager.REGIST_NOTIFY_TYPE)) {
                    String msg = chat.getMsg();
                    if (msg != null) {
                        // For the registration notice type, every "%s" in the text is replaced
                        // with the app name before the notice is saved.
                        msg = msg.replace("%s", ToolsUtil.getAppName());
                        chat.setMsg(msg);
                    }
                }

                handleNotiPushMsg(chat);
            } else if (type.equals("30001")) {
                // The wish counters are raised before the event is posted, so subscribers see the
                // new count. The OneWishBean code, 1 here and 2 for "30002", tells subscribers
                // which list type content holds.
                Constants.WISH_LIST++;
                OneWishBean wishBean = new OneWishBean(1);
                OneWishList wishList = JSON.parseObject(chat.getExt(), OneWishList.class);
                wishBean.content = wishList;
                EventBus.getDefault().post(wishBean);
            } else if (type.equals("30002")) {
                Constants.WISH_MINE++;
                OneWishBean wishBean = new OneWishBean(2);
                OneWishTaskList wishTaskList = JSON.parseObject(chat.getExt(), OneWishTaskList.class);
                wishBean.content = wishTaskList;
                EventBus.getDefault().post(wishBean);
            } else if (chat.getType().equals("10007")) {
                long currentMs = System.currentTimeMillis();
                long startTime = Constants.START_APP_TIME;
                long TimeMs = currentMs - startTime;
                // The phone screen opens only when none is showing and more than 50 000 ms have
                // passed since START_APP_TIME. For example, a message 30 000 ms after start is
                // ignored, and one at 60 000 ms opens the screen.
                if (!Constants.phoneShow && TimeMs > 50000) {
                    IntentUtils.startPhoneActivity(chat);
                }
            } else {
                // For a "99999" wrapper, the type is swapped for the ext's real type and the
                // recipient becomes targetId. With no ext object the message keeps type "99999".
                if (type.equals("99999")) {
                    MessageExt ext = chat.getExtObject();
                    if (ext != null) {
                        chat.setType(ext.getRealType());
                        chat.setToUser(chat.getTargetId());
                    }
                }
                // Messages parked under the "chat" key, because their type was missing from the
                // config, are retried before the new message. The rows are deleted first. Any that
                // are still unknown are parked again by handleMsg, so none pile up as duplicates.
                List<Chat> waiti = ChatDao.queryByType(UIUtils.getContext(), "chat", Chat.class);
                if (CollectionUtils.hasData(waiti)) {
                    ChatDao.deleteByType(UIUtils.getContext(), "chat");
                    for (Chat c : waiti) {
                        handleMsg(c, source);
                    }
                }
                handleMsg(chat, source);
            }
        }
    }

    /**
     * Parses msgExtra as a JSON object and returns the value stored under key. Null input, invalid
     * JSON and a missing key all return null; the last two also print a stack trace.
     */
    public static Object getExtra(String msgExtra, String key) {
        if (msgExtra != null) {
            try {
                JSONObject object = new JSONObject(msgExtra);
                return object.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 处理所有的提醒消息
     *
     * @param chat
     */
    public static void handleNotiPushMsg(Chat chat) {
        // A notification with the same message id already stored means this push was handled
        // before, so nothing is written.
        NotifyCommonObj oldNotifyObj = NotifyContract.findByMsgId(chat.getMsgId());
        if (oldNotifyObj != null) {
            return;
        }

        NotifyCommonObj notifyObj = new NotifyCommonObj();
        // If ext is absent or does not parse into a NotiExtObj, the content fields keep their
        // defaults and only the fields below are set.
        NotiExtObj extObj = JSON.parseObject(chat.getExt(), NotiExtObj.class);
        if (extObj != null) {
            notifyObj.setHasContent(extObj.getHasContent());
            notifyObj.setGroup(extObj.getGroup());
            notifyObj.setContent(extObj.getContent());
            notifyObj.setContentType(extObj.getContentType());
            notifyObj.setContentUrl(extObj.getContentUrl());
        }

        notifyObj.setExt(chat.getExt());
        notifyObj.setMsgId(chat.getMsgId());
        notifyObj.setId(chat.getType());
        notifyObj.setTitle(chat.getMsg());//消息内容
        notifyObj.setSendId(chat.getFrom());//发送者id
        // The notification config entry for the type supplies both links and the hide flag. The
        // lookup is repeated for each of the three fields.
        notifyObj.setContentLink(ConfigNotifyUtil.notifyType(chat.getType()).getCotent_link());
        notifyObj.setNoticeLink(ConfigNotifyUtil.notifyType(chat.getType()).getNotice_link());
        // A hide value of 0 stores the notice as read (1). Any other value stores it as unread
        // (0).
        notifyObj.setIsRead((ConfigNotifyUtil.notifyType(chat.getType()).getHide() == 0) ? 1 : 0);//是否是个人消息(未读)
        notifyObj.setSendTime(chat.getcTime() + "");//时间
        if (Arrays.asList(notifyTypeIds).contains(chat.getType())) {//设置消息过期时间
            // The expiry is the send time plus 604 800 000 ms, which is seven days. For example,
            // cTime 1 000 gives "604801000". The product fits in an int before it is added to
            // cTime.
            notifyObj.setLifeTime((chat.getcTime() + 7 * 24 * 60 * 60 * 1000) + "");
        }
        notifyObj.setSendUserIcon(chat.getIcon());
        notifyObj.setSendUserNickName(chat.getNickname());
        notifyObj.setToUserId(chat.getToUser());

        saveNotifyPushMsg(notifyObj);
    }

    /**
     * Runs the insert on the long-task pool, off the calling thread. When the type is configured
     * with unique equal to 1, stored notices with the same type id are deleted first, so only the
     * newest stays. The insert result is converted to a string but not used afterwards.
     */
    private static void saveNotifyPushMsg(final NotifyCommonObj notifyCommonObj) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = "-1";
                ConfigNotify_notifyType notify_notifyType = ConfigNotifyUtil.notifyType(notifyCommonObj.getId());

                if (notify_notifyType != null) {
                    if (notify_notifyType.getUnique() != null && notify_notifyType.getUnique() == 1) {//唯一
                        NotifyContract.deleteById(MyApplication.getInstance().getApplicationContext(), notifyCommonObj.getId());
                    }
                }

                boolean rowId = NotifyContract.insert(MyApplication.getInstance().getApplicationContext(), notifyCommonObj);
                result = String.valueOf(rowId);

                return result;
            }

            @Override
            protected void onPostExecute(String rowId) {
            }
        }.executeOnExecutor(ThreadManager.getLongPool().getPool());
    }


    /**
     * 处理普通消息（非提醒消息）
     *
     * @param chat
     */
    public static void handleMsg(Chat chat, StatisticsUtil.PushSource source) {
        // The order is config lookup, the hide rules, call handling by type, beforeSaveMsg, then
        // store, count, notify, update show state, save the relation and run the business
        // listeners. Any exception stops the rest and is reported with the chat.
        if (chat == null) {
            return;
        }

        try {
            String typeId = chat.getType();
            ConfigMessage_MessageType messageType = ConfigMessageUtil.MessageType(typeId);

            // A config entry with an empty typeId means the type is unknown. The message is parked
            // under the "chat" key, and putMsgIntoDb retries it when the next ordinary message
            // arrives.
            if (StringUtils.isEmpty(messageType.getTypeId())) {//配置文件中没有找到这个消息类型
                ChatDao.save(UIUtils.getContext(), chat.getMsgId(), "chat", chat);
                ChatUtils.logWithReport(TAG, "type :" + typeId + " 信类型在配置文件中未找到 丢弃 " + chat);
                return;
            }

            // Types hidden for VIP users are counted in statistics but never stored when the
            // current user is a VIP.
            if (messageType.getIsHideForVip() != null && messageType.getIsHideForVip() == 1 && ToolsUtil.isVip()) {
                //配置表设置对VIP隐藏 并且当前用户是VIP用户
                StatisticsUtil.messageProcessed(chat, source);
                ChatUtils.logWithReport(TAG, "type :" + typeId + " \t当前用户是VIP用户 且信配置了对付费用户隐藏  丢弃 " + chat);
                return;
            }
            if (messageType.getIsHide() != null && messageType.getIsHide() == 1) {
                //配置表设置对所有用户隐藏
                StatisticsUtil.messageProcessed(chat, source);
                ChatUtils.logWithReport(TAG, "type :" + typeId + " 信配置了对所有用户隐藏  丢弃" + chat);
                return;
            }

            // Calling-type messages open the video call screen at most once while
            // videoCallFinished stays true. They are counted and never stored.
            if (messageType.getIsCalling() != null && messageType.getIsCalling() == 1) {
                if (!videoCallFinished) {
                    ToolsUtil.startVideoCallActivity(chat);
                    videoCallFinished = true;
                }

                StatisticsUtil.messageProcessed(chat, source);
                return;
            }

            if (chat.getType().equals("10011")) {//语音聊天来电
                voiceCallComming(chat.getMsg(), chat);
                return;
            } else if (chat.getType().equals("10012")) {//语音聊天挂断

                // A voice hang-up broadcasts code 110005 with the caller id so an open voice
                // screen can end. The message is then rewritten as a "10015" call record with
                // phone set to 1. Because the else-if chain has already chosen this branch, the
                // "10015" branch below does not run for it.
                Intent intent = new Intent("com.pelrorel.voicecall.voice");
                intent.putExtra("voice_code", 110005);
                intent.putExtra("hang_id", chat.getFrom());
                LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);


                chat.setType("10015");
                MessageExt msgExt = JSON.parseObject(chat.getExt(), MessageExt.class);
                // With no ext the parse gives null, and the exception falls to the catch at the
                // end, so the message is neither stored nor counted.
                msgExt.setPhone(1);
                chat.setExt(JSON.toJSONString(msgExt));
                // When the text contains the insufficient-balance phrase, the hang-up is handled
                // but no call record is stored.
                if (chat.getMsg().contains("余额不足")) {
                    return;
                }
            } else if (chat.getType().equals("10016")) {//视频聊天来电

                // A video call request is passed to the video helper and not stored.
                OneVideoChatUtils.videoCallComming(chat);

                return;
            } else if (chat.getType().equals("10017")) {//视频聊天挂断
                // A video hang-up is handled first and then stored, unless the text contains the
                // insufficient-balance phrase.
                OneVideoChatUtils.videoCallHangUp(chat);
                if (chat.getMsg().contains("余额不足")) {
                    return;
                }
            } else if (chat.getType().equals("10018")) {//超时挂断视频

                OneVideoChatUtils.videoCallOutTimeHangUp();

            } else if (chat.getType().equals("10015")) {//拨打电话
                // Uses the same 50 000 ms and phoneShow check as type "10007" in putMsgIntoDb,
                // then goes on to store the message.
                long currentMs = System.currentTimeMillis();
                long startTime = Constants.START_APP_TIME;
                long TimeMs = currentMs - startTime;
                if (!Constants.phoneShow && TimeMs > 50000) {
                    IntentUtils.startPhoneActivity(chat);

                }
            }


            // beforeSaveMsg returns false for messages that are fully handled without being
            // stored.
            if (!beforeSaveMsg(chat)) {
                return;
            }
            boolean isZhaohuTemplete = ChatUtils.isZhaohuOrTemplete(chat.getType());
            boolean isSendNoti = false;//是否要广播通知栏
            // Notifications are sent unless the type is a greeting or template, isMsgHide is 1, or
            // isMsgHide is 2 and the user's sex value is 1. For example, isMsgHide 2 with sex 0
            // notifies, and with sex 1 the message is stored silently.
            if (!isZhaohuTemplete && (messageType.getIsMsgHide() == null || (messageType.getIsMsgHide() != 1)) && !(messageType.getIsMsgHide() != null && messageType.getIsMsgHide() == 2 && MyApplication.getInstance().getUserView().getSex() == 1)) {    //是否在社区隐藏
                isSendNoti = true;
            }
            //保存消息
            saveMsg(chat, messageType, isSendNoti);
            //统计
            StatisticsUtil.messageProcessed(chat, source);
            if (isSendNoti) {
                //发送通知广播
                NotiManager.sendNoti(chat);
            }
            if (isSendNoti) {
                //更新显示状态
                updateShowState(chat, messageType);
            }
            //保存关系
            MessageExt msgExt = chat.getExtObject();
            if (msgExt != null && msgExt.getRelation() != null) {
                // The relation is keyed by the id StringUtils.compareDiff picks from the current
                // user id and the two parties of the message.
                String rId = StringUtils.compareDiff(UserPreference.getUserId(), chat.getFrom(), chat.getToUser());
                saveRelation(rId, msgExt.getRelation());
            }
            //业务监听
            MessageListenr.listen(chat);
        } catch (Exception e) {
            e.printStackTrace();
            ChatUtils.logWithReport(TAG, "type :" + chat.getType() + " 信入库过程中发生异常 err:" + e.getMessage() + " chat:" + chat);
        }
    }

    /**
     * Returns false for "10011" and "10013", which open call screens and are not stored. "10009"
     * broadcasts the gift details with code 110006 and is stored. "10019" opens the strategy
     * screen and is then stored with type "10016".
     */
    private static boolean beforeSaveMsg(Chat msg) {

        if (msg.getType().equals("10011")) {
            voiceCallComming(msg.getMsg(), msg);
            msg.setType("15");
            MessageExt msgExt = JSON.parseObject(msg.getExt(), MessageExt.class);
            msgExt.setPhone(1);
            msg.setExt(JSON.toJSONString(msgExt));

            return false;
        } else if (msg.getType().equals("10009")) {//语音聊天中收到礼物
            Intent intent = new Intent("com.pelrorel.voicecall.voice");
            intent.putExtra("voice_code", 110006);
            // A message with no ext object throws here, and handleMsg's catch ends the processing.
            intent.putExtra("gift_name", msg.getExtObject().getGiftName());
            intent.putExtra("gift_price", msg.getExtObject().getGiftPrice());
            intent.putExtra("gift_path", msg.getExtObject().getGiftUrl());
            intent.putExtra("myUserid", msg.getToUser());
            intent.putExtra("otherUserid", msg.getFrom());
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if (msg.getType().equals("10013")) {//转盘通话
            voiceTurntableCallComming(msg.getMsg(), msg);
            return false;
        } else if (msg.getType().equals("10019")) {//视频策略
            LogUtil.e("videostrage", "-----1");
            msg.setType("10016");
            OneVideoStrategyActivity.startActivity(msg);

        }


        return true;
    }

    /**
     * The show flag is always passed as true. The message pair and the contact row for the
     * relation id are both updated.
     */
    private static void updateShowState(Chat msg, ConfigMessage_MessageType messageType) {
        String rId = StringUtils.compareDiff(UserPreference.getUserId(), msg.getFrom(), msg.getToUser());
        boolean hasMessage = false;
        hasMessage = true;
        MessageDao.updateShow(msg.getFrom(), msg.getToUser(), hasMessage, false);
        ContactsDao.updateShow(rId, hasMessage, true);
    }

    /**
     * 保存关系
     */
    private static void saveRelation(String relationId, RelationBean relationBean) {
        RelationDao.save(UIUtils.getContext(), relationId, relationBean);
    }


    /**
     * 保存消息
     */
    private static void saveMsg(Chat chat, ConfigMessage_MessageType topicBean, boolean isSendNoti) {
        MessageBean msgBean = new MessageBean();
        msgBean.setMsgId(chat.getMsgId());
        msgBean.setSendId(chat.getFrom());
        msgBean.setReceiveId(chat.getToUser());
        msgBean.setNickName(chat.getNickname());
        msgBean.setAvatar(chat.getIcon());
        msgBean.setContent(chat.getMsg());
        msgBean.setSendTime(chat.getcTime());
        msgBean.setTypeId(chat.getType());
        msgBean.setSex(chat.getSex());
        // The message counts as created by the current user when the sender is that user.
        msgBean.setIsCreateByMyself(UserPreference.getUserId().equals(chat.getFrom()));
        // For these two types the sender and receiver are swapped. Ownership is then judged
        // against the recipient instead.
        if (chat.getType().equals("100401")
                || chat.getType().equals("100601")) {  // 100401 100601 消息 自己的时候
            String from = chat.getFrom();
            msgBean.setSendId(chat.getToUser());
            msgBean.setReceiveId(from);
            msgBean.setIsCreateByMyself(UserPreference.getUserId().equals(chat.getToUser()));
        }

        msgBean.setExt(chat.getExt());
        msgBean.setAvatar(chat.getIcon());
        //分享链接类型消息，获取到图片
        msgBean.setPic(chat.getPic());
        ChatUtils.prossHongbaoHintMessage(msgBean);
        // Greeting and template messages are stored with show state 2. Messages that send no
        // notification get show state 0 only when isMsgHide is 1. All other messages use the
        // default insert.
        if (ChatUtils.isZhaohuOrTemplete(chat.getType())) {
            msgBean.setIsShow(2);
            MessageDao.insertMsg(msgBean, false, true);
        } else if (!isSendNoti) {
            if (topicBean.getIsMsgHide() != null && topicBean.getIsMsgHide() == 1) {
                msgBean.setIsShow(0);
            }
            MessageDao.insertMsg(msgBean, false, false);
        } else {
            MessageDao.insertMsg(msgBean);
        }
    }


    /**
     * Sends two local broadcasts, received only inside this process: first the unread and total
     * counts, then a plain create action.
     */
    public static void setNotiCount(int uncount, int count) {
        Intent intent1 = new Intent("com.midenix.peanut.UNREAD_PAIR_NOTI");
        intent1.putExtra("noti_tag", uncount);
        intent1.putExtra("noti_count", count);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent1);

        LocalBroadcastManager.getInstance(UIUtils.getContext()).
                sendBroadcast(new Intent("com.midenix.peanut.CREATE_PAIR_NOTI"));
    }

    /**
     * True only for whole numbers from -100 to -1 inclusive. For example, "-50" gives true, "-101"
     * gives false, and "abc" prints a stack trace and gives false.
     */
    public static boolean contains(String tag) {
        try {
            int type = Integer.parseInt(tag);
            if (type <= -1 && type >= -100) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean containsMsg(String tag) {
        try {
            Integer.parseInt(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动消息服务：循环、轮询
     */
    public static void startIMService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UIUtils.getContext().startService(new Intent(UIUtils.getContext(), IMService.class));
        } else {
            UIUtils.getContext().startService(new Intent(UIUtils.getContext(), IMService.class));
        }
        // The polling service is set up after IMService has been started.
        startRepeatService();
    }

    /**
     * 启动轮询服务
     */
    private static void startRepeatService() {
        // Whether polling is already running is checked by a class name string. If it is not
        // running, polling is started after a 60 000 ms delay with a 60 000 ms interval.
        boolean status = PollingUtil.isServiceWorked(UIUtils.getContext(), "com.midenix.peanut.service.InboxPollingService");


        if (status) {
            LogUtil.i(TAG, "socket io polling service was already started ... ");
        } else {
            LogUtil.i(TAG, "start socket io polling service ... ");

            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PollingUtil.startPollingService(UIUtils.getContext(), 60000L, InboxPollingService.class, "com.midenix.peanut.service.PollingService");
                }
            }, 60000L);

        }
    }


    /**
     * The call screen opens only when no phone screen is showing and VoiceUtil.callStatus is not
     * 2. For a male user the coin price is fetched first, and the screen opens only if a price
     * response arrives; a failed request opens nothing. Other users get the screen posted
     * directly, with no coin value.
     */
    private static void voiceCallComming(final String channelID, final Chat chat) {
        if (ToolsUtil.isMan()) {
            NetworkDataApi.getInstance().getCoinPrice(chat.getFrom(), new NetWorkCallBackImpl() {
                @Override
                public boolean onSuccess(String tag, Object object) {
                    if (object instanceof OneCoinPriceResponse) {
                        OneCoinPriceResponse oneCoinPriceResponse = (OneCoinPriceResponse) object;
                        if (!Constants.phoneShow && VoiceUtil.callStatus != 2) {
                            OneVideoChatUtils.wakePhone();

                            VoiceProtocol voiceProtocol = new VoiceProtocol();
                            voiceProtocol.mChannelID = channelID;
                            voiceProtocol.mUserID = chat.getToUser();
                            voiceProtocol.otherUserID = chat.getFrom();
                            voiceProtocol.otherNickName = chat.getNickname();
                            voiceProtocol.otherIcon = chat.getIcon();
                            voiceProtocol.pageState = 2;
                            voiceProtocol.coin = oneCoinPriceResponse.price.voice;
                            VoiceUtil.startVoiceChat(MyApplication.getInstance().getTopActivity(), voiceProtocol);
                        }
                    }
                    return super.onSuccess(tag, object);
                }

                @Override
                public boolean onFailure(String tag, HttpException error) {
                    return super.onFailure(tag, error);
                }
            });
        } else {
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (!Constants.phoneShow && VoiceUtil.callStatus != 2) {
                        OneVideoChatUtils.wakePhone();
                        VoiceProtocol voiceProtocol = new VoiceProtocol();
                        voiceProtocol.mChannelID = channelID;
                        voiceProtocol.mUserID = chat.getToUser();
                        voiceProtocol.otherUserID = chat.getFrom();
                        voiceProtocol.otherNickName = chat.getNickname();
                        voiceProtocol.otherIcon = chat.getIcon();
                        voiceProtocol.pageState = 2;
                        VoiceUtil.startVoiceChat(MyApplication.getInstance().getTopActivity(), voiceProtocol);
                    } else {
                        LogUtil.i(TAG, "busy busy busy");
                    }
                }
            });
        }
    }

    /**
     * Posted to the UI thread. The screen opens only when no phone screen is showing and
     * VoiceUtil.callStatus is not 2. The user's own icon and nickname come from the current user
     * view, and sex is sent as 0 for a man and 1 otherwise.
     */
    private static void voiceTurntableCallComming(final String channelID, final Chat chat) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                if (!Constants.phoneShow && VoiceUtil.callStatus != 2) {
                    TurntableProtocol voiceProtocol = new TurntableProtocol();
                    voiceProtocol.mChannelID = channelID;
                    voiceProtocol.mUserID = chat.getToUser();
                    voiceProtocol.mIcon=MyApplication.getInstance().getUserView().getUserIcon();
                    voiceProtocol.mNickName=MyApplication.getInstance().getUserView().getNickName();
                    voiceProtocol.otherUserID = chat.getFrom();
                    voiceProtocol.otherNickName = chat.getNickname();
                    voiceProtocol.otherIcon = chat.getIcon();
                    voiceProtocol.pageState = 2;
                    voiceProtocol.sex=ToolsUtil.isMan()?0:1;
                    TurntableUtil.openTTPage(MyApplication.getInstance().getTopActivity(), voiceProtocol);
                } else {
                    LogUtil.i(TAG, "busy busy busy");
                }
            }
        });
    }
}
