/*
 * Mutable record of one saved draft: an id, a file path, a step and a state, the topic id and name
 * it belongs to, a thumbnail and a list of thumbnails, width and height, a time, a type string,
 * music and filter choices as ints, and a content description. Every field has a plain getter and
 * setter with no validation. The meaning of step, state, music and filter values is set by the
 * code that fills them.
 */
package com.midenix.pelrorel.model.bean;

public class Draft {
    private int id;
    private String path;
    private int step;
    private String topicId;
    private String topicName;
    private String thumbnail;
    private int state;
    private int width;
    private int height;
    private long time;
    private String draftType;
    private int music;
    private int filter;
    private String contentDesc;
    /**
     * getThumbList returns this same array and setThumbList stores the array it is given. A change
     * made through either reference is therefore seen by this Draft and by its caller.
     */
    private String[] thumbList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDraftType() {
        return draftType;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public int getMusic() {
        return music;
    }

    public void setMusic(int music) {
        this.music = music;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String[] getThumbList() {
        return thumbList;
    }

    public void setThumbList(String[] thumbList) {
        this.thumbList = thumbList;
    }
}
