/*
 * Kinds of media that an upload can be tagged with.
 */
package com.dalmerel.net;

/**
 * 上传的媒体类型
 */
public enum MediaType {
    NONE,
    IMAGE,
    AUDIO,
    VIDEO
}
