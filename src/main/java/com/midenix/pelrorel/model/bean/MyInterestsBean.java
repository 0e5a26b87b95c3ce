/*
 * Pairs an int interest id with an int status, stored and returned unchanged.
 */
package com.midenix.pelrorel.model.bean;

public class MyInterestsBean {
    private int interestId;
    private int status;

    public int getInterestId() {
        return interestId;
    }

    public void setInterestId(int interestId) {
        this.interestId = interestId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
