/*
 * Collects analytics events and hands them to PostEventController on a dedicated background
 * thread. Static state tracks the current and previous page, a session id, the times of the
 * current and previous event, and whether the app counts as backgrounded. init stores upload URLs
 * and app details in preferences and sends an activation event until the activation flag reads
 * "yes". The public onEvent, onCome, onLeave, onExit and reportError methods all lead into the
 * private six-argument onEvent. Its task skips sending when no upload URL is stored; otherwise it
 * timestamps and saves a PostObjEvent. Page events use type "v", actions "a" and crashes "e".
 */
package com.yy.analytics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.dalmerel.common.utils.TimeSyncUtil;
import com.yy.analytics.common.CommonUtil;
import com.yy.analytics.common.JsonUtil;
import com.yy.analytics.common.UmsConstants;
import com.yy.analytics.controller.PostEventController;
import com.yy.analytics.objects.PostObjEvent;
import com.yy.analytics.objects.WebEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmsAgent {
    /**
     * Building the singleton during class initialization runs the constructor, which starts the
     * "UmsAgent" HandlerThread, so handler is set before any static method here runs.
     */
    private static UmsAgent umsAgentEntity = new UmsAgent();
    private static Handler handler;

    public static UmsAgent getUmsAgent() {
        return umsAgentEntity;
    }

    /**
     * Starts as true so that the first onCome in a process counts as a return from the background
     * and opens a session.
     */
    private static boolean background = true;
    private static String currentPage = "";
    private static String prePage = "";
    private static String currentSession = "";
    private static String currentTime = "";
    private static String ptime = "";
    private static String mid_time = "";
    private static String end_time = "";
    /**
     * Null until addClientData receives a non-empty map; read back only through getAddClientData.
     */
    private static Map<String, String> addClientData = null;

    private UmsAgent() {
        HandlerThread thread = new HandlerThread("UmsAgent");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void postActivation(Context context) {
        // 如果已经激活就不激活
        String flag = CommonUtil.getPrefString(context,
                "KEY_API_ACTIVATION_yy");
        if (flag.equals("yes")) {
            return;
        }
    }

    /**
     * Set by init to the Application; the other methods here use the Context they are given
     * instead.
     */
    public static Context mContext;

    /**
     * 请在程序入口处初始化，只需初始化一次即可
     *
     * @param application（启动程序入口）
     * @param uploadUrl           (收集数据的服务器地址，为空则不做初始化)
     * @param uploadUrlNew
     * @param appId:应用id（eg： yy、yy_phone）
     * @param versionName
     * @param buildDate            (版本发布时间)
     */
    public static void init(Application application, String uploadUrl,
                            String uploadUrlNew, String appId, String versionName,
                            String channelNumber, String buildDate, boolean debug) {

        mContext = application;
        setCurrentPage("");
        // An empty uploadUrl skips all setup and leaves the stored upload URL unchanged; if none
        // was ever stored, every event task returns without saving.
        if (!TextUtils.isEmpty(uploadUrl)) {
            String url = buildUrl(uploadUrl, appId, 0);
            // uploadUrlNew goes through buildUrl as well, which calls indexOf on it, so it must be
            // non-null whenever uploadUrl is non-empty.
            String newUrl = buildUrl(uploadUrlNew, appId, 0);

            if (debug) {
                UmsConstants.UMS_DEBUG = true;
            } else {
                UmsConstants.UMS_DEBUG = false;
            }
            // 如果没有首选项也把application中的值保存起来
            UmsConstants.setUmsAppName(appId);
            UmsConstants.setUmsUploadUrl(url);
            UmsConstants.setUmsUploadUrlNew(newUrl);

            if (application != null) {
                Context context = application.getApplicationContext();
                if (!TextUtils.isEmpty(appId)) {
                    CommonUtil.setPrefString(context,
                            "ums_app_name", appId);
                }
                CommonUtil.setPrefString(context,
                        "ums_upload_url", url);
                CommonUtil.setPrefString(context,
                        "KEY_UPLOAD_URL_NEW", newUrl);
                CommonUtil.setPrefString(context,
                        "ums_app_version", versionName);
                CommonUtil.setPrefString(context,
                        "KEY_BUILD_TIME", buildDate);

                // 设置渠道id，为联网做准备
                CommonUtil.setPrefString(context, "ums_channel",
                        channelNumber);

                // Once "ums_activation" reads "yes", the activation event is skipped; no code in
                // this class writes that flag.
                String activitionFlag = CommonUtil.getPrefString(context,
                        "ums_activation");
                /** 非首次启动不再记录激活 */
                if (activitionFlag.equals("yes")) {
                    return;
                }

                // Activation opens a fresh session whose id is the current server time rendered as
                // a string.
                setCurrentSession(Long.toString(TimeSyncUtil.currentServerTime()));
                UmsAgent.onEvent(context, "a",
                        "activation", null, true);

            }

        } else {
            try {
                application.getApplicationContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private static String buildUrl(String uploadUrl, String appId, int gzip) {
        // With base "base" and appId "yy" the result is "base?app=yy&log_version=2.5&gzip=0"; a
        // base that already contains "?" gets "&" instead of "?".
        StringBuilder builder = new StringBuilder();
        builder.append(uploadUrl);
        // 有问号，用&符号，否则用？
        if (uploadUrl.indexOf("?") >= 0) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("app=").append(appId).append("&log_version=")
                .append("2.5")
                .append("&gzip=" + gzip);
        return builder.toString();
    }

    // @param isReg 是否注册过
    // @param userId 用户登录账号
    public static void bindUserInfo(Application application,
                                    final boolean isReg, String regDate, int gender, String userId,
                                    int isPay) {
        // The stored values feed later events, for example ums_is_pay is read into every
        // PostObjEvent. The event sent is "register" when isReg is true and "login" otherwise,
        // with isAct equal to isReg.
        Context context = application.getApplicationContext();
        CommonUtil.setPrefBoolean(context, "ums_is_regist", isReg);// 是否注册
        CommonUtil.setPrefString(context, "ums_reg_time", regDate);
        CommonUtil.setPrefInt(context, "ums_gender", gender);
        CommonUtil.setPrefString(context, "ums_user_id", userId);
        CommonUtil.setPrefInt(context, "ums_is_pay", isPay);

        String type = "login";
        if (isReg) {
            type = "register";
        }
        onEvent(context, "a", type, null, isReg);
    }

    public static void addClientData(Map<String, String> data) {
        // A null or empty map leaves the earlier data in place; otherwise the earlier map is
        // replaced by a copy of the new one, not merged with it.
        if (data != null && data.size() > 0) {
            addClientData = new HashMap<String, String>();
            addClientData.putAll(data);
        }
    }

    /**
     * web端按钮事件 @param msg 在web界面中传递过来的js字符串。
     */
    public static void onWBtn(Application application, String msg) {
        try {
            // Parse and dispatch errors are swallowed and logged only in debug mode, so a
            // malformed web message sends nothing.
            WebEvent webEvent = JsonUtil.parseWebEvent(msg);
            onEvent(application, webEvent.target, webEvent.infos);
        } catch (Exception e) {
            if (UmsConstants.UMS_DEBUG) {
                Log.d("UmsAgent", e.toString());
            }
        }
    }

    /**
     * 移动端操作事件（如按钮点击,list滑动）, 不带附加信息
     *
     * @param application
     * @param eventType   操作类型
     */
    public static void onEvent(Application application, String eventType) {
        Context context = application.getApplicationContext();
        onEvent(context, "a", eventType, null, false);
    }

    /**
     * 移动端操作事件（如按钮点击,list滑动）, 带附加信息
     *
     * @param eventType 操作类型
     * @param eventVal  附加信息
     */
    public static void onEvent(Application application, String eventType,
                               String eventVal) {
        Context context = application.getApplicationContext();
        List<String> infos = new ArrayList<String>();
        // The single value is wrapped in a one-element list so it follows the same path as the
        // list overload.
        infos.add(eventVal);
        onEvent(context, "a", eventType, infos, false);
    }

    /**
     * 移动端操作事件（如按钮点击,list滑动）, 带附加信息
     *
     * @param eventType 操作类型
     * @param infos     附加信息
     */
    public static void onEvent(Application application, String eventType,
                               List<String> infos) {
        Context context = application.getApplicationContext();
        onEvent(context, "a", eventType, infos, false);
    }

    /**
     * 移动端操作事件（如按钮点击,list滑动）, 带附加信息
     *
     * @param eventType 操作类型
     * @param kvMap     附加信息
     */
    public static void onEvent(Application application, String eventType,
                               Map<String, String> kvMap) {
        Context context = application.getApplicationContext();
        // kvMap travels in the key-value slot while infos stays null.
        onEvent(context, "a", eventType, null, kvMap, false);
    }

    /**
     * @param jsType    操作类型
     * @param eventType 操作类型
     * @param infos     附加信息
     */
    private static void onEvent(final Context context, final String jsType,
                                final String eventType, final List<String> infos,
                                final boolean isAct) {
        onEvent(context, jsType, eventType, infos, null, isAct);
    }

    /**
     * @param jsType    操作事件类型
     * @param eventType 操作事件信息
     * @param infos     附加信息
     * @param kvData    键值对
     */
    private static void onEvent(final Context context, final String jsType,
                                final String eventType, final List<String> infos, final Map<String, String> kvData,
                                final boolean isAct) {

        // The body runs on the handler thread, and tasks run in posting order, so the event time
        // fields below change in the order that the events were posted.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("UmsAgent");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
                // The upload URL stored in preferences, not the UmsConstants field, decides
                // whether anything is recorded.
                String actUrlFlag = CommonUtil.getPrefString(context,
                        "ums_upload_url");
                if (TextUtils.isEmpty(actUrlFlag)) {
                    return;
                }
                // ptime takes the previous event's time before currentTime is replaced, so each
                // event carries its own time and the time of the event before it; the first event
                // in a process gets an empty ptime.
                UmsAgent.setPtime(UmsAgent.getCurrentTime());
                UmsAgent.setCurrentTime(CommonUtil.getTime());
                PostEventController.save(handler, context, new PostObjEvent(
                        jsType, eventType, infos, kvData, CommonUtil
                        .getPrefInt(context, "ums_is_pay"),
                        UmsAgent.getCurrentTime(), UmsAgent.getPtime()),
                        isAct);
            }
        };
        // The task runs later on the handler thread, so an exception inside it never reaches the
        // caller.
        handler.post(task);
    }

    /**
     * 进入到某个Activity后调用
     */
    public static void onCome(Application application, Activity fromActivity) {
        Context context = application.getApplicationContext();
        // Only the simple class name is kept: an activity class named MainActivity gives
        // "activity_MainActivity", and a null activity gives "activity_".
        String pageName = fromActivity != null ? fromActivity.getClass()
                .getSimpleName() : "";
        UmsAgent.onCome(context, "activity_" + pageName);
    }

    /**
     * 进入到某个Fragment后调用
     */
    public static void onCome(Application application, Fragment fromFragment) {
        Context context = application.getApplicationContext();
        String pageName = "";
        if (fromFragment != null) {
            String clazzName = fromFragment.getClass().getName();
            if (!TextUtils.isEmpty(clazzName)) {
                // "a.b.HomeFragment" becomes "HomeFragment"; a name with no dot is kept whole,
                // because lastIndexOf returns -1 and the substring starts at 0.
                pageName = clazzName.substring(clazzName.lastIndexOf(".") + 1,
                        clazzName.length());
            }
        }
        UmsAgent.onCome(context, "fragment_" + pageName);
    }

    private static void onCome(Context context, final String pageName) {
        // Page bookkeeping happens on the caller's thread, before the event is queued.
        setPrePage(getCurrentPage());
        setCurrentPage(pageName);
        if (UmsConstants.UMS_DEBUG) {
            Log.d("UmsAgent", "currentPage ========>>>>>> " + UmsAgent.getCurrentPage());
        }

        // isComeBack also clears background, so only the first page entry after a leave gets
        // "come" and a new session; later entries get "onCreate_come".
        if (isComeBack()) { // 背景 --> 前景
            setCurrentSession(Long.toString(TimeSyncUtil.currentServerTime()));
            // 背景 --> 前景 过程，把该时间设置为 来回中间的时间
            setMid_time(CommonUtil.getTime());
            UmsAgent.onEvent(context, "v", "come", null,
                    false);
        } else { // 前景内切换页面
            UmsAgent.onEvent(context, "v", "onCreate_come", null,
                    false);
        }
    }

    /**
     * 整个app退后台的时候调用
     */
    public static void onLeave(Application application) {
        Context context = application.getApplicationContext();
        onLeave(context, false);
    }

    /**
     * 整个app退出的时候调用，方便数据推送
     */
    public static void onExit(Application application) {
        Context context = application.getApplicationContext();
        onLeave(context, true);
    }

    private static void onLeave(Context context, boolean isForceLeave) {
        if (context == null) {
            return;
        }
        // 背景 --> 前景 --> 后台 or 强制退出
        if (isForceLeave || !background && isRunningBackground(context)) {
            background = true;
            UmsAgent.onEvent(context, "v", "leave", null, true);
        }
    }

    /**
     * 上报捕获到的异常，并存储起来。
     */
    public static void reportError(Context context, Throwable t) {
        StringWriter errors = new StringWriter();
        PrintWriter writer = new PrintWriter(errors);
        // Each cause is printed again on its own after the top-level trace, all into one string
        // that becomes the single info entry of the crash event.
        t.printStackTrace(writer);
        Throwable nest = t.getCause();
        while (nest != null) {
            nest.printStackTrace(writer);
            nest = nest.getCause();
        }

        String trace = errors.toString();
        if (!TextUtils.isEmpty(trace)) {
            String session = getCurrentSession();
            // A crash before any session exists opens one, so the crash event is not queued with
            // an empty session id.
            if (TextUtils.isEmpty(session)) {
                setCurrentSession(Long.toString(TimeSyncUtil
                        .currentServerTime()));
            }
            List<String> infos = new ArrayList<String>();
            infos.add(trace);
            UmsAgent.onEvent(context, "e", "crash", infos,
                    true);
        }
    }

    // 从后台回到前台时返回true
    private static boolean isComeBack() {
        boolean ret = false;
        if (background) {
            ret = true;
            background = false;
        }
        return ret;
    }

    private static boolean isRunningBackground(Context context) {
        // Compares the package of the top activity in the most recent task with this app's
        // package. true means another package is on top; false also covers a missing service or an
        // empty task list.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> appProcessInfos = activityManager
                    .getRunningTasks(1);
            if (appProcessInfos != null && !appProcessInfos.isEmpty()) {
                String currentPackageName = appProcessInfos.get(0).topActivity
                        .getPackageName();
                String packageName = context.getPackageName();
                if (!currentPackageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(String currentPage) {
        UmsAgent.currentPage = currentPage;
    }

    public static String getPrePage() {
        return prePage;
    }

    public static void setPrePage(String prePage) {
        UmsAgent.prePage = prePage;
    }

    public static String getCurrentSession() {
        return currentSession;
    }

    public static void setCurrentSession(String currentSession) {
        UmsAgent.currentSession = currentSession;
    }

    public static String getCurrentTime() {
        return currentTime;
    }

    public static void setCurrentTime(String currentTime) {
        UmsAgent.currentTime = currentTime;
    }

    public static String getPtime() {
        return ptime;
    }

    public static void setPtime(String ptime) {
        UmsAgent.ptime = ptime;
    }

    public static String getMid_time() {
        return mid_time;
    }

    public static void setMid_time(String mid_time) {
        UmsAgent.mid_time = mid_time;
    }

    public static String getEnd_time() {
        return end_time;
    }

    public static void setEnd_time(String end_time) {
        UmsAgent.end_time = end_time;
    }

    public static Map<String, String> getAddClientData() {
        return addClientData;
    }
}
