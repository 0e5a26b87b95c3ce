/*
 * Decides whether an action at a numbered point should be intercepted by a server-configured
 * prompt, and maps a prompt type to the screen that fulfils it. intercept loads the config through
 * InterceptConfigModel and picks the point's entry with resolveConfig. It then either intercepts
 * at once when total is below 1, or counts calls per user and point in preferences and intercepts
 * on every total-th one. The public interceptXxx methods fix the point and the interval, and the
 * login variant first requires a new day. processIntercept sets the shared volatile flag
 * isInterceptDialogShowing, and returns early while that flag is set.
 */
package com.midenix.pelrorel.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalmerel.common.utils.PreferenceUtil;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.response.InterceptConf;
import com.midenix.pelrorel.model.response.InterceptConfResponse;
import com.midenix.pelrorel.viewModel.InterceptConfigModel;

public class MissInterceptUtil {

    private static final String TAG = "MissInterceptUtil";

    /**
     * 缘分用户点击直接否定
     */
    static final int TYPE_PORTRAIT = 1;

    /**
     * 直接弹窗提示完善三图、有声照片
     */
    static final int TYPE_THREE_PIC = 2;

    /**
     * 直接弹窗提示添加语音签名
     */
    static final int TYPE_VOICE = 3;

    /**
     * 直接弹窗提示录小视频
     */
    static final int TYPE_VIDEO = 4;

    /**
     * 直接弹窗提示绑定
     */
    static final int TYPE_WEIXIN = 5;

    /**
     * 前端弹窗提示绑定
     */
    static final int TYPE_ID = 6;

    /**
     * 弹窗让他输入个性签名
     */
    static final int TYPE_SIGN = 7;

    /**
     * 弹窗让他输入兴趣爱好
     */
    static final int TYPE_HOBBIT = 8;

    /**
     * 引导到 交友目的
     */
    static final int TYPE_PURPOSE = 9;

    /**
     * 弹窗提示用卡包录制声音
     */
    static final int TYPE_VOICE2 = 10;

    /**
     * These values are matched against InterceptConf.getPoint and also name the preference counter
     * for each point.
     */
    static final int POINT_LOGIN = 1;

    static final int POINT_IN_MAN = 2;

    static final int POINT_INVIT_MAN = 3;

    static final int POINT_PRAISE = 4;

    static final int POINT_MSG = 5;

    static final int POINT_SEARCH = 6;

    /**
     * Among configs with a matching point, keeps the one with the smallest priority number. A null
     * response or list gives null. Only a strictly smaller value replaces the pick, so ties keep
     * the earliest entry; for example, priorities 3, 1, 1 select the first 1.
     */
    public static InterceptConf resolveConfig(InterceptConfResponse response, int point) {
        InterceptConf selected = null;
        if (response != null && response.getConfigs() != null) {

            for (InterceptConf conf : response.getConfigs()) {
                if (conf.getPoint() == point) {
                    if (selected == null || selected.getPriority() > conf.getPriority()) {
                        selected = conf;
                    }
                }

            }
        }
        return selected;
    }

    /**
     * The flag is shared by every point, so once it is true processIntercept returns at once for
     * any conf.
     */
    static volatile boolean isInterceptDialogShowing;

    public static void processIntercept(InterceptConf conf, FragmentManager fm) {
        if (isInterceptDialogShowing) {
            return;
        }
        isInterceptDialogShowing = true;
    }


    /**
     * Type 0 and TYPE_PORTRAIT do nothing, and both voice types open the same voice editor. Sign,
     * hobby and purpose all open profile editing, while TYPE_ID and unknown types match no case.
     */
    public static void switchByType(Fragment context, int type) {
        //根据类型，跳转对应界面
        switch (type) {
            case 0: //随机给出状态
                break;
            case TYPE_PORTRAIT:
                break;
            case TYPE_THREE_PIC: //弹窗提示完成三图、有声照
                IntentUtils.toUploadPhoto(context);
                break;

            case TYPE_VOICE: //弹窗提示录制有声照片
                IntentUtils.toEditVoice(context);
                break;
            case  TYPE_VOICE2: //卡包
                IntentUtils.toEditVoice(context);
                break;
            case TYPE_VIDEO:
                IntentUtils.toRecordVideo(context);
                break;
            case TYPE_WEIXIN:
                IntentUtils.weChatCertification(context, null);
                break;
            case TYPE_SIGN: //签名
            case TYPE_HOBBIT: //爱好
            case TYPE_PURPOSE:  //交友目的
                IntentUtils.toEditInfo(context);
                break;
        }
    }

    public static boolean interceptSearch(FragmentManager fm) {
        // Counts search calls and intercepts every third one once counting has begun.
        return intercept(fm, POINT_SEARCH, 3);
    }


    public static boolean interceptAfterLogin(FragmentManager fm) {
        com.dalmerel.common.utils.LogUtil.i(TAG, "触发登录拦截");
        // Going by the log text, this is true on the first login check of a new day for this key.
        // Total 0 then intercepts without counting.
        if (TimeUtil.anotherDay("POINT_LOGIN_DAY_SWITCHER")) {
            com.dalmerel.common.utils.LogUtil.i(TAG, "触发登录拦截 非当天，拦截！");
            return intercept(fm, POINT_LOGIN, 0);
        }
        return false;
    }

    public static boolean interceptInMan(FragmentManager fm) {
        // Intercepts every 12th counted call at this point.
        return intercept(fm, POINT_IN_MAN, 12);
    }

    public static boolean interceptInvitMan(FragmentManager fm) {
        return intercept(fm, POINT_INVIT_MAN, 0);
    }

    public static boolean interceptOnPraise(FragmentManager fm) {
        // Intercepts every 5th counted praise.
        return intercept(fm, POINT_PRAISE, 5);
    }

    public static boolean interceptOnSendMessage(FragmentManager fm) {
        return intercept(fm, POINT_MSG, 0);
    }

    private static boolean intercept(FragmentManager fm, int point, int total) {
        try {
            User user = MyApplication.getInstance().getUser_2();
            // Users with sex 0 are never intercepted. A null user throws here, and the catch below
            // turns that into false.
            if (user.getSex() == 0) {
                return false;
            }
            InterceptConfResponse response = InterceptConfigModel.getConfig();
            InterceptConf conf = resolveConfig(response, point);

            if (conf == null) {
                return false;
            }
            // 处理拦截
            com.dalmerel.common.utils.LogUtil.i(TAG, "  处理拦截 point:" + point);
            // A total of 0 or less intercepts every time a config matches, without touching the
            // counter.
            if (total < 1) {
                processIntercept(conf, fm);
                return true;
            }
            // 节点计数器
            int praiseAction = PreferenceUtil.getInt(user.getUserId(), "intercept_miss" + point);
            //节点次数++
            PreferenceUtil.increment(user.getUserId(), "intercept_miss" + point, 1);
            // 计算拦截时机
            if (praiseAction > 0 && praiseAction % total == 0) {
                // The counter is read before it is incremented. Starting from a stored 0 with
                // total 3, calls see 0, 1, 2, 3, and so on. Zero is excluded, so the 4th call
                // (seeing 3) is the first one intercepted, then the 7th and the 10th.
                processIntercept(conf, fm);
                return true;
            }
        } catch (Exception e) {
            // Any failure returns false, so the action goes ahead without being intercepted.
            e.printStackTrace();
        }
        return false;
    }
}
