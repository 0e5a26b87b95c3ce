package com.midenix.pelrorel.one.play;

import com.midenix.pelrorel.one.conversation.OneLabel;

import java.util.List;

/**
 * Woman in the play lists. type 201 offers voice chat, 202 the turntable game, 301 a short video;
 * audio is her voice clip or, for 301, her video.
 */
public class OneOther {
    public String userId;
    public String nickName;
    public String userIcon;
    public int age;
    public int status;
    public String text;
    public float score;
    public int type;
    public int callScale;
    public Media audio;
    public List<Media> images;
    public List<OneLabel> labelList;

    /**
     * A stored media file. time is the length in seconds; the frame and size are set for videos.
     */
    public static class Media {
        public String path;
        public int time;
        public String originalFirstFramePath;
        public int width;
        public int height;
    }
}
