// Stand-in for the Agora RTC SDK (io.agora.rtc.IRtcEngineEventHandler): the callbacks the app
// overrides; each does nothing by default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onActiveSpeaker(int uid) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }
}
