/*
 * Turns a view into a play/stop toggle for a voice file, so that starting one panel stops the
 * panel tapped before it. The static last* fields remember the most recently tapped indicator, its
 * player and its idle icon. Each indicator's tag holds a Boolean: true means the next tap starts
 * playback, and false means it stops playback. Player callbacks swap the icon between the animated
 * playing drawable and the idle one.
 */
package com.midenix.pelrorel.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;

public class PlayViewHelper {
    private static final String TAG = "PlayViewHelper";
    static ImageView lastPlayView ;
    static boolean playTag = true; // 默认标记：为 true 时点击开始播放
    /**
     * The player used by lastPlayView.
     */
    static MediaPlayUtils lastPlayUtils;
    /**
     * The normal icon of lastPlayView.
     */
    static int lastNormalPlayResId;

    public static void setPlayView(final Activity context, final View playPanel, final ImageView playView, final String voicePath,
                                   final int PlayingResId, final int normalPlayResId, final MediaPlayUtils playUtils, final PlayClickListener playClickListener) {
        // Without a shared player, one MediaPlayUtils is made per panel, so a later stop tap
        // reaches the same player that started playback.
        final MediaPlayUtils playUtils1 = playUtils == null ? new MediaPlayUtils() : playUtils;
        playPanel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // Without storage permission, the request is shown and this tap is dropped; the
                // user must tap again once permission is granted.
                if (!checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, context)) {
                    return;
                }

                // A second tap on the same view skips this reset, so its own tag decides below
                // whether to stop. The previous player is stopped only if its tag is false,
                // meaning it was still marked as playing.
                if(lastPlayView != null && playView != lastPlayView) {
                    if (lastPlayUtils != null && lastPlayView.getTag() != null && !(boolean) lastPlayView.getTag()) {
                        lastPlayUtils.stopPlay();
                    }
                    lastPlayView.setBackgroundDrawable(UIUtils.getDrawable(lastNormalPlayResId));
                    lastPlayView.setTag(true);
                }

                lastPlayView = playView;
                lastPlayUtils = playUtils1;
                lastNormalPlayResId = normalPlayResId;


                // A listener that returns true consumes the tap after the previous panel was reset
                // and this one recorded, and this panel's tag stays unchanged.
                if (playClickListener != null && playClickListener.onClick(view)) {
                    return;
                }


                // A fresh view has no tag, so it starts from playTag (true) and its first tap
                // plays.
                if (playView.getTag() == null) {
                    playView.setTag(playTag);
                }
                if ((boolean) playView.getTag()) {
                    setPlayState(playView, PlayingResId, playPanel);
                    playUtils1.startPlay(voicePath, new MediaPlayUtils.OnStateChangedListener() {
                        @Override
                        public void onStateChanged(MediaPlayUtils.State state) {

                            LogUtil.i(TAG,"onStateChanged: "+state);

                            switch (state) {
                                case IDLE_STATE:
                                    playView.setBackgroundDrawable(UIUtils.getDrawable(normalPlayResId));
                                    LogUtil.i(TAG, "onStateChanged: " + playView.toString());
                                    break;
                                case PLAYING_STATE:
                                    setPlayState(playView, PlayingResId, playPanel);

                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onError(MediaPlayUtils.State state) {
                            if (state == MediaPlayUtils.State.DOWNLOAD_ERROR){
                                UIUtils.showToast("播放错误DD");
                            }else
                                UIUtils.showToast("播放错误 "+state);
                            playView.setBackgroundDrawable(UIUtils.getDrawable(normalPlayResId));
                        }

                        @Override
                        public void onPlayingProgress(int totalTime, int currentTime, float progress) {
                        }
                    });
                } else {
                    playView.setBackgroundDrawable(UIUtils.getDrawable(normalPlayResId));
                    playUtils1.stopPlay();
                }
                // Flipping the tag after either branch keeps it in step: after a start it is
                // false, so the next tap stops, and after a stop it is true.
                playView.setTag(!(boolean) playView.getTag());

            }

        });
    }

    /**
     * Applies the drawable and starts it as an AnimationDrawable; if the resource is not an
     * animation list, the cast throws, the exception is printed and the static image stays shown.
     */
    private static void setPlayState(ImageView playView, int normalState, View parentView) {
        try {
            playView.setBackgroundDrawable(UIUtils.getDrawable(normalState));
            AnimationDrawable drawable = (AnimationDrawable) playView
                    .getBackground();
            drawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it requests the
     * permission with requestCode and returns false, and the answer arrives later in the
     * activity's onRequestPermissionsResult.
     */
    public static boolean checkSelfPermission(String permission, int requestCode, Activity context) {
        boolean b = true;

        // 判断该权限是否已被授权
        int checkPermission = ContextCompat.checkSelfPermission(context, permission);
        //如果没有授予该权限，就去提示用户请求
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
            b = false;
        }
        return b;
    }

    /**
     * Runs on each permitted tap before the toggle; returning true skips the built-in start/stop.
     */
    public interface PlayClickListener{
        boolean onClick(View view);
    }
}
