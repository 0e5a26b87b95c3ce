package com.pelrorel.voice1v1call.video;

/**
 * What VideoChatPresenter tells the video call screen.
 */
public interface VideoChatView {

    void onRemoteUserLeft();

    void onRemoteVideoDecoded(int uid);

    void updateRemainderTime(OneBalanceResponse response);

    void finished();
}
