/*
 * Holder of a single string uid with a getter and setter.
 */
package com.midenix.pelrorel.model.bean;

public class MeetDetail {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
