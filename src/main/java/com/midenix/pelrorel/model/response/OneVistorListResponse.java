/*
 * Extends BaseResponse with a list of visitor beans and a long timestamp, each behind a plain
 * getter and setter.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.UserVisitorBean;

import java.util.List;

public class OneVistorListResponse extends BaseResponse {

    private long timestamp;
    /**
     * Null until setVisitors is called, and the getter returns the stored reference itself.
     */
    private List<UserVisitorBean> visitors;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<UserVisitorBean> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<UserVisitorBean> visitors) {
        this.visitors = visitors;
    }

}
