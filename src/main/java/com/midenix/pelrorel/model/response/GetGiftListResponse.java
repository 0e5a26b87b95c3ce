/*
 * Extends BaseResponse with a String pid and a list of Gift beans, and both stay null until their
 * setters run.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Gift;
import java.util.List;

public class GetGiftListResponse extends BaseResponse {
    private String pid;
    private List<Gift> giftList;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }
}
