package com.midenix.pelrorel.model.bean;

/**
 * Holds one feed item: a uid string, a long creation time, a first-frame path string and an int
 * cid, through plain accessors.
 */
public class TopicContentFeed {
    private String uid;
    /**
     * A long, so it can hold millisecond timestamps that exceed the int range.
     */
    private long createTime;
    private String firstFramePath;
    private int cid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFirstFramePath() {
        return firstFramePath;
    }

    public void setFirstFramePath(String firstFramePath) {
        this.firstFramePath = firstFramePath;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
