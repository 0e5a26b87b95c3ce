/*
 * Wraps server requests for the turntable feature and runs a socket.io push connection. Each HTTP
 * helper passes a TTNetCallBack to NetworkDataApi through a NetWorkCallBackImpl adapter, sometimes
 * preparing the response first (building bets or labels, zeroing the balance on a negative code).
 * connectPush keeps one static socket, registers listeners, then connects. Incoming message events
 * are parsed into Chat, sent out as a local broadcast Intent and then acknowledged to the server.
 * sendOneGift picks a gift id from the device language and, on success, passes a gift message to
 * MessageDao.
 */
package com.midenix.pelrorel.one.replugin.turntable;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.MsgBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.gift.OneGiftGiveResponse;
import com.midenix.pelrorel.one.conversation.OneReduceCoinResponse;
import com.midenix.pelrorel.one.game.OneRiskResponse;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.EngineIOException;

import java.util.HashMap;

public class TTNetApi {
    private static final String TAG = "TTNetApi";

    /**
     * Forwards the voice status lookup for userId. On failure the HttpException is dropped, so
     * callers only receive the tag.
     */
    public static void getUserVoiceStatus(String userId, TTNetCallBack ttNetCallBack) {
        NetworkDataApi.getInstance().getUserVoiceStatus(userId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object object) {
                ttNetCallBack.onSuccess(tag, object);
                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                ttNetCallBack.onFailure(tag);
                return true;
            }
        });
    }

    /**
     * Unlike most wrappers here, the failure handler returns false to NetWorkCallBackImpl; what
     * that value controls is decided in that class.
     */
    public static void getMyAccount(TTNetCallBack ttNetCallBack) {
        NetworkDataApi.getInstance().getBalance(new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object object) {
                ttNetCallBack.onSuccess(tag, object);
                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                ttNetCallBack.onFailure(tag);
                return false;
            }
        });
    }

    /**
     * Requests the adventure set list for otherId with a fixed second argument of 1, and calls
     * setBets before handing the response on, so the callback receives bets already prepared.
     */
    public static void getGirlBets(String otherId, TTNetCallBack ttNetCallBack) {
        NetworkDataApi.getInstance().getAdventureSetList(otherId, 1, new NetWorkCallBackImpl(){
            @Override
            public boolean onSuccess(String tag, Object object) {
                // The cast expects an OneRiskResponse; any other object type throws
                // ClassCastException inside this callback.
                OneRiskResponse response = (OneRiskResponse) object;
                response.setBets();
                ttNetCallBack.onSuccess(tag, response);
                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                ttNetCallBack.onFailure(tag);
                return true;
            }
        });
    }

    /**
     * Same flow as getGirlBets: setLabels runs before the callback sees the response, so callers
     * can read response.labels directly.
     */
    public static void getCommentLabel(String userId, TTNetCallBack ttNetCallBack) {
        NetworkDataApi.getInstance().getCommentLabel(userId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object object) {

                CommentLabelReponse response = (CommentLabelReponse) object;
                response.setLabels();
                ttNetCallBack.onSuccess(tag, response);
                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                ttNetCallBack.onFailure(tag);
                return true;
            }
        });
    }

    public static void ttReduceCoin(String mUserID, String otherUserId, String uuidDownTime, int betId, TTNetCallBack ttNetCallBack) {
        NetworkDataApi.getInstance().ttReduceCoin(mUserID, otherUserId, uuidDownTime, betId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object object) {
                OneReduceCoinResponse response = (OneReduceCoinResponse) object;
                // A negative code zeroes the balance before callers see it, e.g. code -1 with
                // balance 50 reaches the callback with balance 0.
                if (response.getCode() < 0) {
                    response.balance = 0;
                }
                ttNetCallBack.onSuccess(tag, response);
                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                ttNetCallBack.onFailure(tag);
                return true;
            }
        });
    }

    /**
     * tt_status is passed through unchanged, and the callback gets the raw response object.
     */
    public static void asyncTTStatus(String uuid, String otherUserId, int tt_status, TTNetCallBack ttNetCallBack) {
        NetworkDataApi.getInstance().asyncTurntableStatus(uuid, otherUserId, tt_status, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object object) {
                ttNetCallBack.onSuccess(tag, object);
                return true;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                ttNetCallBack.onFailure(tag);
                return true;
            }
        });
    }


    /**
     * Single shared socket: each connectPush call overwrites this reference, and disconnectPush
     * acts only on the one currently stored.
     */
    private static Socket socket;
    private static final String push_url = "http://203.0.113.10:9094";

    public static void connectPush() {
        try {
            // With no stored token, nothing is created and socket keeps its previous value,
            // possibly null.
            String authorization = UserPreference.getCurrentToken();
            if (StringUtil.isEmpty(authorization)) {
                return;
            }
            IO.Options opt = new IO.Options();
            // forceNew gives each call its own manager, reconnection lets the client retry after
            // drops, and transports limits it to websocket with no polling fallback.
            opt.forceNew = true;
            opt.reconnection = true;
            opt.transports = new String[]{"websocket"};
            opt.port = 88;

            // The token goes in the query string, e.g. token abc gives push_url followed by
            // ?token=abc&v=2.
            String url = push_url + "?token=" + authorization + "&v=2";
            socket = IO.socket(url, opt);

            // Listeners are attached before connect so that early connect or connect_error events
            // are not missed.
            setSocketListenrer();
            socket.connect();

            // Logged as soon as connect() returns; the connection completes asynchronously and is
            // reported by the connect listener.
            LogUtil.i(TAG, "the socket was connected !" + push_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tellServerConnected(String from) {

    }

    /**
     * Registers handlers on the shared socket. Every lifecycle event only logs through
     * printIOException; message is the only event that does more work.
     */
    private static void setSocketListenrer() {
        socket.on("connect_error", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                printIOException("connect_error", args);
            }

        }).on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("error", args);
            }
        }).on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("connect_timeout", args);
            }
        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("disconnect", args);
            }
        }).on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("reconnect_attempt", args);
            }
        }).on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("reconnect_failed", args);
            }
        }).on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                printIOException("connect", args);
            }
        }).on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Every argument is logged before parsing. args[0] is expected to hold the JSON
                // text of a Chat.
                for (int i =0;i < args.length; i++) {
                    LogUtil.i(TAG, "socket io arg " + i + " >>> " + args[i].toString());
                }
                // fastjson parses the first argument into Chat; a null result ends handling with
                // no ack.
                Chat chat = JSON.parseObject(args[0].toString(), Chat.class);
                if (chat == null) return;

                // the last argument is the server's ack callback, if any
                Ack ack = null;
                try {
                    // When the last argument is not an Ack, the cast throws, the empty catch
                    // swallows it and ack stays null, so no reply is sent later.
                    ack = (Ack) args[args.length - 1];
                } catch (Exception e) {
                }
                onMessageReceive(chat, ack);
            }

        });

    }

    /**
     * Always logs the event name. The error text and whether a token is stored are logged only
     * when the first argument is an EngineIOException, the transport error type.
     */
    private static void printIOException(String event, Object... args) {
        LogUtil.i(TAG, "socket io event: " + event);
        if (args.length > 0 && args[0] instanceof EngineIOException) {
            LogUtil.e(TAG, event + "::" + args[0].toString());
            LogUtil.i(TAG, "socket io token set == " + !StringUtil.isEmpty(UserPreference.getCurrentToken()));
        }
    }

    /**
     * synchronized on the class, so messages from socket threads are broadcast and acknowledged
     * one at a time.
     */
    public synchronized static void onMessageReceive(Chat chat, Ack ack) {
        try {
            // Messages without a msgId are dropped before any broadcast and are never
            // acknowledged.
            if (chat == null || StringUtils.isEmpty(chat.getMsgId())) {
                LogUtil.e(TAG, "onMessageReceive chat or msgid NULL");
                return;
            }
            Intent intent = new Intent("com.pelrorel.voicecall.voice");
            intent.putExtra("voice_code", 110007);
            // chat.getMsg() must be integer text, e.g. msg "3" sends pos 3. Non-numeric text
            // throws NumberFormatException, which is caught below, so there is then no broadcast
            // and no ack.
            intent.putExtra("pos", Integer.parseInt(chat.getMsg()));
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);

            // The ack is sent only after the broadcast, so a failure earlier in this method leaves
            // the message unacknowledged.
            ack(chat, ack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with the chat's msgId and status 1 as a JSON object. When the event carried no Ack
     * callback, nothing is sent.
     */
    private static void ack(Chat chat, Ack ack) {
        if (ack == null) {
            return;
        }
        try {
            MsgBean msg = new MsgBean();
            msg.setMsgId(chat.getMsgId());
            msg.setStatus(1);
            ack.call(JSON.toJSON(msg));
        } catch (Exception e) {
        }
    }



    /**
     * Only disconnects; the reference is kept until a later connectPush overwrites it.
     */
    public static void disconnectPush() {
        if (socket != null){
            socket.disconnect();
        }
    }

    /**
     * Uploads a log entry with uuid under startTag and index under sex. The result goes to a plain
     * NetWorkCallBackImpl with no overrides here.
     */
    public static void pullServer(String uuid, int index) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("startTag", uuid);
        map.put("sex", index);
        NetworkDataApi.getInstance().pushLog(map, new NetWorkCallBackImpl());
    }

    public static void sendOneGift(String userId, String nickName, TTNetCallBack ttNetCallBack) {
        // The gift id depends on device language and is read once, so the request and the stored
        // message use the same id.
        final int  finalGuid= getGuid();
        NetworkDataApi.getInstance();
        NetworkDataApi.giveGift(finalGuid, userId, new NetWorkCallBackImpl() {

            @Override
            public boolean onSuccess(String tag, Object object) {
                // Success needs both an OneGiftGiveResponse and errorCode 0; anything else is
                // reported to the caller as failure, while the base onSuccess still runs either
                // way.
                if(object instanceof OneGiftGiveResponse){
                    OneGiftGiveResponse response = (OneGiftGiveResponse) object;
                    if(response.getErrorCode() == 0){
                        ttNetCallBack.onSuccess(tag, response);
                        // The local message is written only after the caller's onSuccess returns,
                        // and it uses a fixed gift image URL.
                        insertMsg(userId, nickName, finalGuid,
                                "https://api.giftshop.example//resources/image/gift/show/prsent_pre_rose.png");
                    }else{
                        ttNetCallBack.onFailure(tag);
                    }
                }else{
                    ttNetCallBack.onFailure(tag);
                }
                return super.onSuccess(tag, object);
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                ttNetCallBack.onFailure(tag);
                return super.onFailure(tag, exception);
            }
        });
    }

    /**
     * Builds a gift message from the current user to userId and hands it to MessageDao. The gift
     * name comes from a string resource, and msgId is the current millisecond time as text.
     */
    private static void insertMsg(String userId, String nickName, int giftId, String giftUrl){
        String giftName = MyApplication.getInstance().getString(R.string.meigh);
        MessageBean messageBean = new MessageBean();
        messageBean.setTypeId("10009");
        String sendId = MyApplication.getInstance().getUser_2().getUserId();
        messageBean.setSendId(sendId);
        messageBean.setReceiveId(userId);
        MessageExt ext = new MessageExt();
        ext.setGiftId(giftId);
        ext.setGiftUrl(giftUrl);
        ext.setGiftName(giftName);
        ext.setGiftPrice("200");
        messageBean.setExt(JSON.toJSONString(ext));
        messageBean.setMsgId(System.currentTimeMillis()+"");
        messageBean.setNickName(nickName);
        messageBean.setSendTime(System.currentTimeMillis());
        messageBean.syncSendTime(System.currentTimeMillis());
        MessageDao.insertMsg(messageBean);
    }

    /**
     * Checks languages in a fixed order and returns the gift id for the first match, or 30 when
     * none match. The first two checks use Utils and the rest use UIUtils.
     */
    public static int getGuid() {
        if(Utils.checkLanguage("ar")){
            return 167;
        }else if(Utils.checkLanguage("en")){
            return 266;
        }else if(UIUtils.checkLanguage("ja")){
            return  214;
        }else if(UIUtils.checkLanguage("ms")){
            return 345;
        }else if(UIUtils.checkLanguage("hi")){
            return 301;
        }else if(UIUtils.checkLanguage("in")){
            return 322;
        }else if(UIUtils.checkLanguage("vi")){
            return 368;
        }else if(UIUtils.checkLanguage("tr")){
            return 414;
        }else if(UIUtils.checkLanguage("fr")){
            return 391;
        }else{
            return 30;
        }
    }
}
