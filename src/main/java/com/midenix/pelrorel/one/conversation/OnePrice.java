package com.midenix.pelrorel.one.conversation;

/**
 * Holds one int per feature, as named in the field comments.
 */
public class OnePrice {
    public int text;// 文字
    public int turntable;// 转盘
    public int turntable2;// 转盘二
    public int voice;// 语音
    public int video;// 视频
    public int privatePhoto;//私照
    public int secret;// 密信
}
