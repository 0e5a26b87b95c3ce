/*
 * Handles app broadcasts by their action. The mailbox action opens the home screen with 4. The
 * delayed-answer action writes two reply messages into the local message store on a background
 * pool. Null intents, null actions and unknown actions are ignored.
 */
package com.midenix.pelrorel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.StategyUtils;
import com.midenix.pelrorel.util.UserUtils;

/*
 * ClassName : ActionReceiver
 * Description : 这是一个广播接受者  统一处理各种监控
 */

public class ActionReceiver extends BroadcastReceiver {

    public static final String ACTION_SIGN_BACK = "com.zywx.paituo.callback.userSign";
    public static final String ACTION_DELAY_INTERVIEW_QA = "ACTION_DELAY_INTERVIEW_QA";
    private static final String TAG = "ActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        LogUtil.i(TAG, "onReceive: ACTION_DOWN " + action);
        switch (action) {
            case "com.zywx.paituo.callback.mailbox":
                IntentUtils.startHome(4, context);
                break;
            case ACTION_DELAY_INTERVIEW_QA:
                delayQA(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 对广播接收延迟答复处理
     */
    private void delayQA(final Intent intent) {
        // The work runs on ThreadManager's long pool, so onReceive returns at once. Any exception
        // is caught and only printed, so nothing may be inserted in that case.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取信息
                    MessageBean messageBean = intent.getParcelableExtra("KEY_MESSAGE");
                    if (messageBean == null) {
                        // 为空时从策略中取一条消息
                        LogUtil.i(TAG, "delayQA 1 数据空");
                        // When the intent carries no "KEY_MESSAGE" parcel, a message is taken from
                        // StategyUtils instead. If that is also null, nothing is inserted.
                        messageBean = StategyUtils.pickMessage();
                        if (messageBean == null) {
                            LogUtil.i(TAG, "delayQA 2 数据空   ");
                            return;
                        }
                    }

                    // This default text is replaced by ext.getGirlSay() only when the ext object
                    // exists and its talk-user answer is non-null.
                    String girlSay = "heihei~";
                    MessageExt ext = messageBean.getExtObject();
                    if (ext != null && ext.getTalkUserAnswer() != null) {
                        //有问题的回答预答
                        girlSay = ext.getGirlSay();
                    }
                    // 插入数据库
                    insertMsg(messageBean.getSendId(), messageBean.getReceiveId(), "10001", girlSay, messageBean);
                    // At this point the first row, typed "10001", holds the reply text. A second
                    // row typed "90105" now follows with the R.string.tazd text. Both rows keep
                    // the original sender and receiver.
                    String string = MyApplication.getInstance().getString(R.string.tazd);
                    insertMsg(messageBean.getSendId(), messageBean.getReceiveId(), "90105", string, messageBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 生成消息体并插入数据库
     */
    private void insertMsg(String sendId, String receiveId, String typeId, String content, MessageBean originBean) {
        // Builds a new bean and copies the nickname, avatar and sex from originBean. It marks the
        // bean as created by the current user when UserUtils matches sendId, then stores it
        // through MessageDao.
        MessageBean bean = new MessageBean();
        // The message id is the current millisecond time as text. The clock is read again for the
        // send time.
        bean.setMsgId(System.currentTimeMillis() + "");
        bean.setSendId(sendId);
        bean.setReceiveId(receiveId);
        bean.setNickName(originBean.getNickName());
        bean.setAvatar(originBean.getAvatar());
        bean.setContent(content);
        bean.syncSendTime(System.currentTimeMillis());
        bean.setTypeId(typeId);
        bean.setSex(originBean.getSex());
        bean.setIsCreateByMyself(UserUtils.isCurrentUser(sendId));
        MessageDao.insertMsg(bean);
    }

}
