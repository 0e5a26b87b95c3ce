// Stand-in for the Agora RTC SDK (io.agora.rtc.RtcEngine): there is no media server or audio
// device here, so a channel can be joined and left but no remote user ever joins it.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private static RtcEngine sInstance;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private VideoCanvas localVideo;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId,
            IRtcEngineEventHandler handler) throws Exception {
        if (sInstance == null) {
            sInstance = new RtcEngine(handler);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    /** Returns 0 on success, a negative code when the channel name is missing. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    /** A plain surface: no camera frame or remote stream is ever drawn into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localVideo = canvas;
        return 0;
    }

    /** No remote user ever joins, so there is no stream to show: refused. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return -1;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    /** There is no camera device here. */
    public int switchCamera() {
        return -1;
    }
}
