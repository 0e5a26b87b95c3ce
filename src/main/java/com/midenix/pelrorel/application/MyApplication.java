/*
 * Android application class that sets up analytics, attribution, IM and networking when the
 * process starts, then acts as a process-wide holder for user data, media lists, counters and
 * activity references. onCreate stores the static instance before the API client is initialised,
 * because that step reads the instance back through getInstance(). Later work is queued: analytics
 * and settings loading through UIUtils.post, and a video download ten seconds later. Lifecycle
 * callbacks keep a pointer to the latest created, started or resumed activity and switch
 * call-state flags for three call screens. A memory-trim callback clears the image caches once the
 * UI is hidden.
 */
package com.midenix.pelrorel.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.image.ImageLoader;
import com.dalmerel.ui.ModelApplication;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.config.data.SettingManager;
import com.midenix.pelrorel.data.UserProvider;
import com.midenix.pelrorel.model.bean.AudioBean;
import com.midenix.pelrorel.model.bean.BaseVideoBean;
import com.midenix.pelrorel.model.bean.Interest;
import com.midenix.pelrorel.model.bean.Topic;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.bean.UserTerm;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.GetEGirlListResponse;
import com.midenix.pelrorel.model.response.VedioBean;
import com.midenix.pelrorel.model.response.lightinteraction.GetLoginReadyDataResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.one.Adjust.AdjustProxy;
import com.midenix.pelrorel.one.push.RongIMProxy;
import com.midenix.pelrorel.one.replugin.PluginService;
import com.midenix.pelrorel.one.replugin.voice.VoiceUtil;
import com.midenix.pelrorel.one.shumei.ShuMeiProxy;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.InterceptorStategy;
import com.midenix.pelrorel.util.LoginRepeatInterceptor;
import com.midenix.pelrorel.util.MediaFileUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UpgradeInterceptor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;
import com.umeng.analytics.MobclickAgent;
import com.yy.analytics.UmsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends ModelApplication implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Assigned in onCreate, so getInstance() returns null to anything that runs before that point,
     * including the SDK setup calls placed above the assignment.
     */
    private static MyApplication instance;

    /**
     * Starts as a fresh User, but setUser(User) can store null; getUser_2 and setUser(UserView)
     * then create a new one on demand.
     */
    private User user = new User();

    /**
     * Activities in the order addActivity was called; the last element counts as the top for
     * getTopActivity and getTopActivityNew. It is filled only by explicit calls, not by the
     * lifecycle callbacks.
     */
    private LinkedList<Activity> mList = new LinkedList<>();

    private boolean inMainStack = false;

    private static List<String> likes = new ArrayList<>();

    private List<AudioBean> audios = new ArrayList<>();

    private List<VedioBean> vedios = new ArrayList<>();

    private List<Topic> topics = new ArrayList<>();

    private double latitude;
    private double longitude;

    private int freeTime;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so classes held in secondary dex
        // files can be loaded by the SDK calls in onCreate.
        MultiDex.install(this);
    }

    public boolean foreground = false;

    public static boolean isChatPage = false;
    // isShowMessageDialog is true when message dialog with user show

    private boolean isShowMessageDIalog = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ShuMeiProxy.initSM();

        FacebookSdk.sdkInitialize(getApplicationContext());

        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(true);

        AdjustProxy.adjustInit();

        instance = this;

        // Integer.valueOf throws NumberFormatException when the fid is not numeric; the catch
        // swallows it, and the three interceptors below are then never added because they share
        // this try block.
        try {
            APIClient.init(ToolsUtil.host(), NetWorkConstants.URL_VIDEO_UPLOAD_HOST,
                    NetWorkConstants.URL_IMAGE_UPLOAD_HOST, ToolsUtil.getVersion(), getPackageName(),
                    Integer.valueOf(ToolsUtil.getFid(getInstance())), ToolsUtil.getPublishTime());
            // Interceptors are registered by name in this order: repeat-login, strategy, then
            // upgrade.
            APIClient.addInterceptor("LoginRepeatInterceptor", new LoginRepeatInterceptor(), false);
            APIClient.addInterceptor("InterceptorStategy", new InterceptorStategy(), false);
            APIClient.addInterceptor("UpgradeInterceptor", new UpgradeInterceptor(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queued through UIUtils.post rather than run inline, so analytics setup and settings
        // loading happen after this method has continued.
        initAysnc();

        try {
            RongIMProxy.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after instance is set, because cleanCacheMemory registers its callback through
        // getInstance().
        cleanCacheMemory();

        initDelay();

        initGlobeActivity();


    }

    private void initDelay() {
        // The plugin video download is delayed by 10000 ms, that is 10 seconds after onCreate.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                PluginService.downloadVideo();
            }
        }, 10000);
    }

    private String getRunningActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // topmost activity of the running task
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        return runningTaskInfo.topActivity.getClassName();
    }

    private List<BaseVideoBean> videoBeans;

    /**
     * Updated in the created, started and resumed callbacks but never reset, so it keeps pointing
     * at the last such activity even after that activity is destroyed.
     */
    private Activity app_activity = null;

    public Activity getCurrentActivity() {
        return app_activity;

    }

    private void initGlobeActivity() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                app_activity = activity;
                String name = activity.getClass().getSimpleName();
                if (name.equals("VideoChatViewActivity") || name.equals("VoiceChatViewActivity") || name.equals("TurntableVoiceChatViewActivity")) {
                    Constants.phoneShow = true;
                    VoiceUtil.callStatus = 2;
                }
                Log.e("onActivityCreated===", "" + app_activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String name = activity.getClass().getSimpleName();
                if (name.equals("VideoChatViewActivity") || name.equals("VoiceChatViewActivity") || name.equals("TurntableVoiceChatViewActivity")) {
                    Constants.phoneShow = false;
                    VoiceUtil.callStatus = 1;
                }
                Log.e("onActivityDestroyed===", "" + app_activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                app_activity = activity;
                Log.e("onActivityStarted===", "" + app_activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                app_activity = activity;
                Log.e("onActivityResumed===", "" + app_activity);
                // AdjustProxy.onResume and onPause are paired with every activity's resume and
                // pause, so the attribution SDK sees each screen change.
                AdjustProxy.onResume();

            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e("onActivityPaused===", "" + app_activity);
                AdjustProxy.onPause();

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.e("onActivityStopped===", "" + app_activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public int getFreeTime() {
        return freeTime;
    }

    private void initAysnc() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                UmsAgent.init(MyApplication.getInstance(), "/log/clientBehavior.dx", "/log/appLog.dx", "tcsp", ToolsUtil.getVersion(), ToolsUtil.getFid(getInstance()), ToolsUtil.getPublishTime(), false);
                SettingManager.getInstance().loadData();
                // The date is written only when the stored value is missing or empty, so it keeps
                // the date of the first launch. The format is year-month-day with zero padding,
                // using the default locale.
                if (SharePreferenceUtil.getString("registerDate", "").equals("")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String date = dateFormat.format(new Date());
                    SharePreferenceUtil.saveString("registerDate", date);
                }
            }
        });
    }

    public void setLocalVideoBeans() {
        // Replaces the list on each call. getVideoBeans returns null until this has run once.
        videoBeans = MediaFileUtil.getVideo();
    }

    public List<BaseVideoBean> getVideoBeans() {
        return videoBeans;
    }

    @Override
    protected void onUserChange() {
        try {
            // Each user change triggers a socket reconnect. Failures are only printed, so the app
            // keeps running without a socket connection.
            LogUtil.i(TAG, "onUserChange: " + UserPreference.getUserId());
            IMConnect.connectSocketServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null, because a null user is replaced with an empty User first.
     */
    public User getUser_2() {
        if (user == null)
            user = new User();
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public List<AudioBean> getAudios() {
        return audios;
    }

    public void setAudios(List<AudioBean> audios) {
        this.audios = audios;
    }

    public List<VedioBean> getVedios() {
        return vedios;
    }

    public void setVedios(List<VedioBean> vedios) {
        this.vedios = vedios;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public UserView getUserView() {
        return UserProvider.getInstance().getUserView();
    }

    public List<String> getLikes() {
        // When likes is null, a new empty list is returned, and anything added to it is not kept.
        return likes == null ? new ArrayList<String>() : likes;
    }

    /**
     * The view goes to UserProvider, and the icon and mobile number are also copied into the local
     * user. Unlike setUser(UserView), this method has no null check, so a null argument throws at
     * getUserIcon.
     */
    public void setUserView(UserView userView) {
        UserProvider.getInstance().setUserView(userView);
        getUser_2().setPortrait_path(userView.getUserIcon());
        getUser_2().setMobileNo(userView.getMobileNo());
    }

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * LinkedList.remove returns false for an activity that is not in the list, so removing one
     * twice has no effect.
     */
    public void removeActivity(Activity activity) {
        try {
            mList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Activity> getActivitys() {
        return mList;
    }

    /**
     * Falls back to the application context when the list is empty. getTopActivityNew returns null
     * in that case, so its callers must check for null.
     */
    public Context getTopActivity() {
        if (mList == null || mList.size() == 0) {
            return getInstance();
        }
        return mList.get(mList.size() - 1);
    }

    public Activity getTopActivityNew() {
        if (mList == null || mList.size() == 0) {
            return null;
        }
        return mList.get(mList.size() - 1);
    }

    public void exit() {
        try {
            // Finishes every listed activity that is not already finishing, but does not remove
            // any from mList. Entries stay until removeActivity is called.
            for (Activity activity : mList) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return 0.0;
    }

    public double getLongitude() {
        return 0.0;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public boolean isShowMessageDIalog() {
        return isShowMessageDIalog;
    }
    public void setShowMessageDIalog(boolean isShowMessageDIalog) {
        this.isShowMessageDIalog = isShowMessageDIalog;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    protected boolean isDebug() {
        return false;
    }

    private UserTerm mUserTerm;

    public UserTerm getmUserTerm() {
        // Created on first access, so callers never receive null.
        return mUserTerm == null ? mUserTerm = new UserTerm() : mUserTerm;
    }

    public void setmUserTerm(UserTerm mUserTerm) {
        this.mUserTerm = mUserTerm;
    }

    /**
     * A null view is ignored. Otherwise the icon path and icon status are copied into the user,
     * which is created first if it is null.
     */
    public void setUser(UserView userView) {
        if (userView != null) {
            if (user == null) {
                user = new User();
            }
            user.setPortrait_path(userView.getUserIcon());
            user.setPortrait_path_state(userView.getIconStatus());
        }
    }

    public boolean isInMainStack() {
        return inMainStack;
    }

    public void setInMainStack(boolean inMainStack) {
        this.inMainStack = inMainStack;
    }

    public List<Interest> getUserInterests() {
        return userInterests;
    }

    public void setUserInterests(List<Interest> userInterests) {
        this.userInterests = userInterests;
    }

    private List<Interest> userInterests;

    long firstLoginTime = 0;

    public long getFirstLoginTime() {
        return firstLoginTime;
    }

    public void setFirstLoginTime(long firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    /**
     * Only disconnects IM. The stored user, term and lists are left as they are.
     */
    public void quitAcount() {
        IMConnect.disconnect();
    }

    private String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return "";

    }
    /**
     * Ids are stored as strings so that isEGirl can match uid strings directly.
     */
    public List<String> eGirlLists = new ArrayList<>();

    public static List<GetLoginReadyDataResponse.LightTouchBean> onLineUsersLightTouchBeans=new ArrayList<>();

    private void cleanCacheMemory() {
        MyApplication.getInstance().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // TRIM_MEMORY_UI_HIDDEN is 20, so the lower levels sent while the app is still
                // running (5, 10 and 15) leave the caches alone. Level 20 (UI hidden) and the
                // background levels 40, 60 and 80 clear both the ImageLoader and Picasso memory
                // caches.
                if (level >= TRIM_MEMORY_UI_HIDDEN) {
                    ImageLoader.getInstance().clearMemoryCache();
                    PicassoTools.clearCache(
                            Picasso.with(MyApplication.this.getApplicationContext()));
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public int bigTimes = 0, truthTimes = 0;

    private String mSocketServerUrl;

    // PS: 增加 eGirlLists的list
    public void setEGirlList(GetEGirlListResponse getEGirlListResponse) {
        // Appends without clearing or deduplicating. Each id, for example 1024, is stored as the
        // string "1024", and calling this twice with the same response stores every id twice.
        for (Integer i : getEGirlListResponse.getElist()) {
            eGirlLists.add("" + i);
        }
    }

    /**
     * A linear search over the string list. The uid must match the decimal string form exactly, so
     * "01024" would not match.
     */
    public boolean isEGirl(String uid) {
        return eGirlLists.contains(uid);
    }

    public String getSocketServerUrl() {
        return mSocketServerUrl;
    }

    public void setSocketServerUrl(String socketServerUrl) {
        this.mSocketServerUrl = socketServerUrl;
    }

    private void initDDI() {
        try {
            String local_did = SharePreferenceUtil.getString("did", "");
            com.midenix.pelrorel.util.LogUtil.i(TAG, "local_did = " + local_did);
            if (StringUtil.isEmpty(local_did)) {
                // wait for the device id to be written into the "_dna" preferences
                getSharedPreferences(getPackageName() + "_dna", 0).registerOnSharedPreferenceChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        try {
            String device_id = preferences.getString("device_id", "");
            com.midenix.pelrorel.util.LogUtil.i(TAG, "device_id = " + device_id);
            SharePreferenceUtil.saveString("did", device_id);
        } catch (Exception e) {
            com.midenix.pelrorel.util.LogUtil.i(TAG, "DDI init error");
            e.printStackTrace();
        }

    }
}
