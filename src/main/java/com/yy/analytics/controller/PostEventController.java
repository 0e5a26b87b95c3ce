/*
 * Buffers analytics events as JSON objects in one static list and posts them as a single batch.
 * The target is the URL saved under "ums_upload_url", and an upload is triggered by an urgent
 * event or by ten waiting events. Success removes the sent events and records an accepted
 * activation. Failure keeps every event and schedules a single retry on the caller's handler.
 * Nothing here locks, so the list and the retry flag depend on every call arriving on one thread.
 */
package com.yy.analytics.controller;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.yy.analytics.UmsAgent;
import com.yy.analytics.common.CommonUtil;
import com.yy.analytics.common.UmsConstants;
import com.yy.analytics.objects.PostObjEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件暂存与上报；只在UmsAgent的handler线程调用
 */
public class PostEventController {
    /** 累计到这个数目时上报 */
    private static final int BATCH_SIZE = 10;
    /** 最多暂存的事件，超出丢弃最早的 */
    private static final int MAX_PENDING = 200;
    /**
     * One minute passes between a failed upload and its retry.
     */
    private static final long RETRY_DELAY = 60 * 1000L;

    /**
     * Entries leave this list only by trimming from the front or after an upload succeeds.
     */
    private static final List<JSONObject> pending = new ArrayList<JSONObject>();
    /**
     * Keeps at most one retry runnable queued. It is cleared when that retry runs, so a retry that
     * fails can schedule the next one.
     */
    private static boolean retryScheduled;

    /**
     * 暂存事件；isAct为true(激活、注册、登录、离开、异常)或积累到一批时立即上报
     */
    public static void save(final Handler handler, final Context context, PostObjEvent event, boolean isAct) {
        pending.add(toJson(context, event));
        // Oldest entries are dropped first. For example, with 200 waiting, the 201st event pushes
        // out entry 0. This holds even while no URL is set.
        while (pending.size() > MAX_PENDING) {
            pending.remove(0);
        }
        // Non-urgent events upload only at the tenth. While failed events remain, the count stays
        // at 10 or more, so every later save tries again.
        if (isAct || pending.size() >= BATCH_SIZE) {
            upload(handler, context);
        }
    }

    private static void upload(final Handler handler, final Context context) {
        String url = CommonUtil.getPrefString(context, "ums_upload_url");
        // With no URL saved the getter returns "". Events then just accumulate and no retry is
        // scheduled.
        if (url.length() == 0 || pending.isEmpty()) {
            return;
        }
        // The snapshot fixes which events this request covers. removeAll matches by equals, so any
        // pending entry with the same content as a sent one is removed too.
        List<JSONObject> events = new ArrayList<JSONObject>(pending);
        JSONObject body = new JSONObject();
        body.put("events", new JSONArray(new ArrayList<Object>(events)));
        BaseResponse response = APIClient.postJsonImme(url, body.toJSONString(), false, BaseResponse.class);
        // A null response and an unsuccessful one both count as failure.
        if (response != null && response.isSuccessful()) {
            pending.removeAll(events);
            for (JSONObject event : events) {
                // The "yes" flag under "ums_activation" is written only after the server accepts
                // an activation event.
                if ("activation".equals(event.getString("eventType"))) {
                    CommonUtil.setPrefString(context, "ums_activation", "yes");
                }
            }
            return;
        }
        if (UmsConstants.UMS_DEBUG) {
            Log.d("UmsAgent", "upload failed, " + pending.size() + " events kept");
        }
        // Without a handler no retry is scheduled. The events then wait for the next save that
        // reaches upload.
        if (!retryScheduled && handler != null) {
            retryScheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryScheduled = false;
                    upload(handler, context);
                }
            }, RETRY_DELAY);
        }
    }

    /**
     * Builds the upload form of an event from the event's fields plus context read at save time:
     * session and pages from UmsAgent, identity and build values from preferences. Each event
     * therefore carries the state of its own save moment, not of the upload. Missing preferences
     * appear as "", 0 or false.
     */
    private static JSONObject toJson(Context context, PostObjEvent event) {
        JSONObject object = new JSONObject();
        object.put("jsType", event.jsType);
        object.put("eventType", event.eventType);
        object.put("infos", event.infos);
        object.put("kvData", event.kvData);
        object.put("isPay", event.isPay);
        object.put("time", event.time);
        object.put("ptime", event.ptime);
        object.put("session", UmsAgent.getCurrentSession());
        object.put("page", UmsAgent.getCurrentPage());
        object.put("prePage", UmsAgent.getPrePage());
        object.put("app", CommonUtil.getPrefString(context, "ums_app_name"));
        object.put("version", CommonUtil.getPrefString(context, "ums_app_version"));
        object.put("channel", CommonUtil.getPrefString(context, "ums_channel"));
        object.put("buildTime", CommonUtil.getPrefString(context, "KEY_BUILD_TIME"));
        object.put("userId", CommonUtil.getPrefString(context, "ums_user_id"));
        object.put("gender", CommonUtil.getPrefInt(context, "ums_gender"));
        object.put("isRegist", CommonUtil.getPrefBoolean(context, "ums_is_regist"));
        object.put("regTime", CommonUtil.getPrefString(context, "ums_reg_time"));
        // The clientData key is left out entirely when UmsAgent has none.
        if (UmsAgent.getAddClientData() != null) {
            object.put("clientData", UmsAgent.getAddClientData());
        }
        return object;
    }
}
