/*
 * Process-wide singleton, created on the first getDefault call. It watches the notify table
 * through a ContentObserver on the main looper and recounts unread rows on each change reported
 * for the insert or update URI. Counting runs on the short thread pool; the result is cached in
 * unreadCount and pushed to the visible My space fragments of the foreground and top activities.
 * insertRegistMsg writes the welcome row on the long pool.
 */
package com.midenix.pelrorel.one.myspace.noti;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalmerel.common.utils.ThreadManager;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.ConfigNotifyUtil;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.model.bean.NotifyCommonObj;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.myspace.OneMySpaceFragment;
import com.midenix.pelrorel.util.ToolsUtil;

/**
 * Keeps the unread-notification badge of My space up to date: counts the unread rows of the
 * notify table whenever it is asked to and whenever a notification is stored or marked read.
 */
public class OneMySpaceNotiManager {

    /**
     * Notification type of the welcome message; its text carries the app name.
     */
    public static final String REGIST_NOTIFY_TYPE = "220501";

    /**
     * Created lazily under the class lock in getDefault and never released, so both observers stay
     * registered for the life of the process.
     */
    private static OneMySpaceNotiManager instance;

    /**
     * Last count delivered by refreshUnreadCount. It is zero until the first count finishes and is
     * written only on the main thread.
     */
    private long unreadCount;

    private OneMySpaceNotiManager() {
        // The handler puts onChange on the main thread. notifyForDescendants is false below, so
        // only changes reported on exactly these two URIs trigger a recount.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                refreshUnreadCount();
            }
        };
        Context context = MyApplication.getInstance().getApplicationContext();
        context.getContentResolver().registerContentObserver(NotifyContract.INSERT_NOTIFY, false, observer);
        context.getContentResolver().registerContentObserver(NotifyContract.UPDATE_NOTIFY, false, observer);
    }

    public static synchronized OneMySpaceNotiManager getDefault() {
        if (instance == null) {
            instance = new OneMySpaceNotiManager();
        }
        return instance;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    /**
     * Counts the unread notifications off the main thread, then shows the count on the My space
     * tab of the screen in front.
     */
    public void refreshUnreadCount() {
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                return NotifyContract.findCountByReadState(MyApplication.getInstance().getApplicationContext(),
                        NotifyContract.READ_NO, "");
            }

            @Override
            protected void onPostExecute(Long count) {
                // onPostExecute runs on the main thread, so the cache and the fragments are
                // touched only there. The top activity is also updated when it differs from the
                // foreground one, so a badge under another screen is not left stale.
                unreadCount = count;
                showCount(OneBaseActivity.getForegroundActivity(), count);
                Activity top = MyApplication.getInstance().getTopActivityNew();
                if (top != OneBaseActivity.getForegroundActivity()) {
                    showCount(top, count);
                }
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    private void showCount(Activity activity, long count) {
        // A null activity fails the instanceof test, so a missing foreground activity is skipped,
        // just like a finishing one.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only fragments whose view exists are updated; one attached but not yet created, or
            // already torn down, is left alone.
            if (fragment instanceof OneMySpaceFragment && fragment.getView() != null) {
                ((OneMySpaceFragment) fragment).showNotiNum(count);
            }
        }
    }

    /**
     * Stores the welcome notification of a newly registered user, unread.
     */
    public static void insertRegistMsg() {
        final Context context = MyApplication.getInstance().getApplicationContext();
        final NotifyCommonObj obj = new NotifyCommonObj();
        String userId = NotifyContract.getUserId();
        obj.setId(REGIST_NOTIFY_TYPE);
        // The message id joins the type and the user id, e.g. user 42 gives 220501_42, so each
        // user's welcome row has its own id.
        obj.setMsgId(REGIST_NOTIFY_TYPE + "_" + userId);
        obj.setTitle(context.getString(R.string.one_regist_notify, ToolsUtil.getAppName()));
        obj.setGroup(Integer.parseInt(NotifyContract.GROUP_TYPE_SYS));
        obj.setNoticeLink(ConfigNotifyUtil.notifyType(REGIST_NOTIFY_TYPE).getNotice_link());
        obj.setContentLink(ConfigNotifyUtil.notifyType(REGIST_NOTIFY_TYPE).getCotent_link());
        // Stored unread, with the send time written as milliseconds in text, the form the
        // adapter's parseTime reads back.
        obj.setIsRead(0);
        obj.setSendTime(String.valueOf(System.currentTimeMillis()));
        obj.setToUserId(userId);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return NotifyContract.insert(context, obj);
            }
        }.executeOnExecutor(ThreadManager.getLongPool().getPool());
    }
}
