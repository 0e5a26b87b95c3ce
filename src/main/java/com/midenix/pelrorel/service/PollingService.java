/*
 * Fetches offline messages from the server, feeds each one into the IM message handling, then
 * tells the server which message ids were handled. Each start command calls pollingMsg, which
 * sends the app's foreground state as isOnline; the reply reaches onSuccess, which hands a
 * non-empty list to manipulateChats. That method processes the chats on the short thread pool and,
 * back on the main thread, passes the joined ids to feedbackToServer, whose own reply returns to
 * onSuccess and is only logged.
 */
package com.midenix.pelrorel.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.response.GetOfflineMsgResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StatisticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollingService extends Service implements NetWorkCallBack {

    public static final String ACTION = "com.midenix.peanut.service.PollingService";

    private static final String TAG = "PollingService";

    private boolean isPolling;

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "the pollingService is oncreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pollingMsg();
        // START_REDELIVER_INTENT makes the system restart a killed service with its last intent,
        // so a poll is sent again.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "the polling service is ondestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void pollingMsg() {
        LogUtil.i(TAG, "the pollingService is onStarted");
        MyApplication myApplication = MyApplication.getInstance();
        Map<String, Object> map = new HashMap<>();
        // isOnline is "1" only when the application instance exists and is in the foreground;
        // otherwise it is "0".
        if (myApplication != null) {
            if (myApplication.foreground)
                map.put("isOnline", "1");
            else
                map.put("isOnline", "0");
        } else {
            map.put("isOnline", "0");
        }
        NetworkDataApi.getOfflineMsg(map, this);
    }

    @Override
    public boolean onSuccess(String tag, Object response) {
        if (tag.equals("/msg/getOffLineMsgPoll.dx")) {
            if (response instanceof GetOfflineMsgResponse) {
                GetOfflineMsgResponse msgResponse = (GetOfflineMsgResponse) response;
                // Unsuccessful replies and empty or null lists stop here, so the server receives
                // no msgIds for them.
                if (msgResponse.isSuccessful()) {
                    List<Chat> list = msgResponse.list;
                    if (list != null && list.size() > 0) {
                        LogUtil.i(TAG, "the pull msgs size is ::" + list.size());
                        manipulateChats(list);
                    }
                }
            }
        } else if (tag.equals("/msg/setOffLineMsgPoll.dx")) {
            // Only the status of the feedback reply is logged.
            BaseResponse baseResponse = (BaseResponse) response;
            LogUtil.i(TAG, "feedback status is : " + baseResponse.getStatus());
        }
        return false;
    }

    @Override
    public boolean onFailure(String tag, HttpException error) {
        return false;
    }

    @Override
    public boolean onLoading(String tag, long count, long current, boolean isUpload) {
        return false;
    }

    @Override
    public boolean onStart(String tag) {
        return false;
    }

    private void manipulateChats(final List<Chat> chats) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                StringBuilder builder = new StringBuilder();
                // Chats are handled in list order, each tagged as coming from polling. Example:
                // ids 7 and 9 give "7|9|", with a trailing separator.
                for (Chat chat : chats) {
                    IMConnect.onMessageReceive(chat, null, StatisticsUtil.PushSource.Poll);
                    builder.append(chat.getMsgId()).append("|");
                }
                return builder.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                LogUtil.i(TAG, result);
                // onPostExecute runs on the main thread, so the feedback request starts there
                // after every chat has been handled.
                feedbackToServer(result);
            }
        }.executeOnExecutor(ThreadManager.getShortPool().getPool());
    }

    // 将已处理的消息id（以|分隔）回传服务端
    private void feedbackToServer(String string) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgIds", string);
        LogUtil.d(TAG, "setofflinemsg is run");
        NetworkDataApi.setOfflineMsg(map, PollingService.this);
    }
}
