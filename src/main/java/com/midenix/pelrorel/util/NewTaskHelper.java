/*
 * Keeps a per-user boolean under "<userId>NewTaskHelper" in shared preferences and announces new
 * tasks with an ACTION_NEW_TASK broadcast. getFlag reads the flag for the current user, returning
 * false when there is no user or nothing has been saved.
 */
package com.midenix.pelrorel.util;

import android.content.Intent;

import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.User;

/**
 * new消息推送辅助类
 *
 */

public abstract class NewTaskHelper {

    /**
     * Appended to the user id; for example, "42" becomes "42NewTaskHelper".
     */
    private static final String FLAG="NewTaskHelper";

    public static void saveFlag(String userId,boolean isTrue){
        SharePreferenceUtil.saveBoolean(userId+FLAG, isTrue);
    }

    /**
     * 推送新任务
     */
    public static void sendBroadcast(){
        Intent intent = new Intent();
        intent.setAction(ACTION_NEW_TASK);
        // The intent carries no extras, so receivers learn only the action.
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 取出标志位
     */
    public static boolean getFlag(){
        User user = MyApplication.getInstance().getUser_2();
        if(user != null){
            return SharePreferenceUtil.getBoolean(user.getUserId()+FLAG,false);
        }
        return false;
    }

    public static final String ACTION_NEW_TASK = "ACTION_NEW_TASK";

    public static final String FROM_MYPOINTACTIVITY = "FROM_MYPOINTACTIVITY";
}
