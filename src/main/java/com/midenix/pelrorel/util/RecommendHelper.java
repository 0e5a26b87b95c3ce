/*
 * Decides whether recommendations show for the current user. The V2 check needs ToolsUtil's
 * recommend and isMan flags plus an even numeric user id. isShowRecommendV2 then limits this to
 * seven days from the first qualifying call, with the start time stored per user.
 */
package com.midenix.pelrorel.util;

import android.app.Activity;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.User;

public class RecommendHelper {

    public static final String USER_ICON = "USER_ICON";
    public static final String USER_NICKNAME = "USER_NICKNAME";
    public static final String CONTENT_ID = "CONTENT_ID";
    public static final String USER_ID = "USER_ID";
    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String FIRST_FRAME = "FIRST_FRAME";
    public static final String REASON = "REASON";

    public static boolean isShouldRecommend() {
        return false;
    }

    public static boolean isShouldRecommendV2() {
        // Long.parseLong throws NumberFormatException if the id is empty or not numeric.
        return ToolsUtil.isRecommend() && ToolsUtil.isMan() && (Long.parseLong(getUserId()) % 2) == 0;
    }

    /**
     * Prefers the in-memory user's id and falls back to the one kept in UserPreference.
     */
    public static String getUserId() {
        User user = MyApplication.getInstance().getUser_2();
        if (user != null && !StringUtil.isEmpty(user.getUserId())) {
            return user.getUserId();
        } else {
            return UserPreference.getUserId();
        }
    }

    public static void sayHelloCount() {
    }

    public static void showRegistRecommendActivity(Activity activity) {
    }

    // 首次调用时记录时间，之后 7 天内返回 true
    public static boolean isShowRecommendV2() {

        if (isShouldRecommendV2()) {
            String userId = getUserId();

            String registTime = SharePreferenceUtil.getString("KEY_REGIST_TIME" + userId, "");

            if (StringUtil.isEmpty(registTime)) {
                SharePreferenceUtil.saveString("KEY_REGIST_TIME" + userId, "" + System.currentTimeMillis());
                return true;
            } else {
                // 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int before it is
                // added to the long start time.
                if (System.currentTimeMillis() < Long.parseLong(registTime) + 7 * 24 * 3600 * 1000) {
                    return true;
                }
            }
        }


        return false;
    }
}
