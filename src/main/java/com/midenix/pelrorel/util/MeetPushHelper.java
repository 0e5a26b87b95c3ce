/*
 * Relays push chats inside the app as broadcasts limited to the app's own package, and records
 * per-sender state. pushToGirl and pushToMan copy the chat's sender and message into the FROM and
 * MSG extras. pushToMan also parses the message as JSON into a MeetDetail and stores it in the
 * shared Constants fields before broadcasting. pushToMan2 forwards FROM and MSG from an earlier
 * intent under a third action. saveFlag writes a true preference keyed by sender, FLAG and
 * recipient.
 */
package com.midenix.pelrorel.util;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MeetDetail;

public class MeetPushHelper {

    public static void pushToGirl(Chat chat) {

        Intent girlBrocast = new Intent();
        girlBrocast.setAction(ACTION_PUSH_TO_GIRL);
        // setPackage restricts delivery to receivers inside this app's package.
        girlBrocast.setPackage(MyApplication.getInstance().getPackageName());
        girlBrocast.putExtra(FROM, chat.getFrom());
        girlBrocast.putExtra(MSG, chat.getMsg());
        MyApplication.getInstance().sendBroadcast(girlBrocast);
    }

    public static void saveFlag(Chat chat) {
        SharePreferenceUtil.saveBoolean(chat.getFrom() + FLAG + chat.getToUser(), true);
    }

    public static void pushToMan(Chat chat) {
        Intent manBrocast = new Intent();
        manBrocast.setAction(ACTION_PUSH_TO_MAN);
        manBrocast.setPackage(MyApplication.getInstance().getPackageName());
        manBrocast.putExtra(FROM, chat.getFrom());
        manBrocast.putExtra(MSG, chat.getMsg());
        // The detail is stored before sendBroadcast, so a receiver of ACTION_PUSH_TO_MAN already
        // finds it in Constants.
        insertDetail(chat);//将数据装载到集合中
        MyApplication.getInstance().sendBroadcast(manBrocast);
    }

    public static void pushToMan2(Intent intent2) {
        Intent manBrocast = new Intent();
        manBrocast.setAction(ACTION_PUSH_TO_MAN2);
        manBrocast.setPackage(MyApplication.getInstance().getPackageName());
        // An extra missing from intent2 comes back as null and is forwarded as null.
        manBrocast.putExtra(FROM, intent2.getStringExtra(FROM));
        manBrocast.putExtra(MSG, intent2.getStringExtra(MSG));
        MyApplication.getInstance().sendBroadcast(manBrocast);
    }

    private static void insertDetail(Chat chat) {
        String from = chat.getFrom();
        String msg = chat.getMsg();
        LogUtil.i("HomeOneFragment", "PushReceiver ::" + msg);
        // A malformed msg makes this parse throw. The exception leaves pushToMan before its
        // broadcast is sent.
        MeetDetail meetDetail = JSON.parseObject(msg, MeetDetail.class);
        meetDetail.setUid(from);  //向对象中插入uid
        // The first parsed detail becomes the selection only while nothing is selected; later
        // pushes never replace it.
        if (Constants.selectMeetDetail == null) {
            Constants.selectMeetDetail = meetDetail;
        }
        // Deduplicates by uid, so a second push from the same sender is not added and its newer
        // content is dropped. If the list is null, the detail is kept only as a possible
        // selection.
        if (Constants.meetDetails != null) {
            boolean isContain = false;
            for (MeetDetail md : Constants.meetDetails) {
                if (meetDetail.getUid().equals(md.getUid())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                Constants.meetDetails.add(meetDetail);//向明细 list 中 增加该明细对象
            }
        }

    }

    public static final String ACTION_PUSH_TO_GIRL = "ACTION_PUSH_TO_GIRL";

    public static final String ACTION_PUSH_TO_MAN = "ACTION_PUSH_TO_MAN";

    public static final String ACTION_PUSH_TO_MAN2 = "ACTION_PUSH_TO_MAN2";

    /**
     * Joins sender and recipient in saveFlag's key; for example, "a" and "b" give "a,,==,,b".
     */
    public static final String FLAG = ",,==,,";

    /**
     * 推送来源
     */
    public static final String FROM = "from";

    /**
     * 推送内容
     */
    public static final String MSG = "MSG";
}
