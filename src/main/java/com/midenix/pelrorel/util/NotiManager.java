/*
 * Posts a local notification for an incoming chat while the app is in the background. sendNoti
 * makes sure the channel exists, then skips the post while the app is in the foreground or within
 * one second of the last post. Otherwise it fills one lazily built, reused builder with
 * "<nickname><noti_text>" and a tap intent that opens OneHomeActivity with the chat type. Every
 * post uses notification id 1, so a new chat replaces the previous notification instead of
 * stacking. The builder, the manager and the last-post time are static state shared by all
 * callers.
 */
package com.midenix.pelrorel.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.one.home.OneHomeActivity;

/**
 * 本地通知助手
 */
public class NotiManager {
    private static final String TAG = NotiManager.class.getSimpleName();
    /**
     * The same channel id is used for creating the channel and for the builder. They must match
     * for posts to appear on Android 8 and later.
     */
    private static final String PRIMARY_CHANNEL = "default";
    /**
     * Extra key under which the chat type reaches OneHomeActivity.
     */
    public static final String NOTI_TYPE ="noti_type";

    private static NotificationManager manager;
    private static NotificationCompat.Builder mBuilder;
    // 防抖动，1秒内不重复通知
    private static long tempTime;

    /**
     * 发送 notification
     */
    public static void sendNoti(Chat chat) {
        LogUtil.i(TAG, "NotiManager ==" + chat.getType());
        // The channel is created on every call, even in the foreground. On the platform,
        // re-creating an existing channel id leaves its importance unchanged.
        createChannel();
        if (MyApplication.getInstance().foreground) {//前台
            return;
        }
        long current = System.currentTimeMillis();
        // Debounce: a chat arriving 800 ms after the last post is dropped, not queued. tempTime
        // starts at 0, so the first background chat always passes.
        if (current - tempTime < 1000) {
            return;
        }
        tempTime = current;

        if (mBuilder == null) {
            // Built once with the app context and reused; each call overwrites the fields set
            // below.
            mBuilder = new NotificationCompat.Builder(UIUtils.getContext(), PRIMARY_CHANNEL);
        }

        CharSequence contentText = getNotiContent(chat);
        com.dalmerel.common.utils.LogUtil.i(TAG, "sendNoti: 提示文本" + contentText + " 、\tchat:" + chat);
        mBuilder.setSmallIcon(R.mipmap.logo)
                .setContentTitle(UIUtils.getString(R.string.msg_title))
                .setContentText(contentText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setAutoCancel(true)
                .setContentIntent(getDefalutIntent(512, chat))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH);

        // The fixed id 1 makes each post replace the one before.
        getManager().notify(1, mBuilder.build());
    }

    /**
     * 获取该行为的PendingIntent
     */
    public static PendingIntent getDefalutIntent(int flag, Chat chat) {
        Intent intent = new Intent(UIUtils.getContext(), OneHomeActivity.class);
        intent.putExtra(NOTI_TYPE, chat.getType());
        // The request code is the current millisecond time cast to int, so each post gets its own
        // PendingIntent instead of matching an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(UIUtils.getContext(), (int) System.currentTimeMillis(), intent, flag);
        LogUtil.i(TAG, "intent  notiType  =   " + intent.getStringExtra("noti_type"));
        return pendingIntent;
    }


    private static CharSequence getNotiContent(Chat chat) {
        return chat.getNickname() + UIUtils.getString(R.string.noti_text);
    }

    // 创建通知通道
    public static void createChannel() {
        // Channels exist only from API 26; older versions rely on the builder's priority and
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, "Message",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(UIUtils.getString(R.string.channel_id_des));
            NotificationManager notificationManager = UIUtils.getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static NotificationManager getManager() {
        // Fetched once, then cached in the static field.
        if (manager == null) {
            manager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
