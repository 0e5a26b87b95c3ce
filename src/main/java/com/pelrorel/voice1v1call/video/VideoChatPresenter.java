/*
 * Drives one video call for the screen that implements VideoChatView. initData must run first,
 * because nearly every other method reads the context, the two containers and the VideoProtocol it
 * stores. The Agora engine is created lazily by initAgoraEngine or joinChannel. Its event handler
 * moves remote-video and hang-up events onto the UI thread, where they reach the view and write
 * the call record. Host features are reached in two ways: by reflection through invokeHost, which
 * only prints any failure, or by coded broadcasts sent through sendCustomBC. destroy frees the
 * engine and drops the view, after which the guarded callbacks no longer reach the screen.
 */
package com.pelrorel.voice1v1call.video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrorel.voice1v1call.R;
import com.pelrorel.voice1v1call.Util;
import com.pelrorel.voice1v1call.base.BaseResponse;
import com.pelrorel.voice1v1call.base.HttpException;
import com.pelrorel.voice1v1call.base.NetWorkCallBack;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Runs the video call for VideoChatViewActivity: the Agora engine and the two video views,
 * billing, balance, gifts, report and the call records. Host features are reached by name
 * (OneVideoChatUtils) or by the broadcasts OneVoiceBroadCastReceiver handles.
 */
public class VideoChatPresenter {

    private static final String LOG_TAG = "VideoChatPresenter";
    /**
     * Fully qualified host class that invokeHost loads through this class's own class loader; its
     * methods are looked up by name and parameter types, so a renamed or retyped host method only
     * prints an exception.
     */
    private static final String VIDEO_UTILS = "com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils";

    /**
     * Report reasons; the position plus one is the report type sent to the server.
     */
    private static final int[] REPORT_REASONS = {R.string.call_report_porn, R.string.call_report_fraud,
            R.string.call_report_ad, R.string.call_report_abuse};

    private Context mContext;
    private VideoChatView mView;
    private FrameLayout mRemoteContainer;
    private FrameLayout mLocalContainer;
    private VideoProtocol mProtocol;
    private RtcEngine mRtcEngine;
    /**
     * Last value given to setCallState; destroy offers recommendations only when it is 3.
     */
    private int callState;
    /**
     * Starts false, meaning the microphone is live, and is flipped only by onLocalAudioMuteClicked
     * when toggle is true.
     */
    private boolean audioMuted;
    /**
     * Ties the coin deductions and the evaluation of this call together.
     */
    private final String groupId = "" + System.currentTimeMillis();

    /**
     * code is the 1-based position in REPORT_REASONS, the same value report sends as type.
     */
    public interface OnReportListener {
        void onReport(int code);
    }

    /**
     * mView is the context cast to VideoChatView, so the context passed here must implement that
     * interface or the cast throws ClassCastException.
     */
    public void initData(Context context, FrameLayout remoteContainer, FrameLayout localContainer, VideoProtocol protocol) {
        mContext = context;
        mView = (VideoChatView) context;
        mRemoteContainer = remoteContainer;
        mLocalContainer = localContainer;
        mProtocol = protocol;
    }

    /**
     * 1 dialing, 2 ringing, 3 connected.
     */
    public void setCallState(int state) {
        callState = state;
    }

    /**
     * Tells the host whether a call screen is showing.
     */
    public void updateCallState(boolean showing) {
        // The declared type boolean.class lets getMethod find a host method with a primitive
        // parameter, even though the value travels boxed in the varargs array.
        invokeHost("updateConversationState", new Class[]{boolean.class}, showing);
    }

    /**
     * Reports the call status (2 in a call, 1 free) to the server through the host.
     */
    public void updateCallStatus(int status, String userId) {
        // Code 100002 selects the call-status update on the receiving side, while
        // subtractCoinForLiveVideo sends 100001 on the same action.
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100002);
        intent.putExtra("callstatus", status);
        intent.putExtra("fromId", userId);
        sendCustomBC(intent);
    }

    /**
     * Has the host write the call record (1 to 6, see OneVideoChatUtils.insertVideoStatusMsg).
     */
    public void setInertStatusMsg(int status) {
        // The protocol is serialized to JSON so that it matches the declared String parameter of
        // the reflective call.
        invokeHost("insertVideoStatusMsg", new Class[]{String.class, int.class}, Util.JsonToString(mProtocol), status);
    }

    /**
     * Creates the engine and shows the own camera in the local container.
     */
    public void initAgoraEngine() {
        // A second call keeps the existing engine and its local preview.
        if (mRtcEngine != null) {
            return;
        }
        // A creation failure is logged and then rethrown unchecked, so the app stops here instead
        // of later calls meeting a null engine.
        try {
            mRtcEngine = RtcEngine.create(mContext.getApplicationContext(), mContext.getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        mRtcEngine.enableVideo();
        SurfaceView surfaceView = RtcEngine.CreateRendererView(mContext.getApplicationContext());
        // Media-overlay Z order draws the local preview above the remote SurfaceView that
        // setupRemoteVideo adds later.
        surfaceView.setZOrderMediaOverlay(true);
        // Clears any earlier renderer so the container never holds two previews.
        mLocalContainer.removeAllViews();
        mLocalContainer.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // uid 0 stands for the local user; hidden render mode crops the frame to fill the view
        // instead of letterboxing it.
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    public void joinChannel(String channel) {
        if (mRtcEngine == null) {
            initAgoraEngine();
        }
        // No token is passed, and uid 0 asks the SDK to assign the user id.
        mRtcEngine.joinChannel(null, channel, "", 0);
    }

    /**
     * Each tap switches the own microphone between muted and live.
     */
    public void onLocalAudioMuteClicked(boolean toggle) {
        // With toggle false the stored state is only pushed to the engine again, without changing
        // it.
        if (toggle) {
            audioMuted = !audioMuted;
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(audioMuted);
        }
    }

    /**
     * Before the call connects only the own preview is hidden; the stream follows on connecting.
     */
    public void setLocalVideoMuteClicked(boolean muted) {
        // Only the container's visibility changes here; nothing is sent to the engine.
        if (mLocalContainer != null) {
            mLocalContainer.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Applies the same muted flag to both the preview and the outgoing video stream.
     */
    public void onLocalVideoMuteClicked(boolean muted) {
        setLocalVideoMuteClicked(muted);
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVideoStream(muted);
        }
    }

    public void onSwitchCameraClicked() {
        if (mRtcEngine != null) {
            mRtcEngine.switchCamera();
        }
    }

    /**
     * Records how the call ended (dialing: cancelled 2, ringing: refused 3, connected: hung up 4)
     * and closes the screen.
     */
    public void onEncCallClicked(int state) {
        // state uses setCallState's numbering; any other value writes no record but still closes
        // the screen.
        if (state == 1) {
            setInertStatusMsg(2);
        } else if (state == 2) {
            setInertStatusMsg(3);
        } else if (state == 3) {
            setInertStatusMsg(4);
        }
        if (mView != null) {
            mView.finished();
        }
    }

    public void getBalance() {
        // The reply arrives asynchronously and is dropped if destroy has already cleared mView.
        Util.getNetWorkCallBack("/v1/getBalance.dx", new HashMap<String, Object>(), OneBalanceResponse.class, new NetWorkCallBack() {
            @Override
            public void onSuccess(String url, Object result) {
                // The instanceof check also rejects a null or differently typed result.
                if (result instanceof OneBalanceResponse && mView != null) {
                    mView.updateRemainderTime((OneBalanceResponse) result);
                }
            }

            @Override
            public void onFailure(String url, HttpException e) {
                Log.e(LOG_TAG, url + " failed");
            }
        });
    }

    /**
     * Charges the caller for the minute that starts now; the host answers on
     * com.pelrorel.voicecall.voice.
     */
    public void subtractCoinForLiveVideo(int seconds) {
        // Both userid and toId carry the other user.
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100001);
        intent.putExtra("userid", mProtocol.otherUserID);
        intent.putExtra("groupid", groupId);
        intent.putExtra("fromId", mProtocol.mUserID);
        intent.putExtra("toId", mProtocol.otherUserID);
        // Stored as a long extra, so the receiver must read it as a long.
        intent.putExtra("seconds", (long) seconds);
        sendCustomBC(intent);
    }

    public void sendGift() {
        // Passes the other user's id and nickname to the host; a failure there is only printed.
        invokeHost("sendOneGift", new Class[]{String.class, String.class}, mProtocol.otherUserID, mProtocol.otherNickName);
    }

    /**
     * time is the call length as shown on the screen.
     */
    public void showEvaluateDialog(String time) {
        // Sends the protocol as JSON together with the same groupId that subtractCoinForLiveVideo
        // puts in its broadcasts.
        invokeHost("showEvaluateDialog", new Class[]{String.class, String.class, String.class}, Util.JsonToString(mProtocol), time, groupId);
    }

    /**
     * A list of report reasons; tapping one dismisses it and passes its type to the listener.
     */
    public PopupWindow getPopubReport(Activity activity, final OnReportListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Focusable and 240 dp wide. Its height wraps the four reason rows.
        final PopupWindow popupWindow = new PopupWindow(layout, Util.dip2px(activity, 240), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            // Captured per row: tapping the first reason reports 1, tapping the fourth reports 4.
            final int code = i + 1;
            TextView item = new TextView(activity);
            item.setText(REPORT_REASONS[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, Util.dip2px(activity, 14), 0, Util.dip2px(activity, 14));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onReport(code);
                    }
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A non-null background together with outside-touchable lets a tap outside the popup close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * Reads the other user from the protocol argument, not from mProtocol.
     */
    public void report(int code, VideoProtocol protocol) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", code);
        params.put("userId", protocol.otherUserID);
        // A code outside 1 to REPORT_REASONS.length, such as 0, sends no reason text. Code 2 sends
        // the fraud string.
        params.put("reason", code > 0 && code <= REPORT_REASONS.length ? mContext.getString(REPORT_REASONS[code - 1]) : "");
        Util.getNetWorkCallBack("/relationship/modifyReportList.dx", params, BaseResponse.class, new NetWorkCallBack() {
            @Override
            public void onSuccess(String url, Object result) {
                // Success requires error code 0. Any other code, or a transport failure, shows the
                // R.string.jubs message.
                boolean ok = result instanceof BaseResponse && ((BaseResponse) result).getErrorCode() == 0;
                Util.showToast(mContext, mContext.getString(ok ? R.string.jubc : R.string.jubs));
            }

            @Override
            public void onFailure(String url, HttpException e) {
                Util.showToast(mContext, mContext.getString(R.string.jubs));
            }
        });
    }

    /**
     * Leaves the channel and frees the engine. A man whose call connected is then offered
     * other users to call.
     */
    public void destroy() {
        // The engine leaves the channel before the reference is dropped. The static
        // RtcEngine.destroy runs even when no engine was created.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }
        RtcEngine.destroy();
        // Checked before mView is cleared; mProtocol can still be null if initData never ran.
        if (callState == 3 && mProtocol != null && mProtocol.mySex == 0) {
            invokeHost("showRecommendDialog", new Class[]{String.class}, mProtocol.otherUserID);
        }
        // After this, the balance reply and the offline event no longer reach the screen, since
        // both check mView first.
        mView = null;
    }

    /**
     * Engine events arrive off the main thread, so each handler moves to the UI thread before
     * touching views.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    // The remote renderer is created only when the first remote frame decodes.
                    // Until then the remote container keeps whatever it already shows.
                    setupRemoteVideo(uid);
                    if (mView != null) {
                        mView.onRemoteVideoDecoded(uid);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        // Status 5 is written only while the screen is live, so an offline event
                        // arriving after destroy records nothing.
                        setInertStatusMsg(5);
                        mView.onRemoteUserLeft();
                    }
                }
            });
        }
    };

    /**
     * Does nothing after destroy or before initData; otherwise it replaces any previous remote
     * renderer.
     */
    private void setupRemoteVideo(int uid) {
        if (mRtcEngine == null || mRemoteContainer == null) {
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(mContext.getApplicationContext());
        mRemoteContainer.removeAllViews();
        mRemoteContainer.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    private void runOnUi(Runnable runnable) {
        // With a context that is not an Activity, the runnable is dropped rather than run.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(runnable);
        }
    }

    private void invokeHost(String name, Class[] types, Object... args) {
        try {
            // Resolved on every call. The null target in invoke means the host method must be
            // static.
            Class<?> clazz = VideoChatPresenter.class.getClassLoader().loadClass(VIDEO_UTILS);
            Method method = clazz.getMethod(name, types);
            method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 26 the host receiver is named, since implicit broadcasts no longer reach it.
     */
    private void sendCustomBC(Intent intent) {
        // Nothing is sent before initData.
        if (mContext == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The component uses this app's own package name, so the receiver has to be
                // declared in the same package.
                intent.setComponent(new ComponentName(mContext.getPackageName(), "com.midenix.pelrorel.one.replugin.voice.OneVoiceBroadCastReceiver"));
            }
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
