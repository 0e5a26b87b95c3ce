/*
 * Holds one pushed greeting record: two string ids, userId and toUserId as longs, an icon and
 * nickname, a category id, a type and a name, an image URL, video and audio strings, a read flag
 * and a send time as text. Two nested objects are also kept. Each field has a plain getter and
 * setter with no checks.
 */
package com.midenix.pelrorel.model.bean;

public class HiBoyPush {
    private String hiBoyId;
    private String hiGirlId;
    private long userId;
    private long toUserId;
    private String icon;
    private String nickName;
    private long categoryId;
    private int type;
    private String name;
    private String imgUrl;
    private String video;
    private String audio;
    /**
     * An int rather than a boolean; the values it takes are set by whoever fills the record.
     */
    private int isRead;
    /**
     * Kept as text, so no time parsing or conversion happens here.
     */
    private String sendTime;
    /**
     * Within this class the name VideoBean refers to the nested empty class declared below.
     */
    private VideoBean videoBean;
    /**
     * Within this class the name AudioBean refers to the nested HiBoyPush.AudioBean, not to the
     * top-level AudioBean class in this package.
     */
    private AudioBean audioBean;

    public String getHiBoyId() {
        return hiBoyId;
    }

    public void setHiBoyId(String hiBoyId) {
        this.hiBoyId = hiBoyId;
    }

    public String getHiGirlId() {
        return hiGirlId;
    }

    public void setHiGirlId(String hiGirlId) {
        this.hiGirlId = hiGirlId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public AudioBean getAudioBean() {
        return audioBean;
    }

    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    /**
     * Nested empty class; it carries no data, so a videoBean value holds nothing beyond its
     * presence or absence.
     */
    public static class VideoBean {
    }

    /**
     * Nested empty class that hides the same-named top-level class inside HiBoyPush; it carries no
     * data.
     */
    public static class AudioBean {
    }
}
