/*
 * Extends BaseResponse with two int counts, a list of followed ids, a BaseInfo and an autoReply
 * int. The list is created on first use, so reading or adding never meets a null list, even when
 * none was set.
 */
package com.midenix.pelrorel.model.bean;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserDatas  extends BaseResponse {
    private int bigTimes;
    private int truthTimes;
    private List<String> followingIds;
    private BaseInfo baseInfo;
    private int autoReply;

    public int getBigTimes() {
        return bigTimes;
    }

    public void setBigTimes(int bigTimes) {
        this.bigTimes = bigTimes;
    }

    public int getTruthTimes() {
        return truthTimes;
    }

    public void setTruthTimes(int truthTimes) {
        this.truthTimes = truthTimes;
    }

    public int getAutoReply() {
        return autoReply;
    }

    public void setAutoReply(int autoReply) {
        this.autoReply = autoReply;
    }

    /**
     * Returns the stored list, first creating an empty one if there is none, so callers can add to
     * it directly.
     */
    public List<String> getFollowingIds() {
        if (null == followingIds) {
            followingIds = new ArrayList<String>();
        }
        return followingIds;
    }

    public void setFollowingIds(List<String> followingIds) {
        this.followingIds = followingIds;
    }

    /**
     * Appends without checking for duplicates or null, so adding the same id twice stores it
     * twice.
     */
    public void addFollow(String s) {
        if (null == followingIds) {
            followingIds = new ArrayList<String>();
        }
        followingIds.add(s);
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

}
