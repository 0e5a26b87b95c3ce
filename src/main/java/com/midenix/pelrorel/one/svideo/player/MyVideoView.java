/*
 * A VideoView subclass used as the short-video player surface. It stores a video width and height
 * given through setParams, and it leaves measuring to VideoView's own logic.
 */
package com.midenix.pelrorel.one.svideo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 *@include 播放界面布局
 */
public class MyVideoView extends VideoView{

    private int mVideoWith;
    private int mVideoHeight;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the two values; nothing here triggers a new layout pass.
     */
    public void setParams(int videoWith, int videoHeight){
        mVideoWith = videoWith;
        mVideoHeight = videoHeight;
    }

    /**
     * Measurement is passed straight to VideoView, which sizes the view from the loaded video.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
