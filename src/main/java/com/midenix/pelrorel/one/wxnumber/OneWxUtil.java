/*
 * Decides whether and when to open OneWxNumberActivity. wxIdRecmmondTask returns early unless
 * Constants.isWxOpen and ToolsUtil.isMan both hold, then fetches a recommendation through getData.
 * Only a successful, unpaid response whose userId parses to a nonzero number reaches taskBranch. A
 * logged-in user is sent, after 2 seconds, to wxIdLoginTask, where a per-day count is kept in
 * shared preferences. Anyone else gets the page after 90 seconds with no count.
 */
package com.midenix.pelrorel.one.wxnumber;

import android.content.Context;
import android.content.Intent;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.TimeUtil;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneWxUtil {

    public static void wxIdRecmmondTask(Context context) {
        if (!Constants.isWxOpen) {
            return;
        }
        if (!ToolsUtil.isMan()) {
            return;
        }
        OneWxUtil.getData(context);
    }

    private static void taskBranch(Context context) {
        // The "login_user" preference defaults to false, so a missing value takes the 90-second
        // path.
        boolean isLogin = SharePreferenceUtil.getBoolean("login_user", false);
        if (isLogin) {
            // Both delays are in milliseconds: 2000 is 2 s and 90000 is 90 s. The captured context
            // is used when the delay fires.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OneWxUtil.wxIdLoginTask(context);
                }
            },2000);
        } else {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OneWxUtil.startWxRecPage(context);
                }
            }, 90000);
        }
    }

    private static void startWxRecPage(Context context) {
        Intent intent = new Intent(context, OneWxNumberActivity.class);
        context.startActivity(intent);
    }

    // record format is "date#count"; the page is shown at most three times a day
    private static void wxIdLoginTask(Context context) {
        // Example: a stored value of "D#2", where D is today, gives count 2 < 3, so the page opens
        // and "D#3" is saved. The next call reads 3 and does nothing. A different date, or an
        // empty record, opens the page and restarts the count at 1.
        String recordWx = SharePreferenceUtil.getString("wx_login_record", "");
        if (StringUtil.isEmpty(recordWx)) {
            startWxRecPage(context);
            SharePreferenceUtil.saveString("wx_login_record", TimeUtil.getRoughDate() + "#1");
        } else {
            String[] array = recordWx.split("#");
            String date = array[0];
            if (date.equals(TimeUtil.getRoughDate())) {
                int count = Integer.parseInt(array[1]);
                if (count < 3) {
                    startWxRecPage(context);
                    SharePreferenceUtil.saveString("wx_login_record", TimeUtil.getRoughDate() + "#" + (count + 1));
                }
            } else {
                startWxRecPage(context);
                SharePreferenceUtil.saveString("wx_login_record", TimeUtil.getRoughDate() + "#1");
            }
        }
    }

    private static void getData(final Context context) {
        NetworkDataApi.getInstance().getRecWXId(new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object object) {
                if (url.equals("/v2/getRecommendWechatId.dx")) {
                    if (object instanceof GetWxRecResponse) {
                        GetWxRecResponse obj = (GetWxRecResponse) object;
                        if (obj.isSuccessful()) {
                            if (obj.isPay != 1) {
                                // Three checks in turn: the response must be successful, the ID
                                // must not already be bought (isPay other than 1), and userId must
                                // parse to a nonzero number. Only then is the delayed page
                                // scheduled.
                                if (Integer.parseInt(obj.userId) != 0) {
                                    taskBranch(context);
                                }
                            }
                        }
                    }
                }
                return super.onSuccess(url, object);
            }

            @Override
            public boolean onFailure(String url, HttpException error) {
                // A failed request schedules nothing, so no page is opened for this call.
                return super.onFailure(url, error);
            }
        });
    }

}
