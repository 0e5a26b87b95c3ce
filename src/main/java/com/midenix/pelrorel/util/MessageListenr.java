/*
 * Post-processes each incoming chat. It first records a gift-guide flag for users whose sex is 1,
 * then hands the sender and type to the gift-state and gift-money checks. After that it reacts to
 * special types: "10207" posts a LikeEvent for the ext's contentId, and "60803" and "60903" mark
 * the matching red-packet message as status 3 on a background thread. Every exception in listen is
 * caught and printed, so a bad chat stops only its own remaining steps. The first-manual-message
 * helpers insert a one-time "10403" guide message for a non-male user whose chat has type
 * 10001–10004.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.event.LikeEvent;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageListenr {

    private static final String TAG = "MessageListenr";


    public static void listen(final Chat chat) {
        // A null chat is dropped before any step, so none of the checks receive null.
        if (chat == null) {
            return;
        }
        try {
            handleReceiveGiftGuide(chat);//处理收礼物的引导
            GiftStateManager.checkGiftMessage(chat.getFrom(), chat.getType());
            ChatUtils.checkGiftMoney(chat.getType());
            //特殊类型消息处理
            MessageExt messageExt = chat.getExtObject();

            // Switching on a null String throws NullPointerException, and the catch below swallows
            // it.
            switch (chat.getType()) {
                case "10207"://喜欢
                    if (chat.getExt() != null) {
                        JSONObject obj = new JSONObject(chat.getExt());
                        // getInt throws JSONException when contentId is missing or not numeric.
                        // Processing then ends in the catch and no event is posted.
                        int contentId = obj.getInt("contentId");
                        LikeEvent event = new LikeEvent(contentId);
                        EventBus.getDefault().post(event);
                    }
                    break;
                // Both red-packet types fall through to the same update. The update runs only when
                // the ext carries a red id.
                case "60803"://红包 开
                case "60903"://红包 领取
                    if (messageExt != null && messageExt.getRedId() != null) {
                        updateHongbaoState(chat, messageExt);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateHongbaoState(final Chat chat, final MessageExt extObj) {
        // The query and update run on the short pool, off the caller's thread. chat and extObj are
        // final so the Runnable can capture them.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageBean> msgs = MessageDao.getMsgInFrom(chat.getFrom());
                if (CollectionUtils.hasData(msgs)) {
                    // Only the first stored message from this sender with the same red id is
                    // updated; break ends the scan.
                    for (MessageBean msg : msgs) {
                        MessageExt mExt = msg.getExtObject();
                        if (mExt != null && extObj.getRedId().equals(mExt.getRedId())) {
                            mExt.setHongbaoStatus(3);
                            // The modified ext is written back as fastjson text, so the new status
                            // persists in the stored ext string.
                            msg.setExt(com.alibaba.fastjson.JSONObject.toJSONString(mExt));
                            MessageDao.updateExt(msg, false);
                            com.dalmerel.common.utils.LogUtil.i(TAG, "updateHongbaoState: 更新红包状态为已过期");
                            break;
                        }
                    }
                }
            }
        });
    }

    private static void handleReceiveGiftGuide(Chat chat) {
        // The guide bookkeeping runs only for users whose sex is 1.
        if (MyApplication.getInstance().getUserView().getSex() != 1) {
            return;
        }

        if (ChatUtils.isGiftMessage(chat.getType())) { //收到礼物消息时记录引导标记
            // Once the flag is saved, later gift messages return here without writing it again.
            if (SharePreferenceUtil.getHasGuideReceiveGift()) {
                return;//已提示
            }
            SharePreferenceUtil.saveHasGuideReceiveGift();
        }
    }

    private static void firstManualMsg(Chat chat) {
        if (ToolsUtil.isMan()) {
            return;
        }
        // isFirstManualMsg also consumes the flag, so each user gets the guide at most once.
        if (isFirstManualMsg(chat)) {
            insertSystemMsg(chat);
        }
    }

    /**
     * 插入引导消息
     *
     * @param chat
     */
    private static void insertSystemMsg(Chat chat) {
        MessageBean messageBean = new MessageBean();
        messageBean.setTypeId("10403");//引导
        messageBean.setAvatar(chat.getIcon());
        messageBean.setSendId(chat.getFrom());
        messageBean.setReceiveId(chat.getToUser());
        messageBean.setNickName(chat.getNickname());
        // The message id is the current millisecond time as a string, so two inserts in the same
        // millisecond share an id.
        messageBean.setMsgId(System.currentTimeMillis() + "");
        // The +100 ms stamps the guide just after the current time.
        messageBean.syncSendTime(System.currentTimeMillis() + 100);
        messageBean.setIsCreateByMyself(false);
        MessageDao.insertMsg(messageBean);
    }

    private static boolean isFirstManualMsg(Chat chat) {
        // The key is per user, in the form "<userId>_firstmanualmsg", and false means the guide
        // has not been shown.
        boolean isFirst = SharePreferenceUtil.getBoolean(UserPreference.getUserId() + "_firstmanualmsg", false);//默认未引导
        com.dalmerel.common.utils.LogUtil.i(TAG, "isFirstManualMsg:isFirst  " + isFirst);
        if (isFirst) {
            return false;
        } else {
            com.dalmerel.common.utils.LogUtil.i(TAG, "isFirstManualMsg:getType  " + chat.getType());
            // The flag is saved before returning true, so every later call returns false at the
            // isFirst check.
            if (Arrays.asList("10001", "10002", "10003", "10004").contains(chat.getType())) {
                com.dalmerel.common.utils.LogUtil.i(TAG, "isFirstManualMsg: contain true");
                SharePreferenceUtil.saveBoolean(UserPreference.getUserId() + "_firstmanualmsg", true);
                return true;
            } else {
                return false;
            }
        }
    }
}
