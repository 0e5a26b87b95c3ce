/*
 * Schedules a one-time rating dialog ten minutes after showFeedBack is called, but only if the
 * current user has not confirmed it and has seen it fewer than three times. Both checks read
 * preference keys that end in the user id. One static Timer holds every pending task.
 * cancelFeedBackTask cancels them all and drops the timer, so the next call builds a new one.
 * showPhoneDialog separately opens the payment feedback screen with a result code.
 */
package com.midenix.pelrorel.one.feedback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FeedBackUtil {

    /**
     * Shared by every scheduled task; it is nulled after cancel because a cancelled Timer cannot
     * schedule again.
     */
    private static Timer timer;

    public static void showFeedBack(final FragmentManager fragmentManager) {
        if (isShowFeed()) {
            if (timer == null) {
                timer = new Timer();
            }
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer's own thread fires this; the dialog is shown on the main thread.
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            OneFeedbackDialog oneFeedbackDialog = new OneFeedbackDialog();
                            oneFeedbackDialog.show(fragmentManager);
                            // Raises the per-user show count that isShowFeed compares against 3.
                            SharePreferenceUtil.saveNum("feedback_times" + UserPreference.getUserId(), SharePreferenceUtil.getNum("feedback_times" + UserPreference.getUserId()) + 1);
                        }
                    });
                }
            };
            // 10 * 60 * 1000 = 600000 ms, ten minutes; each call adds its own task to the timer.
            timer.schedule(timerTask, 10 * 60 * 1000);
        }
    }

    public static void cancelFeedBackTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static boolean isShowFeed() {
        try {
            // The flag defaults to true, so a user with no stored value qualifies until the
            // dialog's confirm button writes false.
            boolean showfeed = SharePreferenceUtil.getBoolean("feedback" + UserPreference.getUserId(), true);
            int feedNum = SharePreferenceUtil.getNum("feedback_times" + UserPreference.getUserId());
            // Example: a count of 2 returns true, a count of 3 returns false; any exception while
            // reading also yields false.
            if (showfeed && feedNum < 3) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The activity reads the result code as the "result" extra and treats -1 differently from
     * every other value.
     */
    public static void showPhoneDialog(Context context,int result){
        Intent intent = new Intent(context,OnePayFeedbackDialogActivity.class);
        intent.putExtra("result",result);
        context.startActivity(intent);
    }
}
