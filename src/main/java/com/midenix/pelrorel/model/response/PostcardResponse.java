/*
 * Extends BaseResponse with an int flag and one nested MyLetterViewBean that holds letter details
 * such as text lines, video and voice paths and their ids. The outer fields and the bean's fields
 * all use plain getters and setters with no checks. toString prints the flag and the bean.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class PostcardResponse extends BaseResponse {

    /**
     * No method here limits this value, and it reads as 0 until setHasLetter stores one.
     */
    private int hasLetter;
    private MyLetterViewBean myLetterView;

    public int getHasLetter() {
        return hasLetter;
    }

    public void setHasLetter(int hasLetter) {
        this.hasLetter = hasLetter;
    }

    public MyLetterViewBean getMyLetterView() {
        return myLetterView;
    }

    public void setMyLetterView(MyLetterViewBean myLetterView) {
        this.myLetterView = myLetterView;
    }

    /**
     * MyLetterViewBean has no toString of its own, so myLetterView prints in Object's default
     * class-name-and-hash form, or as "null" when unset. For example, hasLetter 1 with no bean
     * gives "PostcardResponse{hasLetter=1, myLetterView=null}".
     */
    @Override
    public String toString() {
        return "PostcardResponse{" +
                "hasLetter=" + hasLetter +
                ", myLetterView=" + myLetterView +
                '}';
    }

    /**
     * A static nested class, so it can be built without an enclosing PostcardResponse. It holds a
     * user id, a check status, two text lines, and video and voice entries that each have a path,
     * an id, a text and a text id.
     */
    public static class MyLetterViewBean {

        private int checkStatus;
        private String firstVideoPath;
        private String faceIcon;
        private String text1;
        private String text2;
        /**
         * Stored as a long, while videoId and voiceId are Strings.
         */
        private long userId;
        private String videoId;
        private String videoPath;
        private String videoText;
        private int videoTextId;
        private String voiceId;
        private String voicePath;
        private String voiceText;
        private int voiceTextId;

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        /**
         * Returns the stored String typed as Object, so a caller that needs String methods has to
         * cast.
         */
        public Object getFaceIcon() {
            return faceIcon;
        }

        public void setFaceIcon(String faceIcon) {
            this.faceIcon = faceIcon;
        }

        public String getFirstVideoPath() {
            return firstVideoPath;
        }

        public void setFirstVideoPath(String firstVideoPath) {
            this.firstVideoPath = firstVideoPath;
        }

        /**
         * Like getFaceIcon, getText1, getText2, getVideoText, getVoiceId, getVoicePath and
         * getVoiceText all return their String fields typed as Object.
         */
        public Object getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public Object getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public Object getVideoText() {
            return videoText;
        }

        public void setVideoText(String videoText) {
            this.videoText = videoText;
        }

        public int getVideoTextId() {
            return videoTextId;
        }

        public void setVideoTextId(int videoTextId) {
            this.videoTextId = videoTextId;
        }

        public Object getVoiceId() {
            return voiceId;
        }

        public void setVoiceId(String voiceId) {
            this.voiceId = voiceId;
        }

        public Object getVoicePath() {
            return voicePath;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }

        public Object getVoiceText() {
            return voiceText;
        }

        public void setVoiceText(String voiceText) {
            this.voiceText = voiceText;
        }

        public int getVoiceTextId() {
            return voiceTextId;
        }

        public void setVoiceTextId(int voiceTextId) {
            this.voiceTextId = voiceTextId;
        }
    }
}
