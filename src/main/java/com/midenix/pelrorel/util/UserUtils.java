/*
 * Small helpers about users: checks whether an id belongs to the logged-in user, as stored in
 * UserPreference, and interprets the integer sex code.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.UserView;

/**
 * 用户工具类
 *
 */
public class UserUtils {

    /**
     * 判断是否是当前用户
     */
    public static boolean isCurrentUser(UserView user) {
        // A null user is never the current user, so the stored id is not read.
        if (user == null) {
            return false;
        }
        // Compares the stored id with the user's id using equals on the stored value.
        return UserPreference.getUserId().equals(user.getUserId());
    }

    /**
     * 判断是否是当前用户
     */
    public static boolean isCurrentUser(String userId) {
        if (userId == null) {
            return false;
        }
        return UserPreference.getUserId().equals(userId);
    }

    /**
     * 性别翻译类型
     *
     * @param sex 0 男 1女
     */
    public static String parseSex(int sex) {
        // Only 0 maps to R.string.tam; every other value, not just 1, maps to R.string.taw.
        if (sex == 0) {
            return MyApplication.getInstance().getString(R.string.tam);
        } else {
            return MyApplication.getInstance().getString(R.string.taw);
        }

    }


    /**
     * 是否男性
     *
     * @param sex 0 男 1女
     */
    public static boolean isMan(int sex) {
        // Only the value 0 counts as male, so an unexpected code such as 2 returns false.
        if (sex == 0) {
            return true;
        } else {
            return false;
        }
    }
}
